package com.galbeza.sleephelper.download;

import android.content.ContentValues;

public final class DownloadValues {

	/**
	 * Converts a download request to a set of ContentValues.
	 * 
	 * @param download
	 *            the download request to convert
	 * @return a ContentValues object containing the download request parameters
	 */
	public static ContentValues toContentValues(DownloadRequest download) {
		// Maps one request to a content row. The local URI must be set first, because calling
		// toString on a null URI throws.
		ContentValues values = new ContentValues();
		values.put("_id", download.getId());
		values.put("_title", download.getTitle());
		values.put("_http_uri", download.getUri().toString());
		values.put("_local_uri", download.getLocalUri().toString());
		values.put("_current_bytes", download.getCurrentBytes());
		values.put("_total_bytes", download.getTotalBytes());
		values.put("_status", download.getStatus());
		return values;
	}

}
