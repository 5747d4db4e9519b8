package com.galbeza.sleephelper;

import android.view.View;

/**
 * Starts the timer option this button was created for.
 */
final class TimerOptionClickListener implements View.OnClickListener {

    private SettingActivity activity;
    private final int index;

    TimerOptionClickListener(SettingActivity a, int i) {
        this.activity = a;
        this.index = i;
    }

    @Override
    public final void onClick(View v) {
        // index is fixed when the listener is built, one per option.
        activity.timerService.startTimer(index);
        SettingActivity.refreshTimer(activity);
    }

}
