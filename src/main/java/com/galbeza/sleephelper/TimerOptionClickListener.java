package com.galbeza.sleephelper;

import android.view.View;

/**
 * Starts the timer option this button was created for.
 */
final class TimerOptionClickListener implements View.OnClickListener {

    private SettingActivity activity;
    private final int minutes;

    TimerOptionClickListener(SettingActivity a, int minutes) {
        this.activity = a;
        this.minutes = minutes;
    }

    @Override
    public final void onClick(View v) {
        // minutes is fixed when the listener is built, one per option.
        activity.timerService.startTimer(minutes);
        SettingActivity.refreshTimer(activity);
    }

}
