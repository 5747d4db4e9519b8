/*
 * Stores chat user profiles in the user_infos table through a shared DatabaseHelper. Each
 * operation locks both this object and the helper, opens a writable database, and closes it before
 * returning. saveUser works as an upsert: hasUser checks for the userId, then the row is updated
 * or a new one is inserted. getAllUsers reads every row back into UserInfos objects.
 */
package com.galbeza.sleephelper.im.rong;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galbeza.sleephelper.bean.UserInfos;
import com.galbeza.sleephelper.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class UserDataBaseManager {

	private DatabaseHelper database;
	
	private static UserDataBaseManager instance;
	
	public UserDataBaseManager(Context context) {
		database = DatabaseHelper.getInstance(context);
	}

	/**
	 * Lazily creates one shared manager with double-checked locking. The context from the first
	 * call is the one used.
	 */
	public static UserDataBaseManager getInstance(Context context) {
		if (instance == null) {
			synchronized (UserDataBaseManager.class) {
				if (instance == null) {
					instance = new UserDataBaseManager(context);
				}
			}
		}

		return instance;
	}

	private synchronized boolean hasUser(String userId) {
		synchronized (database) {
			SQLiteDatabase db = database.getWritableDatabase();
			String sql = "SELECT * FROM user_infos WHERE userid=?";
			Cursor cursor = db
					.rawQuery(sql, new String[] { userId });
			boolean result = false;

			// Any returned row sets result to true; an empty cursor leaves it false.
			while (cursor.moveToNext()) {
				result = true;
			}

			cursor.close();
			db.close();
			return result;
		}
	}

	private synchronized void updateUser(UserInfos userInfos) {
		synchronized (database) {
			SQLiteDatabase db = database.getWritableDatabase();
			ContentValues values = new ContentValues();

			new UserInfosConverter();
			values.putAll(UserInfosConverter.toContentValues(userInfos));

			// Updates every row whose userid matches, writing all four columns from
			// UserInfosConverter.
			db.update("user_infos", values, "userid=?",
					new String[] { userInfos.userId });
			db.close();
		}
	}

	public final synchronized List<UserInfos> getAllUsers() {
		synchronized (database) {
			List<UserInfos> list = new ArrayList<UserInfos>();
			SQLiteDatabase db = database.getWritableDatabase();
			String sql = "SELECT * FROM user_infos";
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				new UserInfosConverter();
				// Columns are looked up by name, matching the keys UserInfosConverter writes. An
				// empty table gives an empty list.
				int userIdIndex = cursor.getColumnIndex("userid");
				int userNameIndex = cursor.getColumnIndex("username");
				int portraitIndex = cursor.getColumnIndex("portrait");
				int statusIndex = cursor.getColumnIndex("status");
				UserInfos info = new UserInfos();
				info.userId = cursor.getString(userIdIndex);
				info.userName = cursor.getString(userNameIndex);
				info.portrait = cursor.getString(portraitIndex);
				info.status = cursor.getString(statusIndex);
				list.add(info);

			}

			cursor.close();
			db.close();
			return list;
		}
	}

	public final synchronized void saveUser(UserInfos userInfos) {
		// hasUser and then the update or insert all run under this manager's lock, so two saveUser
		// calls on the same manager for one new id cannot both insert.
		if (hasUser(userInfos.userId))
			updateUser(userInfos);
		else {
			synchronized (database) {
				SQLiteDatabase db = database.getWritableDatabase();
				ContentValues values = new ContentValues();
				new UserInfosConverter();
				values.putAll(UserInfosConverter
						.toContentValues(userInfos));
				db.insert("user_infos", null, values);
				db.close();
			}
		}
	}
	
}
