/*
 * On click, shows the record screen's progress layout and then calls retryLoad to load again.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class TestRecordClickListener implements View.OnClickListener {

    private TestRecordActivity activity;

    TestRecordClickListener(TestRecordActivity a) {
        this.activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.mProgressLayout.showProgress();
        activity.retryLoad();
    }
}
