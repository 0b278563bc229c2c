package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for a Baidu POI search hit: its location. */
public class PoiInfo {
    public LatLng location;
}
