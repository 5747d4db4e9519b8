/*
 * Helpers for reading screens in tests. text walks the view tree depth-first and joins the text of
 * every TextView. isShown looks a view up by id and treats a missing view as not shown. awaitRows
 * waits, through StubBackend.await, for a list's data row count.
 */
package com.galbeza.sleephelper.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

/**
 * Reads what a screen or dialog shows; waits for a list's rows.
 */
public final class Views {

	/** The texts of every TextView under view, joined with "|". */
	public static String text(View view) {
		// The result ends with "|". For example, views "a" and "b" give "a|b|", and an empty
		// TextView adds a bare "|".
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	/** Whether the view with the given id under root is shown. */
	public static boolean isShown(View root, int id) {
		View view = root.findViewById(id);
		// Uses View.isShown, so a view under a hidden parent counts as not shown.
		return view != null && view.isShown();
	}

	/** Waits until the list's adapter holds the given number of rows (headers and footers aside). */
	public static void awaitRows(final ListView list, final int rows) throws Exception {
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A ListView with headers or footers reports them in its adapter count, so they
				// are subtracted. For example, 2 headers, 1 footer and 5 rows give 8 - 2 - 1 = 5.
				return list.getAdapter() != null && list.getAdapter().getCount()
						- list.getHeaderViewsCount() - list.getFooterViewsCount() == rows;
			}
		});
	}

	private static void collect(View view, StringBuilder sb) {
		// A TextView is read and not descended into. Other leaf views add nothing.
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), sb);
			}
		}
	}
}
