// Stand-in for RongCloud IMKit (io.rong): an empty chat screen; contacts nobody.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The chat fragment. It shows an empty view; the conversation Uri it is given is not kept.
 */
public class ConversationFragment extends Fragment {

	public void setUri(Uri uri) {
	}

	/** A layout's fragment tag needs a view, so an empty one is returned. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}
}
