/*
 * Copies MainActivity's four view references out of the inflated layout and clears them again.
 * inject calls findRequiredView once per id, so a layout that lacks any of these ids fails at
 * once, with the quoted field name in the error. reset nulls the same four fields so the activity
 * stops holding those views.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.NavigationBar;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_status_bg, "field 'mMusicStatusBg'");
    target.mMusicStatusBg = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tabindicator, "field 'mIndicatorLayout'");
    target.mIndicatorLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.navigation_bar, "field 'mNavigationBar'");
    target.mNavigationBar = (NavigationBar) view;
    view = finder.findRequiredView(source, R.id.music_status, "field 'mMusicStatus'");
    target.mMusicStatus = (ImageView) view;
  }

  public static void reset(MainActivity target) {
    target.mMusicStatusBg = null;
    target.mIndicatorLayout = null;
    target.mNavigationBar = null;
    target.mMusicStatus = null;
  }
}
