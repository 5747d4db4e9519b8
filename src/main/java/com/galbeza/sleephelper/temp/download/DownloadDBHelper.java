/*
 * Reads and writes rows of the download_info table, one per download, matched by music_url.
 * Loading rebuilds DownloadTask objects from every row, and update and insert take their column
 * values from DownloadValuesMapper.toValues. The size lookup returns the stored progress for a
 * single URL.
 */
package com.galbeza.sleephelper.temp.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galbeza.sleephelper.db.DatabaseHelper;

import java.util.ArrayList;

/**
 * Every operation locks the shared DatabaseHelper singleton, so all instances of this class run
 * one at a time. Each call opens the database and closes it before returning.
 */
public class DownloadDBHelper {
	private DatabaseHelper dbHelper;
	
	public DownloadDBHelper(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
	}
	
	/**
	 * Removes every row whose music_url equals the given URL. If no row matches, nothing changes.
	 */
	public final synchronized void deleteByUrl(String url){
		synchronized (dbHelper) {
			
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			
			database.delete("download_info", "music_url=?", new String[] { url });
			
			database.close();
		}
	}
	
	/**
	 * Returns a new list holding one task per row in table order. An empty table gives an empty
	 * list.
	 */
	public final synchronized ArrayList<DownloadTask> loadDownloads() {
		synchronized (dbHelper) {
			
			ArrayList<DownloadTask> downloads = new ArrayList<DownloadTask>();
			
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			Cursor cursor = database.rawQuery("SELECT * FROM download_info", null);
			
			while (cursor.moveToNext()) {
				DownloadValuesMapper mapper = new DownloadValuesMapper();
				
				// Column indexes are looked up by name, so the query's column order does not
				// matter.
				int columnId = cursor.getColumnIndex("music_id");
				int columnName = cursor.getColumnIndex("music_name");
				int columnUrl = cursor.getColumnIndex("music_url");
				int columnPath = cursor.getColumnIndex("music_path");
				int columnDownloadSize = cursor.getColumnIndex("download_size");
				int columnTotalSize = cursor.getColumnIndex("total_size");
				
				DownloadTask task = new DownloadTask();
				
				task.setId(cursor.getInt(columnId));
				task.setName(cursor.getString(columnName));
				task.setUrl(cursor.getString(columnUrl));
				task.setDownloadSize(cursor.getInt(columnDownloadSize));
				task.setPath(cursor.getString(columnPath));
				task.setTotalSize(cursor.getInt(columnTotalSize));
				// Every loaded task starts as PAUSE, whatever state it was in when it was saved,
				// so resuming needs an explicit start.
				task.setState(DownloadState.PAUSE);
				
				downloads.add(task);
			}
			
			cursor.close();
			database.close();
			
			return downloads;
		}
	}
	
	/**
	 * Overwrites every row with the task's URL with the mapped values. If no row has that URL,
	 * nothing is written, so insert must run first.
	 */
	public final synchronized void update(DownloadTask download) {
		
		synchronized (dbHelper) {
			
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			DownloadValuesMapper mapper = new DownloadValuesMapper();
			values.putAll(DownloadValuesMapper.toValues(download));
			
			database.update("download_info", values, "music_url=?", new String[] { download.getUrl() });
			database.close();
		}
	}
	
	/**
	 * Unlike the other operations this one does not lock the instance, but the lock on the shared
	 * helper still serializes it against them.
	 */
	public final void insert(DownloadTask download) {
		
		synchronized (dbHelper) {
			
			SQLiteDatabase database = dbHelper.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			DownloadValuesMapper mapper = new DownloadValuesMapper();
			values.putAll(DownloadValuesMapper.toValues(download));
			
			database.insert("download_info", null, values);
			database.close();
		}
	}
	
	/**
	 * Returns the download_size of the last row matching the URL, or 0 when no row matches.
	 */
	public final synchronized int getDownloadedSize(String url) {
		
		synchronized (dbHelper) {

			SQLiteDatabase database = dbHelper.getWritableDatabase();

			int downloadedSize = 0;

			String query = "SELECT * FROM download_info WHERE music_url=?";
			Cursor cursor = database.rawQuery(query, new String[] { url });

			while (cursor.moveToNext()) {
				downloadedSize = cursor.getInt(cursor.getColumnIndex("download_size"));
			}

			cursor.close();
			database.close();

			return downloadedSize;
		}
	}
}
