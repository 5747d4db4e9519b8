/*
 * Calls the test result activity's showMusic whenever a broadcast it is registered for arrives,
 * without looking at the intent's contents.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TestResultReceiver extends BroadcastReceiver {

    private TestResultActivity activity;

    TestResultReceiver(TestResultActivity a) {
        this.activity = a;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.showMusic();
    }
}
