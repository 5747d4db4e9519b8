/*
 * Handles the result of the recently-played request for LatelyPlayActivity. A non-empty list is
 * copied into AlbumMusic entries and shown through a PlayMusicAdapter with deletion enabled; an
 * empty list shows the empty state; a failure hides loading and installs a retry that calls
 * loadHistory again.
 */
package com.galbeza.sleephelper;

import app.util.CommonUtils;

import com.galbeza.sleephelper.adapter.PlayMusicAdapter;
import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.bean.Music;
import com.galbeza.sleephelper.bean.MusicResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activity so RetryClickListener can reach loadHistory through it.
 */
final class LatelyPlayResponseHandler implements ResponseCallback {
	final LatelyPlayActivity activity;

	LatelyPlayResponseHandler(LatelyPlayActivity activity) {
		this.activity = activity;
	}

	public final void onFailure(String msg, int code) {
		activity.mProgressLayout.hideLoading();
		activity.mProgressLayout.setRetryListener(new RetryClickListener(this));
	}

	public final void onSuccess(Object resObj, int code) {
		MusicResponse res = (MusicResponse)resObj;
		// When CommonUtils.isEmptyList returns true for the data, only the empty state is shown and
		// no adapter is built.
		if(!CommonUtils.isEmptyList(res.data)) {
			activity.mProgressLayout.showContent();
			List<AlbumMusic> playMusic = new ArrayList<AlbumMusic>();
			int len = res.data.size();
			for (int i = 0; i < len; i++) {
				Music m = res.data.get(i);
				AlbumMusic music = new AlbumMusic();
				music.mid = m.mid;
				// Both id and music_id take the song's music_id; mname becomes the title.
				music.id = m.music_id;
				music.music_id = m.music_id;
				music.title = m.mname;
				music.url = m.url;
				music.bnum = m.bnum;
				music.pnum = m.pnum;
				music.znum = m.znum;
				playMusic.add(music);
			}
			// The adapter is configured fully before setAdapter, and it is stored on the activity,
			// replacing any earlier one.
			activity.adapter = new PlayMusicAdapter(activity.getContext(), playMusic);
			activity.adapter.setPlayService(activity.musicService);
			activity.adapter.enableDeleteButton();
			activity.adapter.setRequestUrl("http://www.sleep.example/app/user.php?ac=delhistory");
			activity.mListView.setAdapter(activity.adapter);
		}else{
			activity.mProgressLayout.showEmpty();
		}
	}
}
