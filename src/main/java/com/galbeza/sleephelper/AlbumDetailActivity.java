/*
 * Shows one album: it reads the category id from its intent, posts it to the category view
 * endpoint and fills a list header and a track list from the AlbumListResponse. While the screen
 * exists it binds to the music playback service and listens for player broadcasts through helper
 * objects built with this activity, and onDestroy releases the binding, the receiver and the
 * adapter's registration. The progress layout switches between loading, content and an error state
 * with a retry listener. The header's expand arrow toggles the full description and keeps its
 * expanded flag in the button's tag.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.AlbumDetail;
import com.galbeza.sleephelper.bean.AlbumListResponse;
import com.galbeza.sleephelper.adapter.PlayMusicAdapter;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.ui.ProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class AlbumDetailActivity extends TitleBarActivity implements
		ResponseCallback {

	/**
	 * The album id travels as the "cat_id" extra, which loadAlbum reads back with 0 as the
	 * default.
	 */
	public static Intent createIntent(Context context, int albumId) {
		Intent intent = new Intent();
		intent.setClass(context, AlbumDetailActivity.class);
		intent.putExtra("cat_id", albumId);
		return intent;
	}

	private ImageView headerImage;
	private TextView titleView;
	private TextView descView;
	private ImageView expandButton;
	private TextView describeView;
	@InjectView(R.id.listview)
	public ListView mListView;
	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;

	private AlbumDetail album;

	PlayMusicAdapter adapter;

	/**
	 * Token returned by MusicServiceBinder.bind in onCreate and handed back to unbind in
	 * onDestroy.
	 */
	private MusicServiceBinder.BindToken serviceBinding;

	/**
	 * Handed to the adapter in onSuccess; this class never assigns it, so the adapter gets
	 * whatever value the field holds at that moment.
	 */
	MusicPlayService musicService;
	private BroadcastReceiver playbackReceiver = new AlbumDetailReceiver(this);

	private ServiceConnection serviceConnection = new AlbumDetailServiceConnection(
			this);

	/**
	 * Shows the loading state and posts the id as a string; the reply arrives through this
	 * activity's onSuccess or onFailure. A missing extra sends "0".
	 */
	final void loadAlbum() {
		mProgressLayout.showLoading();

		int catId = getIntent().getIntExtra("cat_id", 0);
		Map<String, String> params = new HashMap<String, String>();
		params.put("cat_id", String.valueOf(catId));
		ApiRequest.request("http://www.sleepserver.example/app/category.php?ac=view", params,
				AlbumListResponse.class, this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.album_expand:
			// The tag is the expanded flag, first set to false in onCreate; each click flips it
			// and shows or hides the full description with the matching arrow.
			boolean isExpand = (Boolean) expandButton.getTag();
			if (!isExpand) {
				expandButton.setTag(true);
				describeView.setVisibility(View.VISIBLE);
				expandButton.setImageResource(R.drawable.album_more_detail_up);
			} else {
				expandButton.setTag(false);
				describeView.setVisibility(View.GONE);
				expandButton
						.setImageResource(R.drawable.album_more_detail_down);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lately_play);

		getSupportTitleBar().showBackButton();

		// The token is kept so onDestroy can release this binding.
		serviceBinding = MusicServiceBinder.bind(this, serviceConnection);

		// 注册广播接收器
		IntentFilter filter = CommonUtils.createPlayerIntentFilter();
		// Registered here and unregistered in onDestroy, so the receiver gets broadcasts only
		// while this activity exists; the filter is passed as a copy.
		registerReceiver(playbackReceiver, new IntentFilter(filter));

		loadAlbum();

		ListView listView = mListView;
		View view = View.inflate(this, R.layout.album_header_view, null);
		headerImage = (ImageView) view.findViewById(R.id.album_image);
		titleView = (TextView) view.findViewById(R.id.album_title);
		descView = (TextView) view.findViewById(R.id.album_desc);
		expandButton = (ImageView) view.findViewById(R.id.album_expand);
		describeView = (TextView) view.findViewById(R.id.album_describe);

		expandButton.setTag(false);

		expandButton.setOnClickListener(this);
		// As a header view it scrolls with the tracks and sits above the adapter's rows.
		listView.addHeaderView(view);

	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate set up; the adapter exists only after a successful load, hence
		// the null check.
		MusicServiceBinder.unbind(serviceBinding);
		unregisterReceiver(playbackReceiver);
		if (adapter != null) {
			adapter.unregister();
		}
		super.onDestroy();
	}

	@Override
	public void onFailure(String msg, int code) {
		mProgressLayout.showError();
		// Any failed load leaves the error state with a retry listener built from this activity.
		mProgressLayout.setOnRetryListener(new AlbumDetailClickListener(this));

	}

	@Override
	public void onSuccess(Object result, int code) {
		mProgressLayout.showContent();
		AlbumListResponse response = (AlbumListResponse) result;
		// album stays null until this point, so the header text is only filled from here.
		album = response.data;
		ImageLoader.getInstance().displayImage(album.pic, headerImage,
				CommonUtils.createDefaultImageOptions());
		getSupportTitleBar().setTitle(album.title);
		titleView.setText(album.title);
		descView.setText(album.brief);
		describeView.setText(album.brief);
		// The tracks are the list inside the same response data as album, and the adapter gets the
		// current musicService value.
		adapter = new PlayMusicAdapter(this, response.data.list);
		adapter.setPlayService(musicService);
		mListView.setAdapter(adapter);
	}

}
