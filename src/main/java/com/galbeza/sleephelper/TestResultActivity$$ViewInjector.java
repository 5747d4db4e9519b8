/*
 * Binds thirteen views of the test-result screen into TestResultActivity's public fields by
 * resource id, and reset sets each of those fields back to null.
 */
package com.galbeza.sleephelper;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.AreaChartsView;
import com.galbeza.sleephelper.ui.ProgressLayout;

public class TestResultActivity$$ViewInjector {
  /**
   * Each lookup goes through ButterKnife's finder, so the same code serves whether source is an
   * activity or a view. A missing id fails with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder,
      TestResultActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.charts_view, "field 'mChartsView'");
    target.mChartsView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.renote_view, "field 'mRenoteView'");
    target.mRenoteView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recommend_music_view, "field 'mRecommendMusicView'");
    // The two recommendation containers are kept as plain View with no cast; the activity only
    // changes their visibility.
    target.mRecommendMusicView = view;
    view = finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
    target.mProgressLayout = (ProgressLayout) view;
    view = finder.findRequiredView(source, R.id.test_image, "field 'mTestImage'");
    target.mTestImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.test_points, "field 'mTestPoints'");
    target.mTestPoints = (TextView) view;
    view = finder.findRequiredView(source, R.id.recommend_article_view, "field 'mRecommendArticleView'");
    target.mRecommendArticleView = view;
    view = finder.findRequiredView(source, R.id.recommend_music, "field 'mRecommendMusic'");
    target.mRecommendMusic = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.test_type, "field 'mTestType'");
    target.mTestType = (TextView) view;
    view = finder.findRequiredView(source, R.id.area_charts, "field 'mAreaCharts'");
    target.mAreaCharts = (AreaChartsView) view;
    view = finder.findRequiredView(source, R.id.recommend_article, "field 'mRecommendArticle'");
    target.mRecommendArticle = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.my_physique, "field 'mMyPhysique'");
    target.mMyPhysique = (TextView) view;
    // The id and the field name differ here: testnote_view fills mTestNoteDesc, which holds the
    // result description rows.
    view = finder.findRequiredView(source, R.id.testnote_view, "field 'mTestNoteDesc'");
    target.mTestNoteDesc = (LinearLayout) view;
  }

  /**
   * Clears every reference set in inject, so a field added there also needs a matching line here.
   */
  public static void reset(TestResultActivity target) {
    target.mChartsView = null;
    target.mRenoteView = null;
    target.mRecommendMusicView = null;
    target.mProgressLayout = null;
    target.mTestImage = null;
    target.mTestPoints = null;
    target.mRecommendArticleView = null;
    target.mRecommendMusic = null;
    target.mTestType = null;
    target.mAreaCharts = null;
    target.mRecommendArticle = null;
    target.mMyPhysique = null;
    target.mTestNoteDesc = null;
  }
}
