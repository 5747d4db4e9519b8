/*
 * Opens the detail page of one article when its view is tapped.
 */
package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

import com.galbeza.sleephelper.bean.Article;

final class ArticleClickListener
  implements View.OnClickListener
{
  private TestResultActivity activity;
  private final Article article;
  
  /**
   * The article is captured here, so each item view needs its own listener instance.
   */
  ArticleClickListener(TestResultActivity activity, Article article)
  {
    this.activity = activity;
    this.article = article;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Only the article's aid is passed on, together with the result activity's context.
    CommonUtils.startArticleDetailActivity(this.activity.getContext(), this.article.aid);
  }
}
