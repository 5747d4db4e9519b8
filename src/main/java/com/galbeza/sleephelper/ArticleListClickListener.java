/*
 * Forwards every click on the view it is set on to the article list activity's loadCategories,
 * whichever view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class ArticleListClickListener implements View.OnClickListener {

    private ArticleListActivity activity;

    ArticleListClickListener(ArticleListActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadCategories();
    }
}
