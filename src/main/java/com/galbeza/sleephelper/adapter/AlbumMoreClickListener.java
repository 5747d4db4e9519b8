/*
 * Launches AlbumMoreActivity when a title row's more label in SleepMusicAdapter is tapped,
 * building the intent from the row item's cat_id and title.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.view.View;

import com.galbeza.sleephelper.AlbumMoreActivity;
import com.galbeza.sleephelper.bean.RecomItem;

final class AlbumMoreClickListener implements View.OnClickListener {
    private SleepMusicAdapter adapter;
    private final RecomItem item;

    AlbumMoreClickListener(SleepMusicAdapter adapter, RecomItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // Read from the adapter at click time.
        Context context = adapter.context;
        context.startActivity(AlbumMoreActivity.createIntent(context, item.cat_id, item.title));
    }
}
