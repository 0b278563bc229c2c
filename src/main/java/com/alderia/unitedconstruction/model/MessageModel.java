/*
 * Holds a title, content and creation date as strings through getters and setters; the date is
 * text, so sorting messages by it depends on the string's format.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class MessageModel implements Serializable {
    private String content;
    private String createDate;
    private String title;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
}
