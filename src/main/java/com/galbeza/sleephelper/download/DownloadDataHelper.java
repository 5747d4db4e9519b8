/*
 * Stores download records in the downloadinfo table and turns rows back into DownloadRequest
 * objects. Every method locks on the dbHelper object, opens the writable database, does one query
 * or write, and closes it before releasing the lock, so calls from different threads through
 * helpers sharing that object run one at a time. Writes take their columns from
 * DownloadValues.toContentValues, while delete and update pick rows by the _http_uri column rather
 * than _id.
 */
package com.galbeza.sleephelper.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galbeza.sleephelper.db.DatabaseHelper;

import java.util.ArrayList;

public class DownloadDataHelper {                         //下载记录增删改查操作类
	private DatabaseHelper dbHelper;
	
	public DownloadDataHelper(Context con) {
		dbHelper=DatabaseHelper.getInstance(con);	
	}

	/**
	 * Builds one request per row in cursor order, parsing both URI columns and reading the byte
	 * counts as int; an empty table yields an empty list.
	 */
	public final ArrayList<DownloadRequest> queryAll() {	//加锁为保证数据库一致性，从数据库中读取下载记录
		synchronized(dbHelper) {
			ArrayList<DownloadRequest> list=new ArrayList<DownloadRequest>();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			String sql="SELECT * FROM downloadinfo";
			Cursor c=db.rawQuery(sql, null);
			while(c.moveToNext()) {
				DownloadValues values=new DownloadValues();
				int id_index = c.getColumnIndex("_id");
		        int title_index = c.getColumnIndex("_title");
		        int http_uri_index = c.getColumnIndex("_http_uri");
		        int local_uri_index = c.getColumnIndex("_local_uri");
		        int current_bytes_index = c.getColumnIndex("_current_bytes");
		        int total_bytes_index = c.getColumnIndex("_total_bytes");
		        int status_index = c.getColumnIndex("_status");
		        Uri uri=Uri.parse(c.getString(http_uri_index));
				DownloadRequest request=new DownloadRequest(uri);//新建一个下载项目
				request.setId(c.getInt(id_index));
				request.setTitle(c.getString(title_index));
				request.setLocalUri(Uri.parse(c.getString(local_uri_index)));
				request.setCurrentBytes(c.getInt(current_bytes_index));
				request.setTotalBytes(c.getInt(total_bytes_index));
				request.setStatus(c.getInt(status_index));
				list.add(request);
			}
			c.close();
			db.close();
			return list;
		}
	}
	
	public final void insert(DownloadRequest request) {	//加锁为保证数据库一致性，向数据库中插入下载记录
		synchronized(dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values=new ContentValues();
			new DownloadValues();
			values.putAll(DownloadValues.toContentValues(request));
			db.insert("downloadinfo", null, values);
			db.close();
		}
	}
	
	public final void deleteByUri(String http_uri) {	//加锁为保证数据库一致性，从数据库中删除下载记录
		synchronized(dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// Removes every row whose _http_uri equals the given string; if none match, nothing
			// changes.
			db.delete("downloadinfo", "_http_uri=?", new String[] {http_uri});
			db.close();
		}
	}
	
	/**
	 * Overwrites only rows whose _http_uri matches the request's URI; when no row matches,
	 * SQLiteDatabase.update writes nothing and adds no row.
	 */
	public final synchronized void update(DownloadRequest request) {	//加锁为保证数据库一致性，更新下载记录
		synchronized(dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values=new ContentValues();
			new DownloadValues();
			values.putAll(DownloadValues.toContentValues(request));
			db.update("downloadinfo", values, "_http_uri=?", new String[] {request.getUri().toString()});
			db.close();
		}
	}

}
