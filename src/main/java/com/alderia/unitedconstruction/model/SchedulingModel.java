/*
 * Serializable bean holding a date plus start and end times, all kept as plain strings, with no
 * parsing and no check that start precedes end.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class SchedulingModel implements Serializable {
    private String date;
    private String endTime;
    private String startTime;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getStartTime() { return startTime; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
}
