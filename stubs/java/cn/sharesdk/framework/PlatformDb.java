package cn.sharesdk.framework;

/** Stand-in for a ShareSDK platform's signed-in identity. */
public class PlatformDb {
    private String[] fields = new String[0];

    void set(String[] fields) {
        this.fields = fields;
    }

    private String field(int i) {
        return i < fields.length && !fields[i].isEmpty() ? fields[i] : null;
    }

    public String getUserId() {
        return field(0);
    }

    public String getUserName() {
        return field(1);
    }

    public String getUserIcon() {
        return field(2);
    }

    public String getToken() {
        return field(3);
    }

    public String getUserGender() {
        return field(4);
    }
}
