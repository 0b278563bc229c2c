/*
 * Holds one comment entry: the commenter's avatar and nickname, the driver content and grade, a
 * creation date and a list of image references. Every value except the list is a string, and the
 * grade and date stay text with no parsing.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;
import java.util.List;

public class DriverCommentsModel implements Serializable {
    private String avatar;
    private String contentDriver;
    private String createDate;
    private String gradeDriver;
    /**
     * The list reference is stored and returned as given, so changes a caller makes to it show
     * through this object.
     */
    private List<String> imgsDriverList;
    private String nickname;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContentDriver() { return contentDriver; }
    public void setContentDriver(String contentDriver) { this.contentDriver = contentDriver; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getGradeDriver() { return gradeDriver; }
    public void setGradeDriver(String gradeDriver) { this.gradeDriver = gradeDriver; }
    public List<String> getImgsDriverList() { return imgsDriverList; }
    public void setImgsDriverList(List<String> imgsDriverList) { this.imgsDriverList = imgsDriverList; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
}
