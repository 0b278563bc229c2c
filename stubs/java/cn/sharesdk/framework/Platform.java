package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * Stand-in for a ShareSDK sign-in platform. showUser() signs in with the identity in the system property
 * "sharesdk.NAME.user" (NAME e.g. Wechat, QQ, SinaWeibo) = "userId,userName,iconUrl[,token[,gender]]" and
 * calls onComplete on the main thread; without that property it calls onError.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isValid() {
        return db.getUserId() != null;
    }

    public void removeAccount() {
        db.set(new String[0]);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        final String user = System.getProperty("sharesdk." + name + ".user");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(user)) {
                listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("sharesdk." + name + ".user is not set"));
                return;
            }
            db.set(user.split(",", -1));
            HashMap<String, Object> res = new HashMap<>();
            res.put("id", db.getUserId());
            res.put("nickname", db.getUserName());
            res.put("icon", db.getUserIcon());
            listener.onComplete(this, ACTION_USER_INFOR, res);
        });
    }
}
