/*
 * Tile click handler for RecomListAdapter: opens the album detail screen for the tile's cat_id
 * with the adapter's context.
 */
package com.galbeza.sleephelper.adapter;

import android.view.View;

import com.galbeza.sleephelper.bean.RecomMusic;

import app.util.CommonUtils;

final class RecomMusicClickListener implements View.OnClickListener {

	private RecomListAdapter adapter;
	private final RecomMusic music;

	RecomMusicClickListener(RecomListAdapter adapter, RecomMusic music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public final void onClick(View v) {
		CommonUtils.startAlbumDetailActivity(adapter.context, music.cat_id);
	}
}
