/*
 * On confirming a downloaded song's removal, cancels its download request, drops the song from the
 * adapter's list and redraws, then notifies the adapter's optional data listener.
 */
package com.galbeza.sleephelper.adapter;

import android.content.DialogInterface;
import android.net.Uri;

import com.galbeza.sleephelper.download.DownloadRequest;

final class DownloadDeleteConfirmListener implements DialogInterface.OnClickListener {
	
	private DownloadedMusicAdapter.DownloadDeleteClickListener clickListener;

	DownloadDeleteConfirmListener(DownloadedMusicAdapter.DownloadDeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The request is rebuilt from the song: its artist field is parsed as the request URI and
		// its path as the local URI, and that request is what cancel receives.
		Uri uri = Uri.parse(clickListener.music.artist);
		DownloadRequest request = new DownloadRequest(uri);

		request.setLocalUri(Uri.parse(clickListener.music.path));
		clickListener.adapter.downloadManager.cancel(request);
		clickListener.adapter.getItems().remove(clickListener.music);
		clickListener.adapter.notifyDataSetChanged();

		if (clickListener.adapter.dataListener != null) {
			clickListener.adapter.dataListener.run();
		}
	}
}
