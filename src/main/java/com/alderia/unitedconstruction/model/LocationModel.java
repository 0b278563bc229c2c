/*
 * Holds a place as an address, a latitude and a longitude, plus a province, a city and a district,
 * each as a name with its own id. All nine values are independent strings with getters and
 * setters, so nothing keeps a name consistent with its id or the coordinates consistent with the
 * address.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class LocationModel implements Serializable {
    private String address;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    /**
     * Latitude and longitude are text; callers must parse them before any distance or map
     * calculation, and a null or non-numeric value fails at that step.
     */
    private String latitude;
    private String longitude;
    private String provinceId;
    private String provinceName;

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public String getDistrictId() { return districtId; }
    public void setDistrictId(String districtId) { this.districtId = districtId; }
    public String getDistrictName() { return districtName; }
    public void setDistrictName(String districtName) { this.districtName = districtName; }
    public String getLatitude() { return latitude; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public String getLongitude() { return longitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public String getProvinceId() { return provinceId; }
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String provinceName) { this.provinceName = provinceName; }
}
