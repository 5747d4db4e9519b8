/*
 * Lists the music the current user has collected. loadData posts the user's id to the collection
 * endpoint, and a MusicCollectCallback built around this view receives the MusicResponse. This
 * class never assigns adapter itself, so refreshList and onDetachedFromWindow only act once
 * something outside it has set one.
 */
package com.galbeza.sleephelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.adapter.PlayMusicAdapter;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.bean.MusicResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.lazypager.LazyPagerView;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.MusicPlayService;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 音乐收藏列表
 * 
 */
@SuppressLint("InflateParams")
public class MusicCollectView extends LazyPagerView {

	PlayMusicAdapter adapter;

	MusicPlayService playService;
	
	@InjectView(R.id.listview)
	public ListView mListView;
	
	private ResponseCallback callback;

	public MusicCollectView(Context context) {
		super(context);
		// One callback is created per view and reused for every loadData call.
		callback = new MusicCollectCallback(this);
	}

	@Override
	public final View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.layout_bg_listview, null);
	}
	
	public final void refreshList() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public final void setPlayService(MusicPlayService playService) {
		this.playService = playService;
	}

	@Override
	public final void loadData() {
		// Requires a logged-in user: getUser() must return a User, because its user_id is read
		// directly.
		User user = AppContext.getInstance().getUser();
		int user_id = user.user_id;
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", String.valueOf(user_id));
		ApiRequest.request("http://www.app-server.example/app/user.php?ac=mcollect",
				params, MusicResponse.class, callback);
	}

	@Override
	public final void onRelease() {

	}

	@Override
	protected void onDetachedFromWindow() {
		// The adapter is unregistered before the view leaves the window; if there is no adapter,
		// this step is skipped.
		if(adapter != null)
			adapter.unregister();
		
		super.onDetachedFromWindow();
	}
}
