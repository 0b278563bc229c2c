/*
 * Serializable bean of ten string fields for one staffing record: driver and log-sign ids, project
 * and true names, start and end times, arrive and leave times, and two confirm values. Accessors
 * only read or write a field.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class StaffingModel implements Serializable {
    /**
     * arriveTime and leaveTime are held apart from startTime and endTime; no method compares them
     * or derives one pair from the other.
     */
    private String arriveTime;
    /**
     * confirmArrive and confirmLeave are plain strings, so any flag meaning comes from whatever
     * writes them; nothing here parses them.
     */
    private String confirmArrive;
    private String confirmLeave;
    private String driverId;
    private String endTime;
    private String leaveTime;
    private String logSignId;
    private String projectName;
    private String startTime;
    private String trueName;

    public String getArriveTime() { return arriveTime; }
    public void setArriveTime(String arriveTime) { this.arriveTime = arriveTime; }
    public String getConfirmArrive() { return confirmArrive; }
    public void setConfirmArrive(String confirmArrive) { this.confirmArrive = confirmArrive; }
    public String getConfirmLeave() { return confirmLeave; }
    public void setConfirmLeave(String confirmLeave) { this.confirmLeave = confirmLeave; }
    public String getDriverId() { return driverId; }
    public void setDriverId(String driverId) { this.driverId = driverId; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getLeaveTime() { return leaveTime; }
    public void setLeaveTime(String leaveTime) { this.leaveTime = leaveTime; }
    public String getLogSignId() { return logSignId; }
    public void setLogSignId(String logSignId) { this.logSignId = logSignId; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
    public String getTrueName() { return trueName; }
    public void setTrueName(String trueName) { this.trueName = trueName; }
}
