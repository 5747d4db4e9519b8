/*
 * Binds the grid field of a TestTopicView from the source through the finder as a required view,
 * and reset sets it back to null.
 */
package com.galbeza.sleephelper.view;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.ui.NoneGridView;

public class TestTopicView$$ViewInjector
{

  public static void inject( ButterKnife.Finder finder, final TestTopicView target, Object source )
  {
    target.mNoneGridView = ( ( NoneGridView ) finder.findRequiredView( source, R.id.none_gridview, "field 'mNoneGridView'" ) );
  }

  public static void reset( TestTopicView target )
  {
    target.mNoneGridView = null;
  }
}
