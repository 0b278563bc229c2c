/*
 * Describes a driver with profile fields (avatar, true name, gender, experience, drive level),
 * work fields (category, project, machine id, sign status) and an hourly price, all as strings
 * behind getters and setters. RecommendedModel embeds one of these as its driver. Values that look
 * numeric, such as priceHour and experience, stay text, so the caller must parse them before any
 * arithmetic or comparison.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class DriverModel implements Serializable {
    private String avatar;
    private String categoryName;
    private String driveLevel;
    private String experience;
    private String gender;
    private String id;
    /**
     * Holds only the machine's id as a string, not a machine object.
     */
    private String machineId;
    private String priceHour;
    private String projectName;
    /**
     * Kept as free text; this class defines no allowed values, so comparisons must match whatever
     * strings the data uses.
     */
    private String signStatus;
    private String trueName;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getDriveLevel() { return driveLevel; }
    public void setDriveLevel(String driveLevel) { this.driveLevel = driveLevel; }
    public String getExperience() { return experience; }
    public void setExperience(String experience) { this.experience = experience; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMachineId() { return machineId; }
    public void setMachineId(String machineId) { this.machineId = machineId; }
    public String getPriceHour() { return priceHour; }
    public void setPriceHour(String priceHour) { this.priceHour = priceHour; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getSignStatus() { return signStatus; }
    public void setSignStatus(String signStatus) { this.signStatus = signStatus; }
    public String getTrueName() { return trueName; }
    public void setTrueName(String trueName) { this.trueName = trueName; }
}
