/*
 * Fills ModifySignActivity's character counter and signature field from the inflated layout,
 * failing with the quoted field name if an id is missing. reset nulls both fields so the views are
 * released.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ModifySignActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ModifySignActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_number, "field 'mInputNumber'");
    target.mInputNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_sign, "field 'mUserSign'");
    target.mUserSign = (EditText) view;
  }

  public static void reset(ModifySignActivity target) {
    target.mInputNumber = null;
    target.mUserSign = null;
  }
}
