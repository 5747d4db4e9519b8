/*
 * Shows the signed-in user's recent play history in a list. onCreate binds to the music play
 * service, registers a receiver for player broadcasts and sends the history request, with the
 * reply going to a separate response handler. onDestroy undoes the binding and the receiver
 * registration, and it unregisters the adapter if one exists. The adapter and musicService fields
 * are package-visible and are never assigned in this class.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.PlayMusicAdapter;
import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.bean.MusicResponse;
import com.galbeza.sleephelper.bean.User;
import com.galbeza.sleephelper.model.MusicServiceBinder;
import com.galbeza.sleephelper.network.ApiRequest;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.MusicPlayService;
import com.galbeza.sleephelper.ui.ProgressLayout;

import java.util.HashMap;
import java.util.Map;

public class LatelyPlayActivity extends TitleBarActivity {

	private MusicServiceBinder.BindToken serviceBinding;
	@InjectView(R.id.progress_layout)
	public ProgressLayout mProgressLayout;
	@InjectView(R.id.listview)
	public ListView mListView;
	/**
	 * These helpers are built in field initialisers and hold this activity, so they already exist
	 * when onCreate binds, registers and sends.
	 */
	private BroadcastReceiver stateReceiver = new LatelyPlayReceiver(this);
	private ServiceConnection serviceConnection = new LatelyPlayConnection(this);
	private ResponseCallback responseCallback = new LatelyPlayResponseHandler(
			this);
    PlayMusicAdapter adapter;
    MusicPlayService musicService;

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, LatelyPlayActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lately_play);
		getSupportTitleBar().showBackButton().setTitle(R.string.lately_play);
		serviceBinding = MusicServiceBinder
				.bind(this, serviceConnection);
		IntentFilter filter = CommonUtils.createPlayerIntentFilter();
		// Registers a copy of the player filter. This receiver must be unregistered in onDestroy.
		registerReceiver(stateReceiver, new IntentFilter(filter));
		loadHistory();
	}

	final void loadHistory() {
		mProgressLayout.showLoading();
		// A stored user is a precondition here, because its user_id is read directly.
		User user = AppContext.getInstance().getUser();
		getContext();
		int user_id = user.user_id;
		Map<String, String> params = new HashMap<>();
		// The numeric id is sent as a decimal string, so 42 becomes "42".
		params.put("user_id", String.valueOf(user_id));
		ApiRequest.send("http://www.service.example/app/user.php?ac=history",
				params, MusicResponse.class, responseCallback);
	}

	@Override
	protected void onDestroy() {
		MusicServiceBinder.unbind(serviceBinding);
		unregisterReceiver(stateReceiver);
		// adapter stays null unless something outside this class assigns it, so it is checked
		// before unregistering.
		if (adapter != null) {
			adapter.unregister();
		}
		super.onDestroy();
	}

}
