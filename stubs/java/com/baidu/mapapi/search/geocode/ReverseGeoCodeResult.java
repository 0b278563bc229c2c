/*
 * Addresses come from the nearest local gazetteer place, not Baidu's online lookup, and
 * getLocation and getPoiList are absent here.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu reverse-geocode result: the address of the nearest gazetteer place. */
public class ReverseGeoCodeResult extends SearchResult {
    private String address;
    private AddressComponent addressDetail;

    public static class AddressComponent {
        public String province, city, district, street, streetNumber;
    }

    ReverseGeoCodeResult(Gazetteer.Place place) {
        if (place == null) {
            error = ERRORNO.RESULT_NOT_FOUND;
            return;
        }
        address = place.address();
        addressDetail = new AddressComponent();
        addressDetail.province = place.province;
        addressDetail.city = place.city;
        addressDetail.district = place.district;
        addressDetail.street = place.street;
        addressDetail.streetNumber = place.number;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
