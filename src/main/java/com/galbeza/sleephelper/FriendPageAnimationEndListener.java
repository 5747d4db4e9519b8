package com.galbeza.sleephelper;

import android.view.animation.Animation;

/**
 * Refreshes friend info once the animation has finished.
 */
final class FriendPageAnimationEndListener implements Animation.AnimationListener {

    private FriendPageActivity activity;

    FriendPageAnimationEndListener(FriendPageActivity a) {
        this.activity = a;
    }

    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.loadFriendInfo();
    }
}
