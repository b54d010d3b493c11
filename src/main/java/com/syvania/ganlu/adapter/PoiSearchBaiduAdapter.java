package com.syvania.ganlu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.syvania.ganlu.R;

import java.util.List;

/**
 * 百度 POI 搜索结果：名称（关键字标色）和地址
 */
public class PoiSearchBaiduAdapter extends BaseAdapter {
	private Context context;
	private List<PoiInfo> poiInfos;
	private String keywords;
	public PoiSearchBaiduAdapter(Context context, List<PoiInfo> poiInfos, String keywords) {
		this.context = context;
		this.poiInfos = poiInfos;
		this.keywords = keywords;
	}
	@Override
	public int getCount() {
		return poiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return poiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.poi_address_item, null);
			holder.tv_poi_title = (TextView) convertView.findViewById(R.id.tv_poi_title);
			holder.tv_poi_detail = (TextView) convertView.findViewById(R.id.tv_poi_detail);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		PoiInfo poiInfo = poiInfos.get(position);
		holder.tv_poi_title.setText(PoiSearchAdapter.markKeywords(poiInfo.name, keywords));
		holder.tv_poi_detail.setText(poiInfo.address);
		return convertView;
	}

	class Holder{
		TextView tv_poi_title;
		TextView tv_poi_detail;
	}
}
