/*
 * Shows or hides the settings screen's timer options as the switch flips. Turning it off also
 * hides the countdown, stops the pending tick and, if the service is bound, cancels the timer.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.CompoundButton;

final class TimerSwitchListener implements CompoundButton.OnCheckedChangeListener {

    private SettingActivity activity;

    TimerSwitchListener(SettingActivity a) {
        this.activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean checked) {
        if (checked) {
            activity.mTimerOptions.setVisibility(View.VISIBLE);
            // Turning the switch on also removes any pending timerRunnable, so the countdown stops
            // updating until something posts it again.
            activity.handler.removeCallbacks(activity.timerRunnable);
        } else {
            activity.mTimerCount.setVisibility(View.GONE);
            activity.mTimerOptions.setVisibility(View.GONE);
            activity.handler.removeCallbacks(activity.timerRunnable);
            // The null check covers a flip that happens before TimerServiceConnection has set
            // timerService.
            if (activity.timerService != null)
                activity.timerService.cancelTimer();
        }
    }

}
