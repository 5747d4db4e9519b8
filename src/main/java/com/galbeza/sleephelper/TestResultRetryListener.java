/*
 * Retries loading the test result when the user taps the retry view.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class TestResultRetryListener
  implements View.OnClickListener
{
  private TestResultActivity activity;
  
  TestResultRetryListener(TestResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.activity.loadResult();
  }
}
