/*
 * Binds RegisterActivity's register button and phone input by id into its public fields for
 * ButterKnife, and reset sets both back to null. Both ids must be present in the inflated layout.
 */
package com.galbeza.sleephelper;

import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

public class RegisterActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final RegisterActivity target, Object source) {
        target.mInstantRegister = (Button) finder.findRequiredView(source, R.id.instant_register, "field 'mInstantRegister'");
        target.mInputPhone = (EditText) finder.findRequiredView(source, R.id.input_phone, "field 'mInputPhone'");
    }

    public static void reset(RegisterActivity target) {
        target.mInstantRegister = null;
        target.mInputPhone = null;
    }
}
