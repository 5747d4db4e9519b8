/*
 * Dialog button handler that quits the app; it ignores the dialog and which button was pressed, so
 * every button it is set on exits.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;

import com.galbeza.sleephelper.app.ActivityStack;
import com.galbeza.sleephelper.im.rong.RongHelper;

/**
 * Drops the chat connection, then finishes every activity in the stack.
 */
final class ExitAppListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        RongHelper.disconnect();
        ActivityStack.getInstance().finishAll();
    }
}
