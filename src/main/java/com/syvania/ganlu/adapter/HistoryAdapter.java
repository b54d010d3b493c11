/*
 * Supplies list rows that each show the title of one HistoryObject. Rows are recycled through a
 * Holder stored as the view's tag.
 */
package com.syvania.ganlu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvania.ganlu.R;
import com.syvania.ganlu.bean.HistoryObject;

import java.util.List;

public class HistoryAdapter extends BaseAdapter {
	private Context context;
	private List<HistoryObject> historyObjects;
	/**
	 * Keeps the caller's list by reference. Changes made to that list show after the adapter is
	 * notified, and a null list would fail in getCount.
	 */
	public HistoryAdapter(Context context, List<HistoryObject> historyObjects) {
		this.context = context;
		this.historyObjects = historyObjects;
	}
	@Override
	public int getCount() {
		return historyObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return historyObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the row position, so it does not follow an item when the list is
		// reordered.
		return position;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated and its title view cached in a Holder only when there is no view
		// to recycle. A recycled row reads the Holder back from its tag.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.history_address_item, null);
			holder.tv_his_title = (TextView) convertView.findViewById(R.id.tv_his_title);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		String title = historyObjects.get(position).title;
		holder.tv_his_title.setText(title);
		return convertView;
	}

	class Holder{
		TextView tv_his_title;
	}
}
