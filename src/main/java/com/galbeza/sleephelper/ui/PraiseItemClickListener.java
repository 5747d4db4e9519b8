/*
 * Click handler bound to one User at construction; a click passes that user to the list view
 * listener's praiseUser, or does nothing when the listener is null.
 */
package com.galbeza.sleephelper.ui;

import android.view.View;

import com.galbeza.sleephelper.bean.User;

final class PraiseItemClickListener implements View.OnClickListener {
    private final User user;
    private PraiseListView listView;

    PraiseItemClickListener(PraiseListView praiseView, User user) {
        this.listView = praiseView;
        this.user = user;
    }

    @Override
    public final void onClick(View v) {
        if (this.listView.listener != null) {
            this.listView.listener.praiseUser(this.user);
        }
    }
}
