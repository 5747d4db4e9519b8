/*
 * Splits the downloads stored in the database into finished and unfinished ones by comparing
 * downloaded size to total size.
 */
package com.galbeza.sleephelper.temp.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DownloadProvider {
	
	private DownloadDBHelper dbHelper;
	
	/**
	 * Filled once in the constructor; later database changes are not reflected here.
	 */
	private List<DownloadTask> unfinished;
	
	public DownloadProvider(Context context) {
		this.unfinished = new ArrayList<DownloadTask>();
		this.dbHelper = new DownloadDBHelper(context);
		loadUnfinished();
	}
	
	private void loadUnfinished() {
		ArrayList<DownloadTask> downloads = dbHelper.loadDownloads();
		for (DownloadTask download : downloads) {
			// A task counts as unfinished whenever its sizes differ, for example 400 of 1000.
			if (download.getDownloadSize() != download.getTotalSize()) {
				unfinished.add(download);
			}
		}
	}
	
	/**
	 * Each call reads the table again. A row with 0 of 0 bytes counts as completed because the
	 * sizes are equal.
	 */
	public final List<DownloadTask> getCompleted() {
		List<DownloadTask> finished = new ArrayList<DownloadTask>();
		ArrayList<DownloadTask> downloads = dbHelper.loadDownloads();
		for (DownloadTask download : downloads) {
			if (download.getDownloadSize() == download.getTotalSize()) {
				finished.add(download);
			}
		}
		return finished;
	}
	
	public final ArrayList<DownloadTask> getAll() {
		return dbHelper.loadDownloads();
	}
}
