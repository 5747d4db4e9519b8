/*
 * Turns a start-screen message into navigation. Message code 1000 opens the main screen and 1001
 * opens the guide screen. Each case then finishes the start activity, so pressing back does not
 * return to it. Any other code does nothing.
 */
package com.galbeza.sleephelper;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class AppStartHandler extends Handler {

    private AppStartActivity activity;

    AppStartHandler(AppStartActivity a) {
        this.activity = a;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The intent is built before the switch, so an unknown code still creates one that goes
        // unused.
        Intent intent = new Intent();
        switch (msg.what) {
            case 1000:
                intent.setClass(activity, MainActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 1001:
                intent.setClass(activity, GuideActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            default:
                break;
        }
    }

}
