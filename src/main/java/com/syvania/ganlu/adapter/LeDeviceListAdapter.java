/*
 * Shows one row per Bluetooth device with its name and hardware address. getCount and getView read
 * the list passed to the constructor each time they run. Rows are built from listitem_device and
 * reused through a Holder kept in the view's tag.
 */
package com.syvania.ganlu.adapter;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syvania.ganlu.R;

import java.util.ArrayList;

/**
 * 扫描到的蓝牙设备。显示的就是调用者的列表本身（不复制），调用者改动列表后 notifyDataSetChanged 即可。
 */
public class LeDeviceListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BluetoothDevice> mLeDevices;
	public LeDeviceListAdapter(Context context, ArrayList<BluetoothDevice> mLeDevices) {
		this.context = context;
		this.mLeDevices = mLeDevices;
	}
	@Override
	public int getCount() {
		return mLeDevices.size();
	}

	@Override
	public Object getItem(int position) {
		return mLeDevices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "MissingPermission" }) @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when the ListView has none to reuse; a reused row already carries
		// its Holder in the tag, so the findViewById lookups are skipped.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.listitem_device, null);
			holder.device_name = (TextView) convertView.findViewById(R.id.device_name);
			holder.device_address = (TextView) convertView.findViewById(R.id.device_address);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		BluetoothDevice device = mLeDevices.get(position);
		String deviceName = device.getName();
		// getName can be null for a device whose name is not known, and an empty name counts the
		// same; both fall back to the unknown_device string.
		if (TextUtils.isEmpty(deviceName)) {
			holder.device_name.setText(context.getString(R.string.unknown_device));
		} else {
			holder.device_name.setText(deviceName);
		}
		holder.device_address.setText(device.getAddress());
		return convertView;
	}

	class Holder{
		TextView device_name;
		TextView device_address;
	}
}
