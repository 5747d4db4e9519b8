/*
 * Handles the reply to the collected-music request for a MusicCollectView. A non-empty result
 * pauses the view, converts each Music into an AlbumMusic, and attaches a new PlayMusicAdapter to
 * the view's list. An empty result shows the content, and a failure shows the error state.
 */
package com.galbeza.sleephelper.view;

import com.galbeza.sleephelper.adapter.PlayMusicAdapter;
import com.galbeza.sleephelper.bean.AlbumMusic;
import com.galbeza.sleephelper.bean.Music;
import com.galbeza.sleephelper.bean.MusicResponse;
import com.galbeza.sleephelper.network.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

final class MusicCollectCallback implements ResponseCallback {
	private MusicCollectView collectView;
	
	MusicCollectCallback(MusicCollectView view) {
		collectView = view;
	}
	
	@Override
	public final void onSuccess(Object object, final int requestCode) {
		final MusicResponse ret = (MusicResponse) object;
		if (!app.util.CommonUtils.isEmptyList(ret.data)) {
			collectView.pause();
			final List<AlbumMusic> list = new ArrayList<AlbumMusic>();
			final int size = ret.data.size();
			for (int i = 0; i < size; i++) {
				final Music data = ret.data.get(i);
				final AlbumMusic albumMusic = new AlbumMusic();
				// Both id and music_id take the Music's music_id, so the row keeps the same key
				// whichever field a reader uses.
				albumMusic.id = data.music_id;
				albumMusic.music_id = data.music_id;
				albumMusic.title = data.mname;
				albumMusic.url = data.url;
				albumMusic.bnum = data.bnum;
				albumMusic.pnum = data.pnum;
				albumMusic.znum = data.znum;
				list.add(albumMusic);
			}

			// Each success replaces the view's adapter field with a new one that shares the view's
			// play service and has its delete button enabled.
			collectView.adapter = new PlayMusicAdapter(collectView.getContext(), list);
			collectView.adapter.setPlayService(collectView.playService);
			collectView.adapter.enableDeleteButton();
			collectView.adapter.setRequestUrl("http://www.app-host.example/app/user.php?ac=dmcollect");
			collectView.mListView.setAdapter(collectView.adapter);
			return;
		}

		// Reached only when isEmptyList reports the data empty, because the filled branch returns
		// above.
		collectView.showContent();
	}

	@Override
	public final void onFailure(String msg, int msgCode) {
		collectView.showError();
	}
}
