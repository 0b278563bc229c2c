/*
 * Searches only the local gazetteer and ignores pageNum, returning every hit at once, while
 * Baidu's PoiSearch queries its online service page by page.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Gazetteer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu POI search service: the gazetteer places of the city whose name or full
 * address holds the keyword, answered on the main thread.
 */
public class PoiSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(final PoiCitySearchOption option) {
        handler.post(() -> {
            List<PoiInfo> hits = new ArrayList<>();
            for (Gazetteer.Place p : Gazetteer.places()) {
                if (p.city.startsWith(option.city) && (p.name.contains(option.keyword) || p.address().contains(option.keyword))) {
                    PoiInfo info = new PoiInfo();
                    info.location = new LatLng(p.latitude, p.longitude);
                    hits.add(info);
                }
            }
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult(hits));
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
