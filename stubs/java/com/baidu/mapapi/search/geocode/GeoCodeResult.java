package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu forward-geocode result; the stand-in GeoCoder only reverse-geocodes. */
public class GeoCodeResult extends SearchResult {
}
