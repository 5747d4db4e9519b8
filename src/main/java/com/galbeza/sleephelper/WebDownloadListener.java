/*
 * WebView download hook for WebViewActivity. It wraps the page's file URL in an ACTION_VIEW intent
 * and ignores the user agent, content disposition, mime type and length.
 */
package com.galbeza.sleephelper;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a file link clicked in the web page to the system, which opens or downloads it.
 */
final class WebDownloadListener implements DownloadListener {
	private final WebViewActivity activity;

	WebDownloadListener(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		// No mime type is put on the intent, so the system chooses a handler from the URL alone.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
