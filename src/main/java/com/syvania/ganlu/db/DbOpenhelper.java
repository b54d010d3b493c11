/*
 * Sets up the one SQLite file behind the manager classes and creates its three tables: two history
 * tables with the same title, time and coordinate columns, and one navigation record table.
 */
package com.syvania.ganlu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenhelper extends SQLiteOpenHelper {
	public static final String DB_NAME = "mydb.db";
	/**
	 * Given to the base class; if this number is raised, the framework calls onUpgrade on an
	 * existing file instead of onCreate.
	 */
	public static final int DB_VERSION = 1;
	
	public static final String TABLE_HISTORY="table_history";// 历史记录表
	public static final String TABLE_HISTORY_BAIDU="table_history_baidu";// 历史记录表
	public static final String TABLE_NAVI_RECORD="table_navi_record";// 导航记录表
	

	public DbOpenhelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);

	}

	/**
	 * Runs only when the file does not exist yet; IF NOT EXISTS leaves any table that is already
	 * there unchanged.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_HISTORY+" (id integer primary key autoincrement, title varchar(50),date timestamp,latitude double,longitude double)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_HISTORY_BAIDU+" (id integer primary key autoincrement, title varchar(50),date timestamp,latitude double,longitude double)");
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TABLE_NAVI_RECORD+" (id integer primary key autoincrement, date timestamp,total_distance float,total_time float,actual_distance float,actual_time float,begin_loc varchar(30),end_loc varchar(30),navi_map integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
