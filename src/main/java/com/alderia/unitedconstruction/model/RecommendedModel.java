/*
 * Describes one machine listing. It holds identity (id, machine number, name, brand, category),
 * media (icon, imgs and imgsList), prices (buy and day) and location (province, city,
 * coordinates). It also holds status strings for rent, sign and work, a provider id, a project
 * name and an embedded DriverModel. OrderModel nests one of these as its machine. The two
 * primitive booleans, collect and success, read false until set; every other field reads null.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;
import java.util.List;

public class RecommendedModel implements Serializable {
    private String brand;
    private String buyDate;
    private String categoryName;
    private String cityName;
    /**
     * Held by reference; when driver is null the listing carries no driver object, so callers must
     * check before reading the driver's fields.
     */
    private DriverModel driver;
    private String feeDetail;
    private String host;
    private String icon;
    private String id;
    /**
     * imgs and imgsList are separate fields: setting one never updates the other, so code that
     * fills only one leaves the other null.
     */
    private String imgs;
    private List<String> imgsList;
    /**
     * Coordinates are text and must be parsed before any map or distance use.
     */
    private String latitude;
    private String longitude;
    private String machineIntro;
    private String machineName;
    private String machineNo;
    /**
     * Both prices are strings; compare or add them only after parsing, since as text "100" sorts
     * before "99".
     */
    private String priceBuy;
    private String priceDay;
    private String projectName;
    private String providerId;
    private String provinceName;
    /**
     * The three status fields are free strings with no values defined here, so matching them
     * depends on the exact text the data uses.
     */
    private String rentStatus;
    private String signStatus;
    private String workStatus;
    private boolean collect;
    /**
     * success is set independently of the listing fields; a true value says nothing about which
     * other fields are filled.
     */
    private boolean success;

    public String getBrand() { return brand; }
    public void setBrand(String brand) { this.brand = brand; }
    public String getBuyDate() { return buyDate; }
    public void setBuyDate(String buyDate) { this.buyDate = buyDate; }
    public String getCategoryName() { return categoryName; }
    public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public DriverModel getDriver() { return driver; }
    public void setDriver(DriverModel driver) { this.driver = driver; }
    public String getFeeDetail() { return feeDetail; }
    public void setFeeDetail(String feeDetail) { this.feeDetail = feeDetail; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public String getIcon() { return icon; }
    public void setIcon(String icon) { this.icon = icon; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getImgs() { return imgs; }
    public void setImgs(String imgs) { this.imgs = imgs; }
    public List<String> getImgsList() { return imgsList; }
    public void setImgsList(List<String> imgsList) { this.imgsList = imgsList; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getMachineIntro() { return machineIntro; }
    public void setMachineIntro(String machineIntro) { this.machineIntro = machineIntro; }
    public String getMachineName() { return machineName; }
    public void setMachineName(String machineName) { this.machineName = machineName; }
    public String getMachineNo() { return machineNo; }
    public void setMachineNo(String machineNo) { this.machineNo = machineNo; }
    public String getPriceBuy() { return priceBuy; }
    public void setPriceBuy(String priceBuy) { this.priceBuy = priceBuy; }
    public String getPriceDay() { return priceDay; }
    public void setPriceDay(String priceDay) { this.priceDay = priceDay; }
    public String getProjectName() { return projectName; }
    public void setProjectName(String projectName) { this.projectName = projectName; }
    public String getProviderId() { return providerId; }
    public void setProviderId(String providerId) { this.providerId = providerId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
    public String getRentStatus() { return rentStatus; }
    public void setRentStatus(String rentStatus) { this.rentStatus = rentStatus; }
    public String getSignStatus() { return signStatus; }
    public void setSignStatus(String signStatus) { this.signStatus = signStatus; }
    public String getWorkStatus() { return workStatus; }
    public void setWorkStatus(String workStatus) { this.workStatus = workStatus; }
    public boolean isCollect() { return collect; }
    public void setCollect(boolean collect) { this.collect = collect; }
    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
}
