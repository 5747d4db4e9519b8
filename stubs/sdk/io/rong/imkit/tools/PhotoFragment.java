// Stand-in for RongCloud IMKit (io.rong): an empty photo viewer; downloads nothing and contacts nobody.
package io.rong.imkit.tools;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The photo viewer fragment. It shows an empty view.
 */
public class PhotoFragment extends Fragment {

	/** A layout's fragment tag needs a view, so an empty one is returned. */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/** Told when a photo has been downloaded, or could not be. */
	public interface PhotoDownloadListener {
		void onDownloaded(Uri uri);

		void onDownloadError();
	}
}
