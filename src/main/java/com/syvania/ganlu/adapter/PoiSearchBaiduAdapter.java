/*
 * Binds Baidu PoiInfo results to the shared POI row, reading the public name field as the colored
 * title and the address field as the second line.
 */
package com.syvania.ganlu.adapter;

import android.content.Context;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 百度 POI 搜索结果：名称（关键字标色）和地址
 */
public class PoiSearchBaiduAdapter extends PoiListAdapter<PoiInfo> {
	public PoiSearchBaiduAdapter(Context context, List<PoiInfo> poiInfos, String keywords) {
		super(context, poiInfos, keywords);
	}

	@Override
	String title(PoiInfo poi) {
		return poi.name;
	}

	@Override
	String address(PoiInfo poi) {
		return poi.address;
	}
}
