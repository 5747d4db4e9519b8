/*
 * When its dialog button is pressed, sends an encouragement with no text by passing null as the
 * message to the static sendEncourage.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;

final class FriendPageDefaultClickListener implements DialogInterface.OnClickListener {

    private FriendPageActivity activity;

    FriendPageDefaultClickListener(FriendPageActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // FriendPageInputDialogListener calls the same method with typed text instead of null.
        FriendPageActivity.sendEncourage(activity, null);
    }
}
