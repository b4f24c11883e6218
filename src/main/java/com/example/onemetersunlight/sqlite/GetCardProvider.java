/*
 * Exposes the card table through a ContentProvider. Every operation ignores the Uri's path and
 * passes projection, selection, arguments and sort order straight to SQLiteDatabase on
 * DBHelper.TABLE.
 */
package com.example.onemetersunlight.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * 本地名片库的 ContentProvider：content://com.example.onemetersunlight.sqlite.GetCardProvider
 * 查询、插入、更新、删除都作用在表 card 上，条件的值由 selectionArgs 传入。
 */
public class GetCardProvider extends ContentProvider {

	private DBHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Returning true reports a successful load; the database file is opened only on the first
		// query or write.
		dbHelper = new DBHelper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.query(DBHelper.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert(DBHelper.TABLE, null, values);
		// The new row id is appended to the request Uri; a failed insert returns -1, which gives a
		// Uri ending in /-1.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.update(DBHelper.TABLE, values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete(DBHelper.TABLE, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Every Uri gets the same type, a directory of card rows.
		return "vnd.android.cursor.dir/card";
	}
}
