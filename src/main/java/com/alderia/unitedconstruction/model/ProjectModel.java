/*
 * Describes a project: name, intro, contact name and phone, start and end dates, and an address
 * with latitude and longitude. It also keeps province, city and district, each as a name plus an
 * id. Every field except warning is a string behind a getter and setter; warning is a primitive
 * boolean, so it reads false until set. isFinally is a string, not a boolean, so any check on it
 * must compare text.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class ProjectModel implements Serializable {
    private String address;
    private String cityId;
    private String cityName;
    /**
     * Contact fields are free text; nothing here validates or normalises the phone number.
     */
    private String contactName;
    private String contactPhone;
    private String districtId;
    private String districtName;
    /**
     * Start and end dates are plain strings; nothing here checks that endDate falls after
     * startDate or that either parses as a date.
     */
    private String endDate;
    private String id;
    private String isFinally;
    /**
     * Coordinates are text and must be parsed before use; they are stored separately from the
     * address and region fields, so nothing keeps them in agreement.
     */
    private String latitude;
    private String longitude;
    private String projectIntro;
    private String projectName;
    private String provinceId;
    private String provinceName;
    /**
     * Only an id string is kept here, not the object it refers to.
     */
    private String seerId;
    private String startDate;
    private boolean warning;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    public String getContactPhone() { return contactPhone; }
    public void setContactPhone(String contactPhone) { this.contactPhone = contactPhone; }
    public String getDistrictId() { return districtId; }
    public void setDistrictId(String districtId) { this.districtId = districtId; }
    public String getDistrictName() { return districtName; }
    public void setDistrictName(String districtName) { this.districtName = districtName; }
    public String getEndDate() { return endDate; }
    public void setEndDate(String endDate) { this.endDate = endDate; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIsFinally() { return isFinally; }
    public void setIsFinally(String isFinally) { this.isFinally = isFinally; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getProjectIntro() { return projectIntro; }
    public void setProjectIntro(String projectIntro) { this.projectIntro = projectIntro; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getProvinceId() { return provinceId; }
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getSeerId() { return seerId; }
    public void setSeerId(String seerId) { this.seerId = seerId; }
    public String getStartDate() { return startDate; }
    public void setStartDate(String startDate) { this.startDate = startDate; }
    public boolean isWarning() { return warning; }
    public void setWarning(boolean warning) { this.warning = warning; }
}
