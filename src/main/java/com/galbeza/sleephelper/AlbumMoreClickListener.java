/*
 * Forwards every click on the view it is set on to the album more activity's loadFirstPage,
 * whichever view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class AlbumMoreClickListener implements View.OnClickListener {

    private AlbumMoreActivity activity;

    AlbumMoreClickListener(AlbumMoreActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadFirstPage();
    }
}
