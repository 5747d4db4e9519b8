/*
 * Binds and unbinds the six views of the phone verification screen for ButterKnife. inject looks
 * each one up by id and casts it into the matching public field of PhoneVerifyActivity, and reset
 * sets the same fields back to null.
 */
package com.galbeza.sleephelper;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class PhoneVerifyActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhoneVerifyActivity target, Object source) {
        // findRequiredView fails with the quoted field name when an id is absent from the inflated
        // layout, so every id listed here must exist in that layout.
        target.mInputPassword = (EditText) finder.findRequiredView(source, R.id.input_password, "field 'mInputPassword'");
        target.mVerify = (Button) finder.findRequiredView(source, R.id.btn_verify, "field 'mVerify'");
        target.mInputCode = (EditText) finder.findRequiredView(source, R.id.input_code, "field 'mInputCode'");
        target.mWaitingSecond = (TextView) finder.findRequiredView(source, R.id.waiting_second, "field 'mWaitingSecond'");
        target.mInputNickName = (EditText) finder.findRequiredView(source, R.id.input_nickname, "field 'mInputNickName'");
        target.mSendMessage = (TextView) finder.findRequiredView(source, R.id.send_message, "field 'mSendMessage'");
    }

    /**
     * Drops all six view references so the activity no longer holds views once it has been
     * unbound.
     */
    public static void reset(PhoneVerifyActivity target) {
        target.mInputPassword = null;
        target.mVerify = null;
        target.mInputCode = null;
        target.mWaitingSecond = null;
        target.mInputNickName = null;
        target.mSendMessage = null;
    }
}
