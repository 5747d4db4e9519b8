package com.galbeza.sleephelper.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Reads what a screen or dialog shows.
 */
public final class Views {

	/** The texts of every TextView under view, joined with "|". */
	public static String text(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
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
