/*
 * On a dialog button press, reads the dialog's text field and sends the text as an encouragement.
 * If the text is blank, it shows an input-content toast instead.
 */
package com.galbeza.sleephelper;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

final class FriendPageInputDialogListener implements DialogInterface.OnClickListener {

    private FriendPageActivity activity;
    /**
     * The field the user types into; it is read only when the button is pressed.
     */
    private final EditText input;

    FriendPageInputDialogListener(FriendPageActivity a, EditText i) {
        this.activity = a;
        this.input = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Trimming comes first, so input of only spaces such as "   " becomes empty and is
        // rejected rather than sent.
        final String msg = input.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            activity.showToast(R.string.input_content);
        } else {
            FriendPageActivity.sendEncourage(activity, msg);
        }
    }
}
