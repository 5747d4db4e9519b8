/*
 * Stores the bound timer service in the settings activity and refreshes the timer display at once,
 * so the display is brought up to date as soon as the service is available.
 */
package com.galbeza.sleephelper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galbeza.sleephelper.service.TimerService;

final class TimerServiceConnection implements ServiceConnection {

    private SettingActivity activity;

    TimerServiceConnection(SettingActivity a) {
        this.activity = a;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        TimerService.TimerBinder timerBinder = (TimerService.TimerBinder) binder;
        // The field is set before refreshTimer runs, so the refresh sees the bound service.
        activity.timerService = timerBinder.getService();

        // 更新计数框显示
        SettingActivity.refreshTimer(activity);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
