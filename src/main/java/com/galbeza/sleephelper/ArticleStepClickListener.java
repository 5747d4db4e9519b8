/*
 * Forwards every click on the view it is set on to the article step activity's loadArticle,
 * whichever view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class ArticleStepClickListener implements View.OnClickListener {

    private ArticleStepActivity activity;

    ArticleStepClickListener(ArticleStepActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadArticle();
    }

}
