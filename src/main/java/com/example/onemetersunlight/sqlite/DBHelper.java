/*
 * Opens or creates card.db at schema version 1 and creates the card table on first open;
 * GetCardProvider uses it for every read and write.
 */
package com.example.onemetersunlight.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地名片库（表 card），由 GetCardProvider 使用
 */
public class DBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "card.db";
	public static final String TABLE = "card";
	private static final int VERSION = 1;

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// wid 为服务器上的名片 id，其余列与服务器字段同名
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, wid TEXT, name TEXT, pic TEXT,"
				+ " tel TEXT, jobtitle TEXT, com TEXT, num TEXT, pubtitle TEXT, ispublic TEXT, isexchange TEXT,"
				+ " goodsnum TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
