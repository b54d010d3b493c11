/*
 * Stores one row per navigation in table_navi_record and reads the rows back, newest first. In
 * this class, rows are only appended one at a time or deleted all together. Each method fetches
 * the database from the helper into the shared db field. addRecord and deleteRecord close it when
 * they finish.
 */
package com.syvania.ganlu.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syvania.ganlu.bean.NaviRecordObject;

import java.util.ArrayList;
import java.util.List;

public class NaviRecordManager {
	private static final String TABLE_NAME = "table_navi_record";
	private DbOpenhelper helper;
	private SQLiteDatabase db;

	public NaviRecordManager(Context context){
		helper = new DbOpenhelper(context);
	}
	
	/**
	 * 添加导航记录
	 * @param naviRecordObject
	 */
	public void addRecord(NaviRecordObject naviRecordObject) {
		db = helper.getWritableDatabase();
		
		// The date is stamped at insert time as epoch milliseconds. The eight values bind by
		// position to the column list, so the array must keep that order.
		db.execSQL("INSERT INTO "+TABLE_NAME+"(date,total_distance,total_time,actual_distance,actual_time,begin_loc,end_loc,navi_map) VALUES(?,?,?,?,?,?,?,?)", new Object[] {new java.util.Date().getTime(),naviRecordObject.total_distance,naviRecordObject.total_time,naviRecordObject.actual_distance,naviRecordObject.actual_time,naviRecordObject.begin_loc,naviRecordObject.end_loc,naviRecordObject.navi_map});

		closeDatabase();
	}
	
	/**
	 * 删除所有导航记录
	 */
	public void deleteRecord() {
		db = helper.getWritableDatabase();
		// Removes every navigation row in one statement, with no condition.
		db.execSQL("DELETE FROM "+TABLE_NAME);
		closeDatabase();
	}
	

	
	/**
	 * 查询所有导航记录
	 * @return
	 */
	public List<NaviRecordObject> searchAll(){
		db = helper.getWritableDatabase();
		List<NaviRecordObject> naviList = null;
		NaviRecordObject naviRecordObject;
		// date desc lists the latest navigation first. With no rows, the list is empty rather than
		// null.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "date desc");
		if(cursor!=null){
			naviList = new ArrayList<NaviRecordObject>();
			while (cursor.moveToNext()) {
				naviRecordObject = new NaviRecordObject();
				getRecord(cursor, naviRecordObject);
				naviList.add(naviRecordObject);
			}
			cursor.close();
		}
		return naviList;
	}
	
	/**
	 * 获取查询的每条记录
	 * @param cursor
	 * @param naviRecordObject
	 */
	private void getRecord(Cursor cursor, NaviRecordObject naviRecordObject) {
		// Each column is read by name. Distances and times come back as floats, the locations as
		// strings, and navi_map as an int.
		naviRecordObject.id = cursor.getInt(cursor.getColumnIndex("id"));
		naviRecordObject.date = cursor.getLong(cursor.getColumnIndex("date"));
		naviRecordObject.total_distance = cursor.getFloat(cursor.getColumnIndex("total_distance"));
		naviRecordObject.total_time = cursor.getFloat(cursor.getColumnIndex("total_time"));
		naviRecordObject.actual_distance = cursor.getFloat(cursor.getColumnIndex("actual_distance"));
		naviRecordObject.actual_time = cursor.getFloat(cursor.getColumnIndex("actual_time"));
		naviRecordObject.begin_loc = cursor.getString(cursor.getColumnIndex("begin_loc"));
		naviRecordObject.end_loc = cursor.getString(cursor.getColumnIndex("end_loc"));
		naviRecordObject.navi_map = cursor.getInt(cursor.getColumnIndex("navi_map"));
	}
	
	private void closeDatabase(){
		db.close();
	}
}
