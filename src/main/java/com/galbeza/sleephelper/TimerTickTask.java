/*
 * Refreshes the timer display and posts itself again on the activity's handler every 1000 ms,
 * repeating until its callback is removed from the handler.
 */
package com.galbeza.sleephelper;

final class TimerTickTask implements Runnable {

    private SettingActivity activity;

    TimerTickTask(SettingActivity a) {
        this.activity = a;
    }

    @Override
    public final void run() {
        SettingActivity.refreshTimer(activity);
        activity.handler.postDelayed(this, 1000);
    }
}
