/*
 * Holds an arrival time, a leave time and a sign type as strings through getters and setters. The
 * times are text with no format check, and nothing requires leaveTime to come after arriveTime.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class FranchiseeWorkTimeModel implements Serializable {
    private String arriveTime;
    private String leaveTime;
    private String signType;

    public String getArriveTime() { return arriveTime; }
    public void setArriveTime(String arriveTime) { this.arriveTime = arriveTime; }
    public String getLeaveTime() { return leaveTime; }
    public void setLeaveTime(String leaveTime) { this.leaveTime = leaveTime; }
    public String getSignType() { return signType; }
    public void setSignType(String signType) { this.signType = signType; }
}
