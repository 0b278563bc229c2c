package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ShareSDK one-key share panel (no UI): show() records the share in {@link #shared}. */
public class OnekeyShare {
    public static final List<OnekeyShare> shared = new ArrayList<>();
    public String title, titleUrl, text, imagePath, imageUrl, url, comment, site, siteUrl, platform;
    public boolean ssoDisabled;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Context is ignored and nothing reaches any platform, unlike ShareSDK's OnekeyShare, which
     * opens its share panel.
     */
    public void show(Context context) {
        shared.add(this);
    }
}
