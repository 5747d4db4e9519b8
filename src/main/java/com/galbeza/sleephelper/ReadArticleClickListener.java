package com.galbeza.sleephelper;

import android.view.View;

import c.t.m.g.d;

import com.galbeza.sleephelper.bean.ArticleDetail;

/**
 * Opens the album article captured when the track loaded.
 */
final class ReadArticleClickListener implements View.OnClickListener {
    private MusicPlayActivity activity;

    private final ArticleDetail article;

    ReadArticleClickListener(MusicPlayActivity activity, ArticleDetail article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public final void onClick(View view) {
        // Uses the aid captured at construction, even if the screen has since loaded another
        // track.
        d.c(activity.getContext(), article.aid);
    }
}
