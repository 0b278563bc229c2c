/*
 * Serializable pair of start and end time strings, with no parsing, ordering check or defaults.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class StaticModel implements Serializable {
    private String endTime;
    private String startTime;

    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
}
