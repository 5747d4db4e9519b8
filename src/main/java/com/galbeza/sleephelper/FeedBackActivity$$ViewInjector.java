/*
 * Binds FeedBackActivity's suggestion input by id, failing if it is missing; reset clears it.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

public class FeedBackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FeedBackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_suggest, "field 'mEtSuggest'");
    target.mEtSuggest = (EditText) view;
  }

  public static void reset(FeedBackActivity target) {
    target.mEtSuggest = null;
  }
}
