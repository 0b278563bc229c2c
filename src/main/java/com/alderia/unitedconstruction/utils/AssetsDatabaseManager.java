/*
 * Singleton that serves SQLite databases shipped in assets: initManager must run before getManager
 * returns non-null, and getDatabase copies the asset into the databases path when no file exists,
 * opens it read-write and caches one handle per file name.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开assets中自带的数据库：首次使用时复制到应用的databases目录，打开后缓存
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager mInstance;
	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		if (mInstance == null) {
			// Keeps the application context so the singleton does not hold an activity alive.
			mInstance = new AssetsDatabaseManager(context.getApplicationContext());
		}
	}

	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	public synchronized SQLiteDatabase getDatabase(String dbfile) {
		SQLiteDatabase db = databases.get(dbfile);
		if (db != null) {
			return db;
		}
		File file = context.getDatabasePath(dbfile);
		// An existing file is opened as it is, so a changed asset replaces nothing once a copy is
		// on disk.
		if (!file.exists()) {
			copyAsset(dbfile, file);
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		databases.put(dbfile, db);
		return db;
	}

	private void copyAsset(String name, File file) {
		file.getParentFile().mkdirs();
		try {
			InputStream in = context.getAssets().open(name);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			// Deletes the partial file so the next call copies again rather than opening a
			// truncated database.
			file.delete();
			throw new RuntimeException("copy assets/" + name + " failed", e);
		}
	}
}
