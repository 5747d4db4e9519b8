/*
 * Forwards every click on the view it is set on to the album detail activity's loadAlbum,
 * whichever view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class AlbumDetailClickListener implements View.OnClickListener {

    private AlbumDetailActivity activity;

    AlbumDetailClickListener(AlbumDetailActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadAlbum();
    }
}
