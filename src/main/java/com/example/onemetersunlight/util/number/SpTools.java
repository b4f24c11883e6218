/*
 * Reads and writes string values in one private SharedPreferences file named config, so every
 * caller shares the same key space.
 */
package com.example.onemetersunlight.util.number;

import android.content.Context;
import android.content.SharedPreferences;

//保存的配置（字符串）
public class SpTools {

	private static final String NAME = "config";

	public static String getString(Context context, String key, String defValue) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	public static void setString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so a getString right after setString sees the new value.
		sp.edit().putString(key, value).commit();
	}
}
