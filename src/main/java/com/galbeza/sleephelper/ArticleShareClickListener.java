package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

/**
 * Shares one step of the current article.
 */
final class ArticleShareClickListener implements View.OnClickListener {

    private ArticleDetailActivity.StepAdapter holder;
    private final int position;

    ArticleShareClickListener(ArticleDetailActivity.StepAdapter h, int p) {
        this.holder = h;
        this.position = p;
    }

    @Override
    public final void onClick(View v) {
        // Title and id are read when clicked, so they follow the current article.
        CommonUtils.startArticleStepForResult(holder.outer.getContext(), holder.outer.article.title,
                holder.outer.article.aid, position);
    }

}
