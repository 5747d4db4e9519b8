/*
 * Footer click handler that asks the list view's listener to open the praise list, and does
 * nothing when no listener is set.
 */
package com.galbeza.sleephelper.ui;

import android.view.View;

final class PraiseFooterClickListener implements View.OnClickListener {
    private PraiseListView listView;

    PraiseFooterClickListener(PraiseListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(View v) {
        if (this.listView.listener != null) {
            this.listView.listener.openPraiseList();
        }
    }
}
