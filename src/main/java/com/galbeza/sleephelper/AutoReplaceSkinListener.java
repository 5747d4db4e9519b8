/*
 * Each time the switch changes, its new state is saved to the boolean preference
 * "auto_replace_skin" through the activity's context.
 */
package com.galbeza.sleephelper;

import android.widget.CompoundButton;

import app.util.CommonUtils;

final class AutoReplaceSkinListener implements CompoundButton.OnCheckedChangeListener {

    private ReplaceSkinActivity activity;

    AutoReplaceSkinListener(ReplaceSkinActivity a) {
        this.activity = a;
    }

    @Override
    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        CommonUtils.putBooleanPref(activity.getContext(), "auto_replace_skin", isChecked);
    }

}
