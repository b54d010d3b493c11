/*
 * Shows POI search results as rows of a title and an address, coloring each place where the search
 * keywords appear in the title. Subclasses only say how to read a title and an address from their
 * own result type. getView calls title and address for each row it binds. Rows are reused through
 * a Holder stored in the view tag.
 */
package com.syvania.ganlu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvania.ganlu.R;

import java.util.List;

/**
 * POI 搜索结果：名称（关键字标色）和地址；高德、百度的结果各是一个子类
 */
abstract class PoiListAdapter<T> extends BaseAdapter {
	/** 关键字的颜色 */
	static final int KEYWORD_COLOR = Color.rgb(0x1E, 0x90, 0xFF);
	private Context context;
	private List<T> pois;
	private String keywords;
	PoiListAdapter(Context context, List<T> pois, String keywords) {
		this.context = context;
		this.pois = pois;
		this.keywords = keywords;
	}

	abstract String title(T poi);

	abstract String address(T poi);

	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Object getItem(int position) {
		return pois.get(position);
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
		T poi = pois.get(position);
		holder.tv_poi_title.setText(markKeywords(title(poi), keywords));
		holder.tv_poi_detail.setText(address(poi));
		return convertView;
	}

	/**
	 * 标出名称中出现的每一处关键字，例如 "人民广场" 中的 "广场"
	 */
	static SpannableString markKeywords(String title, String keywords) {
		SpannableString span = new SpannableString(title);
		// Empty or null keywords leave the title uncolored; without this guard indexOf("") would
		// return the same index forever, because start + 0 never moves the search on.
		if (!TextUtils.isEmpty(keywords)) {
			int start = title.indexOf(keywords);
			while (start >= 0) {
				// A new span object is made for each match, because setting a span that is already
				// attached only moves it, and just the last match would stay colored.
				span.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), start, start + keywords.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The search resumes after the end of the match, so matches never overlap: in
				// "aaa" with keywords "aa" only index 0 is colored, since the next search starts
				// at 2 and finds nothing.
				start = title.indexOf(keywords, start + keywords.length());
			}
		}
		return span;
	}

	class Holder{
		TextView tv_poi_title;
		TextView tv_poi_detail;
	}
}
