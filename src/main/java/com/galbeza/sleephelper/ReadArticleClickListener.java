/*
 * When the read-article button is tapped, opens the detail screen for the aid of the article that
 * onSuccess attached for the current music detail.
 */
package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

import com.galbeza.sleephelper.bean.ArticleDetail;

final class ReadArticleClickListener implements View.OnClickListener {
    private MusicPlayActivity activity;

    private final ArticleDetail article;

    ReadArticleClickListener(MusicPlayActivity activity, ArticleDetail article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        CommonUtils.startArticleDetailActivity(activity.getContext(), article.aid);
    }
}
