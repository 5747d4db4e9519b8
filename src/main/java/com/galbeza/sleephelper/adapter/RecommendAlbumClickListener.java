/*
 * Click handler for a single album row in RecommendAdapter. It holds the adapter and the row's
 * RecomMusic.
 */
package com.galbeza.sleephelper.adapter;

import android.view.View;

import com.galbeza.sleephelper.bean.RecomMusic;

final class RecommendAlbumClickListener implements View.OnClickListener {
    /**
     * Kept so that the context is read from the adapter at click time.
     */
    private RecommendAdapter adapter;
    private final RecomMusic music;

    RecommendAlbumClickListener(RecommendAdapter adapter, RecomMusic music) {
        this.adapter = adapter;
        this.music = music;
    }

    @Override
    public final void onClick(View v) {
        // Hands the album's cat_id and the adapter's current context to CommonUtils.startAlbumDetailActivity.
        app.util.CommonUtils.startAlbumDetailActivity(adapter.context, music.cat_id);
    }
}
