/*
 * Forwards every click on the view it is set on to the sleep test activity's loadTest, whichever
 * view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class SleepTestClickListener implements View.OnClickListener {

    private SleepTestActivity activity;

    SleepTestClickListener(SleepTestActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadTest();
    }
}
