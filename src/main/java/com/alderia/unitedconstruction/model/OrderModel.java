/*
 * Holds an order's id, creation date, progress status and user avatar, plus the machine as a
 * nested RecommendedModel, which can itself carry a DriverModel. The comment flag is a primitive
 * boolean, so it reads false until set, while every other field reads null. The machine is held by
 * reference, so edits made through getMachine() change the object this order holds.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class OrderModel implements Serializable {
    private String createDate;
    private String id;
    private RecommendedModel machine;
    private String progressStatus;
    private String userAvatar;
    private boolean comment;

    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public RecommendedModel getMachine() { return machine; }
    public void setMachine(RecommendedModel machine) { this.machine = machine; }
    public String getProgressStatus() { return progressStatus; }
    public void setProgressStatus(String progressStatus) { this.progressStatus = progressStatus; }
    public String getUserAvatar() { return userAvatar; }
    public void setUserAvatar(String userAvatar) { this.userAvatar = userAvatar; }
    public boolean isComment() { return comment; }
    public void setComment(boolean comment) { this.comment = comment; }
}
