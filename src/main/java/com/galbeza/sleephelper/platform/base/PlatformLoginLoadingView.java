/*
 * Gives platform login buttons a single loading indicator. The ProgressView is created on the
 * first showLoading call and reused on later calls.
 */
package com.galbeza.sleephelper.platform.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galbeza.sleephelper.ui.ProgressView;

public class PlatformLoginLoadingView extends FrameLayout {

    private ProgressView progressView;

    public PlatformLoginLoadingView(Context context) {
        super(context);
    }

    public PlatformLoginLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showLoading() {
        if (progressView == null) {
            progressView = new ProgressView(getContext());
        }
        progressView.show();
    }

    public final void hideLoading() {
        // Does nothing if loading was never shown or has already been dismissed.
        if (progressView != null && progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    public final void reset() {
        hideLoading();
    }

}
