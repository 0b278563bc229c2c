/*
 * Bundles three region lists in one serializable object. The city and district lists hold
 * CityAssociatedModel, which pairs an id with CityModel entries, and the province list holds
 * CityModel directly. Each setter stores the list reference it receives.
 */
package com.alderia.unitedconstruction.model;

import java.io.Serializable;
import java.util.List;

public class CityAllModel implements Serializable {
    private List<CityAssociatedModel> mCityList;
    private List<CityAssociatedModel> mDistrictList;
    private List<CityModel> mProvinceList;

    public void setmCityList(List<CityAssociatedModel> mCityList) { this.mCityList = mCityList; }
    public void setmDistrictList(List<CityAssociatedModel> mDistrictList) { this.mDistrictList = mDistrictList; }
    public void setmProvinceList(List<CityModel> mProvinceList) { this.mProvinceList = mProvinceList; }
}
