/*
 * Forwards every click on the view it is set on to the article detail activity's loadArticle,
 * whichever view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class ArticleDetailClickListener implements View.OnClickListener {

    private ArticleDetailActivity activity;

    ArticleDetailClickListener(ArticleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadArticle();
    }

}
