package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu POI detail result; the stand-in search makes no detail requests. */
public class PoiDetailResult extends SearchResult {
}
