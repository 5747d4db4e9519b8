/*
 * Binds ArticleStepActivity's eight view fields for ButterKnife and clears them again. inject
 * resolves each id within source and casts it to the field's type; the collect and share buttons
 * stay plain View. reset sets every one of those fields to null.
 */
package com.galbeza.sleephelper;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

public class ArticleStepActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ArticleStepActivity target, Object source) {
    // findRequiredView fails with the quoted field description when an id is absent, so all eight
    // ids must exist in the inflated layout.
    target.mArticleCollect = finder.findRequiredView(source, R.id.article_collect, "field 'mArticleCollect'");
    target.mArticleShare = finder.findRequiredView(source, R.id.article_share, "field 'mArticleShare'");
    target.mViewPager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mArticleImage = (ImageView) finder.findRequiredView(source, R.id.article_image, "field 'mArticleImage'");
    target.mTotalPage = (TextView) finder.findRequiredView(source, R.id.tv_total_page, "field 'mTotalPage'");
    target.mCurrentPage = (TextView) finder.findRequiredView(source, R.id.tv_current_page, "field 'mCurrentPage'");
    target.mCollectStatus = (ImageView) finder.findRequiredView(source, R.id.collect_status, "field 'mCollectStatus'");
    target.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
  }

  public static void reset(ArticleStepActivity target) {
    target.mArticleCollect = null;
    target.mArticleShare = null;
    target.mViewPager = null;
    target.mArticleImage = null;
    target.mTotalPage = null;
    target.mCurrentPage = null;
    target.mCollectStatus = null;
    target.mProgressLayout = null;
  }
}
