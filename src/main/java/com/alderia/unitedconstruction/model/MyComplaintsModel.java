/*
 * Holds one complaint entry as four strings: the poster's username and avatar, the content and a
 * creation date. Each has a getter and setter that store and return the value unchanged, and each
 * is null until set.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class MyComplaintsModel implements Serializable {
    private String avatar;
    private String content;
    private String createDate;
    private String username;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
}
