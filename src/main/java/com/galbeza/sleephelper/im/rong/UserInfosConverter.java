/*
 * Maps a UserInfos object onto ContentValues using the user_infos column names userid, username,
 * portrait and status. UserDataBaseManager uses these values for inserts and updates, and reads
 * the same columns back.
 */
package com.galbeza.sleephelper.im.rong;

import android.content.ContentValues;

import com.galbeza.sleephelper.bean.UserInfos;

/**
 * 融云用户类适配器，UserInfos到ContentValues
 *
 */
public final class UserInfosConverter {

	/**
	 * 将用户信息转换为数据库实体
	 *
	 */
	public static ContentValues toContentValues(UserInfos userInfos) {
		ContentValues values = new ContentValues();
		values.put("userid", userInfos.userId);
		values.put("username", userInfos.userName);
		values.put("portrait", userInfos.portrait);
		values.put("status", userInfos.status);

		return values;
	}

}
