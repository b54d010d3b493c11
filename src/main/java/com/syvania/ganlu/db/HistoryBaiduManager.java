/*
 * Keeps a list of searched places in table_history_baidu, one row per title, each stamped with the
 * time it was last searched. addHistory does the lookup and then either an update or an insert in
 * one transaction, then closes the database. searchAll returns rows newest first. Each method
 * fetches the database from the helper into the shared db field, which closeDatabase closes.
 */
package com.syvania.ganlu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syvania.ganlu.bean.HistoryObject;

import java.util.ArrayList;
import java.util.List;

public class HistoryBaiduManager {
	private static final String TABLE_NAME = "table_history_baidu";
	private DbOpenhelper helper;
	private SQLiteDatabase db;

	public HistoryBaiduManager(Context context){
		helper = new DbOpenhelper(context);
	}
	
	/**
	 * 添加搜索记录,如果title存在则改用当前的date
	 * @param historyObject
	 */
	public void addHistory(HistoryObject historyObject) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			// searchHistory and updateHistory call getWritableDatabase again and get back the
			// helper's open database, so their query and write join this transaction.
			if(searchHistory(historyObject.title)!=null){
				// A repeated title keeps its id and coordinates; only its date changes, which
				// moves it to the front of searchAll.
				updateHistory(historyObject.title);
			}else{
			    // The date is the current time in milliseconds since the epoch, not a value taken
			    // from the object passed in.
			    db.execSQL("INSERT INTO "+TABLE_NAME+"(title,date,latitude,longitude) VALUES(?,?,?,?)", new Object[] {historyObject.title,new java.util.Date().getTime(),historyObject.latitude,historyObject.longitude});
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}
	
	/**
	 * 删除所有历史记录
	 */
	public void deleteHistory() {
		db = helper.getWritableDatabase();
		db.execSQL("DELETE FROM "+TABLE_NAME);
		closeDatabase();
	}
	
	/**
	 * 更新title的查询日期
	 * @param title
	 */
	private void updateHistory(String title){
		db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("date", new java.util.Date().getTime());
		db.update(TABLE_NAME, values, "title=?", new String[] { title });

	}
	
	/**
	 * 查询title是否已存在
	 * @param title
	 * @return null:不存在或者没有结果
	 */
	private HistoryObject searchHistory(String title){
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from "+TABLE_NAME+" where title =?", new String[] { title });
		HistoryObject historyObject = null;
		if (cursor != null) {
			// Only the first matching row is read.
			if(cursor.moveToNext()){
				historyObject = new HistoryObject();
				getHistory(cursor, historyObject);
			}
			cursor.close();
		}
		return historyObject;
	}
	
	/**
	 * 查询所有历史记录
	 * @return
	 */
	public List<HistoryObject> searchAll(){
		db = helper.getWritableDatabase();
		List<HistoryObject> historyList = null;
		HistoryObject historyObject;
		// A newer epoch-millisecond date sorts first. With no rows the list comes back empty; null
		// is returned only if no cursor is returned.
		Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "date desc");
		if(cursor!=null){
			historyList = new ArrayList<HistoryObject>();
			while (cursor.moveToNext()) {
				historyObject = new HistoryObject();
				getHistory(cursor, historyObject);
				historyList.add(historyObject);
			}
			cursor.close();
		}
		return historyList;
	}
	
	/**
	 * 获取查询的每条记录
	 * @param cursor
	 * @param historyObject
	 */
	private void getHistory(Cursor cursor, HistoryObject historyObject) {
		// Columns are looked up by name, so this mapping does not depend on the column order that
		// select * returns.
		historyObject.id = cursor.getInt(cursor.getColumnIndex("id"));
		historyObject.title = cursor.getString(cursor.getColumnIndex("title"));
		historyObject.date = cursor.getLong(cursor.getColumnIndex("date"));
		historyObject.latitude = cursor.getFloat(cursor.getColumnIndex("latitude"));
		historyObject.longitude = cursor.getFloat(cursor.getColumnIndex("longitude"));
	}
	
	private void closeDatabase(){
		db.close();
	}
}
