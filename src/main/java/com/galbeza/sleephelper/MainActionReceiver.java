/*
 * Passes player, timer, skin and session broadcasts on to MainActivity. A timer reaching zero, a
 * skin change and being taken offline by another client become messages 0, 1 and 2 on the
 * activity's handler. Play, pause, stop and background changes update the views directly here.
 */
package com.galbeza.sleephelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.util.CommonUtils;

final class MainActionReceiver extends BroadcastReceiver {

    private MainActivity mainActivity;

    MainActionReceiver(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action.equals("com.galbeza.sleephelper.timer")) {
            // The long extra is narrowed to int. A missing extra gives -1, so only an explicit 0
            // sends message 0, which stops the music service.
            int leftTime = (int) intent.getLongExtra("BUNDLE_KEY_TIME", -1L);
            if (leftTime == 0) {
                mainActivity.handler.sendEmptyMessage(0);
            }
        } else if (action.equals("com.galbeza.sleephelper.play")) {
            ImageView musicStatus = mainActivity.mMusicStatus;
            // Each play broadcast starts a fresh rotation on the status icon, and the linear
            // interpolator keeps the spin at constant speed.
            Animation animation = AnimationUtils.loadAnimation(mainActivity,
                    R.anim.rotate_animation);
            animation.setInterpolator(new LinearInterpolator());
            if (animation != null) {
                musicStatus.startAnimation(animation);
            }
        } else if (action.equals("com.galbeza.sleephelper.pause")
                || action.equals("com.galbeza.sleephelper.stop")) {
            // Pause and stop both simply halt the icon's rotation.
            mainActivity.mMusicStatus.clearAnimation();
        } else if (action.equals("com.galbeza.sleephelper.bg_change")) {
            // Reads the saved skin drawable from preferences and falls back to main_drak_bg2 when
            // none is stored.
            int skinId = CommonUtils.getIntPref(mainActivity, "skin_id",
                    R.drawable.main_drak_bg2);
            mainActivity.getWindow().setBackgroundDrawableResource(skinId);
        } else if (action.equals("com.galbeza.sleephelper.skin_change")) {
            mainActivity.handler.sendEmptyMessage(1);
        } else if (action.equals("OFFLINE_BY_OTHER_CLIENT")) {
            mainActivity.handler.sendEmptyMessage(2);
        }
    }
}
