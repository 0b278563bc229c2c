/*
 * Pairs an image string with a content string through getters and setters, storing both exactly as
 * given.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class ImageCycleModel implements Serializable {
    private String content;
    private String image;

    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
