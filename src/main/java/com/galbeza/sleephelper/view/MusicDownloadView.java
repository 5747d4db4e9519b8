/*
 * Shows the downloads that DownloadManager reports as in progress. loadDownloads gives each
 * request the one shared MusicDownloadListener and hands the list to a DownloadListAdapter created
 * on first use. The adapter calls back into run as a Task, and run switches to the content state
 * once the adapter's list is empty.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.DownloadListAdapter;
import com.galbeza.sleephelper.callback.Task;
import com.galbeza.sleephelper.download.DownloadListener;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.download.DownloadRequest;
import com.galbeza.sleephelper.lazypager.LazyPagerView;

import java.util.List;

/**
 * 
 * 音乐下载列表
 * 
 */
@SuppressLint("InflateParams")
public class MusicDownloadView extends LazyPagerView implements Task {

	DownloadManager downloadManager;

	DownloadListener listener;

	DownloadListAdapter adapter;

	List<DownloadRequest> downloads;

	@InjectView(R.id.listview)
	public ListView mListView;

	public MusicDownloadView(Context context) {
		super(context);

		listener = new MusicDownloadListener(this);
		downloadManager = DownloadManager.getInstance(context);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.layout_divider_listview, null);
	}

	@Override
	public final void loadData() {
		loadDownloads();
	}

	public final void loadDownloads() {
		downloads = downloadManager.getDownloading();
		// With nothing downloading, the content state is shown and no adapter is created or
		// updated.
		if (app.util.CommonUtils.isEmptyList(downloads)) {
			showContent();
			return;
		}

		pause();

		int size = downloads.size();
		for (int i = 0; i < size; i++)
			downloads.get(i).setListener(listener);

		// The adapter and its ListView binding are created once; later reloads only replace its
		// downloads.
		if (adapter == null) {
			adapter = new DownloadListAdapter(getContext());
			adapter.setListener(this);

			mListView.setAdapter(adapter);
		}
		
		adapter.setDownloads(downloads);
	}
	
	/**
	 * Reached through the adapter's listener, so adapter is already set; an emptied list switches
	 * to the content state.
	 */
	@Override
	public final void run() {
		if (app.util.CommonUtils.isEmptyList(adapter.getDownloads()))
			showContent();
	}

	@Override
	public final void onRelease() {

	}
}
