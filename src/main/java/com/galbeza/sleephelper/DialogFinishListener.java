/*
 * Closes the sleep test activity when the dialog button it is attached to is pressed, whichever
 * button that is.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;

final class DialogFinishListener implements DialogInterface.OnClickListener {

    private SleepTestActivity activity;

    DialogFinishListener(SleepTestActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
