/*
 * Forwards every click on the view it is set on to the comment activity's loadComments, whichever
 * view was clicked.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class CommentClickListener implements View.OnClickListener {

    private CommentActivity activity;

    CommentClickListener(CommentActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.loadComments();
    }
}
