// Stand-in for RongCloud IMKit (io.rong): an empty conversation list screen; contacts nobody.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The conversation list fragment, for a layout to name. It shows an empty view.
 */
public class ConversationListFragment extends Fragment {

	/** A layout's fragment tag needs a view, so an empty one is returned. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
