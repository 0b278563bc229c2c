/*
 * Holds one evaluation made of two parallel halves plus a shared creation time. The driver half
 * and the machine half each have content, grade, image list, avatar and name. The halves are
 * separate fields, so setting driver values never touches machine values. Grades and the time are
 * strings with no parsing, so the caller must convert a grade before any arithmetic.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;
import java.util.List;

public class EvaluationModel implements Serializable {
    private String contentDriver;
    private String contentMachine;
    /**
     * Named createTime here, while other models in this package use createDate, so code that
     * copies values between them must map the names by hand.
     */
    private String createTime;
    private String driverAvatar;
    private String driverName;
    private String gradeDriver;
    private String gradeMachine;
    /**
     * Both image lists are held by reference, so the list passed to a setter is the same list its
     * getter later returns.
     */
    private List<String> imgsDriverList;
    private List<String> imgsMachineList;
    private String machineAvatar;
    private String machineName;

    public String getContentDriver() { return contentDriver; }
    public void setContentDriver(String contentDriver) { this.contentDriver = contentDriver; }
    public String getContentMachine() { return contentMachine; }
    public void setContentMachine(String contentMachine) { this.contentMachine = contentMachine; }
    public String getCreateTime() { return createTime; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public String getDriverAvatar() { return driverAvatar; }
    public void setDriverAvatar(String driverAvatar) { this.driverAvatar = driverAvatar; }
    public String getDriverName() { return driverName; }
    public void setDriverName(String driverName) { this.driverName = driverName; }
    public String getGradeDriver() { return gradeDriver; }
    public void setGradeDriver(String gradeDriver) { this.gradeDriver = gradeDriver; }
    public String getGradeMachine() { return gradeMachine; }
    public void setGradeMachine(String gradeMachine) { this.gradeMachine = gradeMachine; }
    public List<String> getImgsDriverList() { return imgsDriverList; }
    public void setImgsDriverList(List<String> imgsDriverList) { this.imgsDriverList = imgsDriverList; }
    public List<String> getImgsMachineList() { return imgsMachineList; }
    public void setImgsMachineList(List<String> imgsMachineList) { this.imgsMachineList = imgsMachineList; }
    public String getMachineAvatar() { return machineAvatar; }
    public void setMachineAvatar(String machineAvatar) { this.machineAvatar = machineAvatar; }
    public String getMachineName() { return machineName; }
    public void setMachineName(String machineName) { this.machineName = machineName; }
}
