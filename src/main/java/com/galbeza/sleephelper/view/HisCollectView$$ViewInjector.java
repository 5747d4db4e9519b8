/*
 * Binds HisCollectView's list field: inject finds the required view with id listview in the
 * source, and reset sets it to null.
 */
package com.galbeza.sleephelper.view;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;

public class HisCollectView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final HisCollectView target, Object source) {
        target.mListView = (ListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    }

    public static void reset(HisCollectView target) {
        target.mListView = null;
    }
}
