/*
 * Opens the local SQLite database through one shared SQLiteOpenHelper. onCreate builds the
 * user_infos and downloadinfo tables. An upgrade drops both tables and rebuilds them, so stored
 * rows are lost.
 */
package com.galbeza.sleephelper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galbeza.sleephelper.tools.Logger;

/**
 * Database helper for the app's local database
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String TAG = DatabaseHelper.class.getSimpleName();

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		// The constructor chain ends in SQLiteOpenHelper with file name galbeza.db, the default
		// cursor factory and schema version 2. The byte and char arguments are not used.
		this(context, "galbeza.db");
	}

	private DatabaseHelper(Context context, String name) {
		this(context, name, (byte) 0);
	}

	private DatabaseHelper(Context context, String name, byte dummy) {
		this(context, name, (char) 0);
	}

	private DatabaseHelper(Context context, String name, char dummy) {
		super(context, name, null, 2);
	}

	public static DatabaseHelper getInstance(Context context) {
		// The first context passed creates the instance, and contexts given in later calls are
		// ignored.
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null)
					instance = new DatabaseHelper(context);
			}
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS user_infos (id INTEGER PRIMARY KEY AUTOINCREMENT,userid TEXT NOT NULL,username TEXT NOT NULL,portrait TEXT,status TEXT NOT NULL)";
		db.execSQL(sql);

		Logger.error(TAG, sql);

		sql = "CREATE TABLE IF NOT EXISTS downloadinfo ( id INTEGER PRIMARY KEY AUTOINCREMENT, _id INTEGER, _title TEXT, _http_uri TEXT, _local_uri TEXT, _current_bytes FLOAT, _total_bytes FLOAT, _status INTEGER )";
		db.execSQL(sql);

		Logger.error(TAG, sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS user_infos");
		db.execSQL("DROP TABLE IF EXISTS downloadinfo");
		// Rebuilding after the drops leaves empty tables at the new version.
		onCreate(db);
	}

}
