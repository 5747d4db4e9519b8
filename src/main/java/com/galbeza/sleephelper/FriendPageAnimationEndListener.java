/*
 * Only the end callback acts: it passes the stored activity to the static
 * FriendPageActivity.showLeaveMessageDialog. The start and repeat callbacks do nothing.
 */
package com.galbeza.sleephelper;

import android.view.animation.Animation;

/**
 * Opens the leave-message dialog once the +1 animation has finished.
 */
final class FriendPageAnimationEndListener implements Animation.AnimationListener {

    private FriendPageActivity activity;

    FriendPageAnimationEndListener(FriendPageActivity a) {
        this.activity = a;
    }

    /**
     * Start and repeat are no-ops, so an animation that repeats opens the dialog only once, when
     * it finally ends.
     */
    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        FriendPageActivity.showLeaveMessageDialog(activity);
    }
}
