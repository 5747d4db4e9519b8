/*
 * Relays download events to a MusicDownloadView. Start, progress, failure and cancel each find the
 * list row tagged with the request's URI string and rebind it through a DownloadItemHolder.
 * Success instead reloads the in-progress requests from the manager, reattaches the view's
 * listener to each one, hands them to the adapter and runs the view.
 */
package com.galbeza.sleephelper.view;

import android.view.View;

import com.galbeza.sleephelper.adapter.DownloadItemHolder;
import com.galbeza.sleephelper.download.DownloadListener;
import com.galbeza.sleephelper.download.DownloadRequest;
import com.galbeza.sleephelper.tools.Logger;

final class MusicDownloadListener implements DownloadListener {
	private MusicDownloadView downloadView;
	
	MusicDownloadListener(MusicDownloadView view) {
		downloadView = view;
	}
	
	@Override
	public final void onStart(DownloadRequest request) {
		// Rows are matched by a tag equal to the URI string, so the adapter has to tag each row
		// that way. findViewWithTag returns null when no current row carries that tag.
		View view = downloadView.mListView.findViewWithTag(request.getUri().toString());
		new DownloadItemHolder(view).bindRequest(downloadView.getContext(), request);
	}
	
	@Override
	public final void onProgress(DownloadRequest request, int progress) {
		View view = downloadView.mListView.findViewWithTag(request.getUri().toString());
		new DownloadItemHolder(view).bindRequest(downloadView.getContext(), request);
	}
	
	@Override
	public final void onSuccess(DownloadRequest request) {
		Logger.error("onDownloadComplete", "DownloadId : " + request.getSequence());
		// Reload the in-progress list and give each request the view's listener again, so later
		// events for those requests keep reaching this view before the adapter is refreshed.
		downloadView.downloads = downloadView.downloadManager.getDownloading();
		int i = 0;
		for (int size = downloadView.downloads.size(); i < size; i++) {
			downloadView.downloads.get(i).setListener(downloadView.listener);
		}
		downloadView.adapter.setDownloads(downloadView.downloads);
		downloadView.run();
	}
	
	@Override
	public final void onFailure(DownloadRequest request) {
		View view = downloadView.mListView.findViewWithTag(request.getUri().toString());
		new DownloadItemHolder(view).bindRequest(downloadView.getContext(), request);
	}
	
	@Override
	public final void onCancel(DownloadRequest request) {
		View view = downloadView.mListView.findViewWithTag(request.getUri().toString());
		new DownloadItemHolder(view).bindRequest(downloadView.getContext(), request);
	}
}
