/*
 * Inflates a row layout once, saves itself as the root view's tag so adapters can recover it, and
 * caches child views by id so each id is searched for only once.
 */
package com.galbeza.sleephelper.adapter.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

public final class ViewHolder {
	private View rootView;
	private SparseArray<View> views = new SparseArray<View>();

	public ViewHolder(Context context, int layout) {
		rootView = LayoutInflater.from(context).inflate(layout, null);
		rootView.setTag(this);
	}

	public final View getRootView() {
		return rootView;
	}

	@SuppressWarnings("unchecked")
	public final <T extends View> T findView(int resId) {
		View view = views.get(resId);
		if (view == null) {
			view = rootView.findViewById(resId);
			// A null result is cached too, but views.get then returns null again, so a missing id
			// is searched for on every call.
			views.put(resId, view);
		}

		return (T) view;
	}
}
