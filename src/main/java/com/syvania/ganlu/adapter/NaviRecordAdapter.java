/*
 * Supplies list rows for navigation records. Each row shows the record's date as formatted text
 * plus its start and destination locations, each with a fixed prefix. Rows are recycled through a
 * ViewHolder stored as the view's tag, and each record is logged whenever its row is bound.
 */
package com.syvania.ganlu.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvania.ganlu.R;
import com.syvania.ganlu.bean.NaviRecordObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NaviRecordAdapter extends BaseAdapter {
	private Context context;
	/**
	 * One formatter is shared by all rows. The pattern gives a 24-hour year-month-day
	 * hour:minute:second string in the device's default time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private List<NaviRecordObject> naviRecordObjects;
	/**
	 * Keeps the caller's list by reference, so edits to it show after the adapter is notified.
	 */
	public NaviRecordAdapter(Context context, List<NaviRecordObject> naviRecordObjects) {
		this.context = context;
		this.naviRecordObjects = naviRecordObjects;
	}
	@Override
	public int getCount() {
		return naviRecordObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return naviRecordObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Finds the three row views once per inflated row. Recycled rows reuse them through the
		// tag instead of searching the layout again.
		if(convertView ==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.navi_record_item, null);
			holder.tv_navi_date = (TextView) convertView.findViewById(R.id.tv_navi_date);
			holder.tv_begin_loc = (TextView) convertView.findViewById(R.id.tv_begin_loc);
			holder.tv_end_loc = (TextView) convertView.findViewById(R.id.tv_end_loc);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Log.i("Test", naviRecordObjects.get(position).toString());
		
		// The record's date field is passed to Date as milliseconds since the epoch, then
		// formatted with the shared pattern.
		holder.tv_navi_date.setText(sdf.format(new Date(naviRecordObjects.get(position).date)));
		// Prefixes the start location with the "departure" label and the next line prefixes the
		// end location with the "destination" label.
		holder.tv_begin_loc.setText("出发地:"+naviRecordObjects.get(position).begin_loc);
		holder.tv_end_loc.setText("目的地:"+naviRecordObjects.get(position).end_loc);
		return convertView;
	}
	
	/**
	 * Caches the views for one row so that getView can rebind a recycled row without calling
	 * findViewById.
	 */
	class ViewHolder{
		TextView tv_navi_date;
		TextView tv_begin_loc;
		TextView tv_end_loc;
		TextView tv_navi_actual_distance;
		TextView tv_navi_total_distance;
		TextView tv_navi_actual_time;
		TextView tv_navi_total_time;
	}

}
