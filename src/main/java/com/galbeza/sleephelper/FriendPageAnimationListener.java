/*
 * Ties the visibility of the activity's mPlusOne view to an animation: it is shown when the
 * animation starts and removed from layout when it ends.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.view.animation.Animation;

final class FriendPageAnimationListener implements Animation.AnimationListener {

    private FriendPageActivity activity;

    FriendPageAnimationListener(FriendPageActivity a) {
        this.activity = a;
    }

    @Override
    public final void onAnimationStart(Animation arg0) {
        activity.mPlusOne.setVisibility(View.VISIBLE);
    }

    /**
     * A repeat changes nothing, so mPlusOne stays visible through every cycle.
     */
    @Override
    public final void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public final void onAnimationEnd(Animation arg0) {
        activity.mPlusOne.setVisibility(View.GONE);
    }
}
