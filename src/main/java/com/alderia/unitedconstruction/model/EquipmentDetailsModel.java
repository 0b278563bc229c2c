/*
 * Holds one equipment review: the reviewer's avatar and nickname, the machine content and grade,
 * an update date and a list of image references. Every value but the list is a string stored
 * unchanged; the grade and the date are not parsed.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;
import java.util.List;

public class EquipmentDetailsModel implements Serializable {
    private String avatar;
    private String contentMachine;
    private String gradeMachine;
    /**
     * Stored and returned by reference, so the caller and this object share one list; it is null
     * until set.
     */
    private List<String> imgsMachineList;
    private String nickname;
    private String updateDate;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getContentMachine() { return contentMachine; }
    public void setContentMachine(String contentMachine) { this.contentMachine = contentMachine; }
    public String getGradeMachine() { return gradeMachine; }
    public void setGradeMachine(String gradeMachine) { this.gradeMachine = gradeMachine; }
    public List<String> getImgsMachineList() { return imgsMachineList; }
    public void setImgsMachineList(List<String> imgsMachineList) { this.imgsMachineList = imgsMachineList; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getUpdateDate() { return updateDate; }
    public void setUpdateDate(String updateDate) { this.updateDate = updateDate; }
}
