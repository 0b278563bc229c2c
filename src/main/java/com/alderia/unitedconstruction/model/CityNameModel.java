/*
 * Holds a province, a city and a district, each as a name paired with an id, through plain getters
 * and setters. Each name and id are set independently, so nothing keeps a name matching its id.
 * CitySelectModel extends this class and orders instances by comparing the pinyin of getCity(), so
 * the city value decides that sort order.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;

public class CityNameModel implements Serializable {
    private String city;
    private String cityId;
    private String district;
    private String districtId;
    private String province;
    private String provinceId;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCityId() { return cityId; }
    public void setCityId(String cityId) { this.cityId = cityId; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getDistrictId() { return districtId; }
    public void setDistrictId(String districtId) { this.districtId = districtId; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getProvinceId() { return provinceId; }
    public void setProvinceId(String provinceId) { this.provinceId = provinceId; }
}
