/*
 * Shows the download repository's tasks in a list, one row per task with a title, progress bar,
 * downloaded and total sizes, a state icon and a delete button. The constructor takes the task
 * list from the DownloadRepository singleton, registers this adapter's handler with it, and
 * numbers each task by its index. Reload repeats that numbering and refreshes the list; it runs
 * when a row is bound in the FAILED or COMPLETE state. Tapping the state icon starts or pauses the
 * row's task through the repository. Tapping delete opens a confirmation dialog whose confirm
 * button is handled by DeleteConfirmListener.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.temp.download.DownloadRepository;
import com.galbeza.sleephelper.temp.download.DownloadState;
import com.galbeza.sleephelper.temp.download.DownloadTask;
import com.galbeza.sleephelper.tools.LogUtil;

import java.util.List;

public class DownLoadAdapter extends BaseAdapter {
	private Context context;
	DownloadRepository downloadRepository;
	
	ListView listView;

	private List<DownloadTask> downloads;
	
	private LayoutInflater inflater;
	
	final class ViewHolder {
		TextView titleView;
		ImageView stateView;
		ProgressBar progressBar;
		TextView downloadSizeView;
		TextView totalSizeView;
		Button deleteButton;
	}
	
	/**
	 * Field initializers run before the constructor body, so the handler already exists when it is
	 * passed to the repository.
	 */
	private Handler handler = new DownloadHandler(this);
	
	public DownLoadAdapter(Context context) {
		this.context = context;
		downloadRepository = DownloadRepository.getInstance(context);
		inflater = LayoutInflater.from(context);
		downloadRepository.setHandler(handler);
		downloads = downloadRepository.getDownloads();
		// Each task's position is set to its index in downloads; this must be redone whenever the
		// list is replaced, as reload does.
		for (int i = 0; i < downloads.size(); i++) {
			DownloadTask task = downloads.get(i);
			task.setPosition(i);
		}
	}
	
	private DownloadTask getDownloadAt(int position) {
		return downloads.get(position);
	}
	
	/**
	 * Only DOWNLOADING shows the pause icon, and NORMAL, PAUSE, WAITING and FAILED show the play
	 * icon. COMPLETE sets no image, and both FAILED and COMPLETE re-read the list from the
	 * repository.
	 */
	final void updateStateView(DownloadState state, ImageView btn) {
		switch (state) {
		case NORMAL:
			btn.setImageResource(R.drawable.ic_music_list_play);
			LogUtil.log("立即下载");
			break;
		case PAUSE:
			btn.setImageResource(R.drawable.ic_music_list_play);
			LogUtil.log("继续下载");
			break;
		case WAITING:
			btn.setImageResource(R.drawable.ic_music_list_play);
			LogUtil.log("等待下载");
			break;
		case DOWNLOADING:
			btn.setImageResource(R.drawable.ic_music_list_pause);
			LogUtil.log("正在下载");
			break;
		case FAILED:
			btn.setImageResource(R.drawable.ic_music_list_play);
			LogUtil.log("下载失败");
			reload();
			break;
		case COMPLETE:
			LogUtil.log("下载完成");
			reload();
			break;
		}
	}

	@Override
	public int getCount() {
		return downloads.size();
	}

	@Override
	public Object getItem(int position) {
		return getDownloadAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated once and its child views are cached in a ViewHolder stored as the
		// tag. A recycled row reuses that holder, so every field below is reset because the row
		// may now show a different task.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listview_music_download, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.music_title);
			holder.downloadSizeView = (TextView) convertView.findViewById(R.id.download_size);
			holder.totalSizeView = (TextView) convertView.findViewById(R.id.total_size);
			holder.stateView = (ImageView) convertView.findViewById(R.id.download_state);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.download_bar);
			holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DownloadTask task = getDownloadAt(position);
		
		updateStateView(task.getState(), holder.stateView);
		
		LogUtil.log(task.getUrl());
		
		holder.titleView.setText(task.getName());

		// The bar's scale is the task's byte counts, so 300 of 1200 downloaded fills a quarter of
		// it.
		holder.progressBar.setMax(task.getTotalSize());
		holder.progressBar.setProgress(task.getDownloadSize());
		
		// A fresh listener is created on every bind, so a recycled row acts on the task it
		// currently shows.
		holder.stateView.setOnClickListener(new DownloadClickListener(task));
		
		holder.downloadSizeView.setText(app.util.CommonUtils.formatDuration(task.getDownloadSize()));
		holder.totalSizeView.setText(app.util.CommonUtils.formatDuration(task.getTotalSize()));

		holder.deleteButton.setOnClickListener(new DeleteClickListener(task));
		
		return convertView;
	}
	
	final class DeleteClickListener implements View.OnClickListener {

		/**
		 * The enclosing adapter is captured so the dialog can be built with the adapter's context.
		 */
		DownLoadAdapter adapter = DownLoadAdapter.this;
		DownloadTask download;
		
		public DeleteClickListener(DownloadTask download) {
			this.download = download;
		}
		
		@Override
		public final void onClick(View v) {
			
			final GlobalDialog dialog = new GlobalDialog(adapter.context);
			
			dialog.setMessage(R.string.del_music_download);
			
			dialog.setNegativeButton(R.string.cancel, null);
			// The confirm handler receives this listener, which carries the task to delete.
			dialog.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this));
			
			dialog.show();
		}
	}
	
	private void reload() {
		downloads = downloadRepository.getDownloads();
		for (int i = 0; i < downloads.size(); i++) {
			DownloadTask task = downloads.get(i);
			task.setPosition(i);
		}
		notifyDataSetChanged();
	}
	
	public final class DownloadClickListener implements View.OnClickListener {
		
		private DownLoadAdapter adapter = DownLoadAdapter.this;
		
		private DownloadTask download;
		
		public DownloadClickListener(final DownloadTask download) {
			this.download = download;
		}
		
		@Override
		public final void onClick(View v) {
			DownloadState state = download.getState();
			// NORMAL and PAUSE start the task and DOWNLOADING pauses it. Clicks in WAITING, FAILED
			// or COMPLETE do nothing.
			switch (state) {
			case NORMAL:
				adapter.downloadRepository.start(download);
				break;
			case DOWNLOADING:
				adapter.downloadRepository.pause(download);
				break;
			case PAUSE:
				adapter.downloadRepository.start(download);
			}
		}
	}

	public final void setListView(ListView listView) {
		this.listView = listView;
	}
}
