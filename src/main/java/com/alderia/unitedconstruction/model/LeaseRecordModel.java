/*
 * Holds a category name, a project name and an end time as strings through getters and setters.
 * Only the end time is kept, so no start time or duration can be read from this record.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class LeaseRecordModel implements Serializable {
    private String categoryName;
    private String endTime;
    private String projectName;

    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
}
