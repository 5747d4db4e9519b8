/*
 * Binds DownloadListView's list field: inject fetches the required view with id listview from the
 * source, and reset nulls the field.
 */
package com.galbeza.sleephelper.view;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;

public class DownloadListView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DownloadListView target, Object source) {
        target.mListView = (ListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    }

    public static void reset(DownloadListView target) {
        target.mListView = null;
    }
}
