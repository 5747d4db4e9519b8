/*
 * When the next button is tapped, moves the bound music service to the next track, and does
 * nothing while no service is bound.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    private MusicPlayActivity activity;

    NextClickListener(MusicPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (this.activity.playService != null) {
            activity.playService.next();
        }
    }
}
