/*
 * Keeps app settings in one private preferences file, "config": put picks the typed writer by the
 * runtime class of value, and get picks the typed reader by the runtime class of defaultValue. A
 * key must therefore be read with a default of the same type it was written with.
 */
package com.syvania.ganlu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存配置信息，所有设置都存在同一个 SharedPreferences 文件中。
 */
public class SPUtils {
	/**
	 * 保存在手机里面的文件名
	 */
	private static final String FILE_NAME = "config";

	/**
	 * 保存数据，根据 value 的类型选择存储方法（String、Integer、Boolean、Float、Long）
	 */
	public static void put(Context context, String key, Object value) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// Strings are stored as strings; null removes the key.
			editor.putString(key, (String) value);
		}
		// commit writes synchronously on the calling thread, so a get straight after put sees the
		// new value.
		editor.commit();
	}

	/**
	 * 读取数据，根据默认值的类型选择读取方法；返回的对象与默认值同类型
	 */
	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// A default whose type differs from the stored value makes SharedPreferences throw
		// ClassCastException. For example, map_mode is put as Integer 2 and must be read with an
		// Integer default such as 0.
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else {
			return sp.getString(key, (String) defaultValue);
		}
	}
}
