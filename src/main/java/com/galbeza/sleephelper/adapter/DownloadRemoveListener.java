/*
 * On confirming removal, cancels the download in the outer adapter's manager, removes it from the
 * downloads list and redraws, then runs the optional listener, which therefore sees the list
 * already updated.
 */
package com.galbeza.sleephelper.adapter;

import android.content.DialogInterface;

final class DownloadRemoveListener implements android.content.DialogInterface.OnClickListener {
	
	private DownloadListAdapter.DeleteClickListener clickListener;

	DownloadRemoveListener(DownloadListAdapter.DeleteClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		clickListener.outer.manager.cancel(clickListener.download);
		clickListener.outer.downloads.remove(clickListener.download);
		clickListener.outer.notifyDataSetChanged();
		
		if (clickListener.outer.listener != null) {
			clickListener.outer.listener.run();
		}
	}
}
