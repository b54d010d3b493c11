/*
 * Lists POI search types as text rows built from item_search and reused through a Holder. One row,
 * chosen when the adapter is built, shows the check image.
 */
package com.syvania.ganlu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvania.ganlu.R;

import java.util.List;

/**
 * POI search types; the row at position selected shows the check mark.
 */
public class SearchAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;
	/**
	 * Index of the checked row, fixed in the constructor with no setter, so moving the mark means
	 * building a new adapter. A value outside 0..size-1 leaves every row unmarked.
	 */
	private int selected;
	public SearchAdapter(Context context, List<String> list, int selected) {
		this.context = context;
		this.list = list;
		this.selected = selected;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when none is offered for reuse; otherwise the Holder saved in
		// the tag gives the two views without another lookup.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
			holder.tv_search_text = (TextView) convertView.findViewById(R.id.tv_search_text);
			holder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		holder.tv_search_text.setText(list.get(position));
		// Set on every row, since a recycled row may come with the mark shown.
		holder.iv_checked.setVisibility(position == selected ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class Holder{
		TextView tv_search_text;
		ImageView iv_checked;
	}
}
