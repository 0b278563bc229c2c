/*
 * With empty hooks, SQLiteOpenHelper only stamps the given version: a file at version 0 runs
 * onCreate, a lower one onUpgrade, and both change nothing.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 可写的city.db。表随assets/city.db（user_version 2）一起提供，DataHelper先经AssetsDatabaseManager复制好再用本类打开，
 * 所以这里不建表
 */
public class SqliteHelper extends SQLiteOpenHelper {

	public SqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
