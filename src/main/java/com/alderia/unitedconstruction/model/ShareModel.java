/*
 * Serializable bean gathering the text, link and image fields of one share as strings. Fields are
 * only stored and returned; nothing here validates, combines or defaults them.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class ShareModel implements Serializable {
    private String comment;
    private String conten;
    private String imagePath;
    private String img;
    private String shareUrl;
    private String title;
    private String titleUrl;
    private String url;

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getConten() { return conten; }
    public void setConten(String conten) { this.conten = conten; }
    public String getImagePath() { return imagePath; }
    /**
     * img and imagePath are separate fields, as are url, shareUrl and titleUrl; no getter falls
     * back to another field.
     */
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getShareUrl() { return shareUrl; }
    public void setShareUrl(String shareUrl) { this.shareUrl = shareUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTitleUrl() { return titleUrl; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
