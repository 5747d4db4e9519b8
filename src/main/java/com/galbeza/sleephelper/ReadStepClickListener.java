/*
 * Click handler for one row of an article's step list; it keeps the adapter and the row position
 * and starts the step reader at that position.
 */
package com.galbeza.sleephelper;

import android.view.View;

import app.util.CommonUtils;

/**
 * Opens the step reader of the current article at one step.
 */
final class ReadStepClickListener implements View.OnClickListener {

    private ArticleDetailActivity.StepAdapter adapter;
    private final int position;

    /**
     * p is stored unchanged and later passed as the step index.
     */
    ReadStepClickListener(ArticleDetailActivity.StepAdapter adapter, int p) {
        this.adapter = adapter;
        this.position = p;
    }

    @Override
    public final void onClick(View v) {
        // Title and id are read when clicked, so they follow the current article.
        CommonUtils.startArticleStepForResult(adapter.outer.getContext(), adapter.outer.article.title,
                adapter.outer.article.aid, position);
    }

}
