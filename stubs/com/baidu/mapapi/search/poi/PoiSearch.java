/*
 * Stand-in for the Baidu search SDK's PoiSearch: searches the POI table for the keyword (in name
 * or address). Places in the asked city give NO_ERROR (one page of them); none there but some
 * elsewhere give AMBIGUOUS_KEYWORD with those cities; none at all RESULT_NOT_FOUND. Answers on
 * the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.PoiTable;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        final PoiResult result = new PoiResult();
        List<PoiTable.Row> hits = PoiTable.search(option.keyword, "", option.city);
        if (!hits.isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            for (PoiTable.Row r : PoiTable.page(hits, 0, option.pageCapacity)) {
                PoiInfo info = new PoiInfo();
                info.name = r.name;
                info.address = r.address;
                info.location = new LatLng(r.latitude, r.longitude);
                result.allPoi.add(info);
            }
        } else {
            Map<String, CityInfo> cities = new LinkedHashMap<String, CityInfo>();
            for (PoiTable.Row r : PoiTable.search(option.keyword, "", "")) {
                if (!cities.containsKey(r.city)) {
                    CityInfo city = new CityInfo();
                    city.city = r.city;
                    cities.put(r.city, city);
                }
            }
            result.error = cities.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND
                    : SearchResult.ERRORNO.AMBIGUOUS_KEYWORD;
            result.suggestCityList.addAll(cities.values());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
