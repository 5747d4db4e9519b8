/*
 * Fills ModifyNameActivity's nickname field and character counter from the inflated layout,
 * failing with the quoted field name if an id is missing. reset nulls both fields so the views are
 * released.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ModifyNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, ModifyNameActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_nickname, "field 'mUserNickName'");
    target.mUserNickName = (EditText) view;
    view = finder.findRequiredView(source, R.id.input_number, "field 'mInputNumber'");
    target.mInputNumber = (TextView) view;
  }

  public static void reset(ModifyNameActivity target) {
    target.mUserNickName = null;
    target.mInputNumber = null;
  }
}
