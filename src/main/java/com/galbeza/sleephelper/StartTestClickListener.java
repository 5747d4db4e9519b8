/*
 * Forwards every click on the view it is set on to the start test activity's loadTopic, whichever
 * view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class StartTestClickListener implements View.OnClickListener {

    private StartTestActivity activity;

    StartTestClickListener(StartTestActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadTopic();
    }

}
