/*
 * Binds WebViewActivity's progress layout and web view to their fields and clears them again.
 */
package com.galbeza.sleephelper;

import android.webkit.WebView;

import butterknife.ButterKnife;

import com.galbeza.sleephelper.ui.ProgressLayout;

/**
 * Auto generated butter-knife injector
 */
public class WebViewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, WebViewActivity activity, Object source) {
        // Both views must exist in source, and each description string names the field when one is
        // missing.
        activity.mProgressLayout = (ProgressLayout) finder.findRequiredView(source, R.id.progress_layout, "field 'mProgressLayout'");
        activity.mWebView = (WebView) finder.findRequiredView(source, R.id.webview, "field 'mWebView'");
    }

    /**
     * Clearing the fields drops the references to the views.
     */
    public static void reset(WebViewActivity activity) {
        activity.mProgressLayout = null;
        activity.mWebView = null;
    }
}
