package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu POI search result callback. */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);
}
