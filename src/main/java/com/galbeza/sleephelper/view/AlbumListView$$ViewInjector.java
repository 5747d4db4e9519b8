/*
 * Binds AlbumListView's list field: inject looks up the required view with id listview in the
 * source, and reset sets the field back to null.
 */
package com.galbeza.sleephelper.view;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.R;

public class AlbumListView$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AlbumListView target, Object source) {
        target.mListView = (ListView) finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    }

    public static void reset(AlbumListView target) {
        target.mListView = null;
    }
}
