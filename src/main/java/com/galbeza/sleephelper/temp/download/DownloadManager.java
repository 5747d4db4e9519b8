/*
 * Builds a DownloadProvider, which loads stored downloads from the database.
 */
package com.galbeza.sleephelper.temp.download;

import android.content.Context;

public class DownloadManager {
	
	
	
	public DownloadManager(Context context) {
		
		DownloadProvider provider = new DownloadProvider(context);
		
		
		
	}
}
