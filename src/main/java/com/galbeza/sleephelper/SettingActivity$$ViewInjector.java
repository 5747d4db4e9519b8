/*
 * Binds the settings screen's six view fields from a source object, and can clear them again. Each
 * lookup uses findRequiredView, so ButterKnife fails with a message naming the field when an id is
 * missing, instead of leaving the field null.
 */
package com.galbeza.sleephelper;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

public class SettingActivity$$ViewInjector {
  /**
   * The fields are assigned directly, which is why the matching fields in SettingActivity are
   * public.
   */
  public static void inject(ButterKnife.Finder finder, final com.galbeza.sleephelper.SettingActivity target, Object source) {
    target.mUpdateHint = (TextView) finder.findRequiredView(source, R.id.update_hint, "field 'mUpdateHint'");
    target.mTimerOptions = (LinearLayout) finder.findRequiredView(source, R.id.timer_options, "field 'mTimerOptions'");
    target.mDataCache = (TextView) finder.findRequiredView(source, R.id.tv_data_cache, "field 'mDataCache'");
    target.mTimerCount = (TextView) finder.findRequiredView(source, R.id.timer_count, "field 'mTimerCount'");
    target.mTimerToggle = (ToggleButton) finder.findRequiredView(source, R.id.timer_toggle, "field 'mTimerToggle'");
    target.mLogout = (Button) finder.findRequiredView(source, R.id.btn_logout, "field 'mLogout'");
  }

  /**
   * Nulls every injected field, so the target no longer holds references to its views.
   */
  public static void reset(com.galbeza.sleephelper.SettingActivity target) {
    target.mUpdateHint = null;
    target.mTimerOptions = null;
    target.mDataCache = null;
    target.mTimerCount = null;
    target.mTimerToggle = null;
    target.mLogout = null;
  }
}
