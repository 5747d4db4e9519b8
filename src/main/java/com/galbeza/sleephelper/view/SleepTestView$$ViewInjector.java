/*
 * Binds and clears the four view fields of a SleepTestView. inject looks up each required view by
 * id from the source through the finder and casts it to the field's type, and reset sets all four
 * back to null.
 */
package com.galbeza.sleephelper.view;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;

public class SleepTestView$$ViewInjector
{

  public static void inject( ButterKnife.Finder finder, final SleepTestView target, Object source )
  {
    // The quoted field name is what the finder reports if the required view is not found.
    target.mOptionsLayout = ( ( LinearLayout ) finder.findRequiredView( source, R.id.options_layout, "field 'mOptionsLayout'" ) );
    target.mTotalPage = ( ( TextView ) finder.findRequiredView( source, R.id.tv_total_page, "field 'mTotalPage'" ) );
    target.mCurrentPage = ( ( TextView ) finder.findRequiredView( source, R.id.tv_current_page, "field 'mCurrentPage'" ) );
    target.mTopicTitle = ( ( TextView ) finder.findRequiredView( source, R.id.topic_title, "field 'mTopicTitle'" ) );
  }

  public static void reset( SleepTestView target )
  {
    target.mOptionsLayout = null;
    target.mTotalPage = null;
    target.mCurrentPage = null;
    target.mTopicTitle = null;
  }
}
