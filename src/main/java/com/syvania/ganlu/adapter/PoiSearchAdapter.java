/*
 * Binds AMap PoiItem results to the shared POI row, using the item's title as the colored name and
 * its snippet as the address line.
 */
package com.syvania.ganlu.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 高德 POI 搜索结果：名称（关键字标色）和地址
 */
public class PoiSearchAdapter extends PoiListAdapter<PoiItem> {
	public PoiSearchAdapter(Context context, List<PoiItem> poiItems, String keywords) {
		super(context, poiItems, keywords);
	}

	@Override
	String title(PoiItem poi) {
		return poi.getTitle();
	}

	@Override
	String address(PoiItem poi) {
		return poi.getSnippet();
	}
}
