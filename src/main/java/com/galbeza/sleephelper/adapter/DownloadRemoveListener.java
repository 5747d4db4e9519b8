package com.galbeza.sleephelper.adapter;

import android.content.DialogInterface;

final class DownloadRemoveListener implements android.content.DialogInterface.OnClickListener {
	
	private DownloadListAdapter.DeleteClickListener holder;

	DownloadRemoveListener(DownloadListAdapter.DeleteClickListener holder) {
		this.holder = holder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		holder.outer.manager.cancel(holder.download);
		holder.outer.downloads.remove(holder.download);
		holder.outer.notifyDataSetChanged();
		
		if (holder.outer.listener != null) {
			holder.outer.listener.run();
		}
	}
}
