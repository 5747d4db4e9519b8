package com.galbeza.sleephelper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.InjectView;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.ui.ProgressLayout;

/**
 * Shows a single web page given by url, with page state, page title and back navigation wired into
 * the activity.
 */
@SuppressLint({"SetJavaScriptEnabled"})
public class WebViewActivity
  extends TitleBarActivity
{
  @InjectView(R.id.progress_layout)
  public ProgressLayout mProgressLayout;
  @InjectView(R.id.webview)
  public WebView mWebView;
  
  // The url is passed in the "url" extra, which onCreate reads back.
  public static Intent createIntent(Context context, String url)
  {
    Intent intent = new Intent();
    intent.setClass(context, WebViewActivity.class);
    intent.putExtra("url", url);
    return intent;
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_webview);
    getSupportTitleBar().showBackButton();
    // The page fits the screen width, zoom is turned off, text is laid out in one column, and
    // JavaScript is enabled.
    WebSettings settings = this.mWebView.getSettings();
    settings.setSupportZoom(false);
    settings.setUseWideViewPort(true);
    settings.setBuiltInZoomControls(false);
    settings.setLoadWithOverviewMode(true);
    settings.setJavaScriptEnabled(true);
    settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    String url = getIntent().getStringExtra("url");
    // A missing "url" extra leaves url as null when it is passed to loadUrl.
    this.mWebView.loadUrl(url);
    this.mWebView.setWebViewClient(new WebPageClient(this));
    this.mWebView.setWebChromeClient(new WebTitleChromeClient(this));
    this.mWebView.setDownloadListener(new WebDownloadListener(this));
  }
  
  @Override
  protected void onDestroy()
  {
    // Loading a blank page first stops the current page before the activity is destroyed.
    this.mWebView.loadUrl("about:blank");
    super.onDestroy();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // Back goes back in the page history first
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.mWebView.canGoBack()))
    {
      this.mWebView.goBack();
      handled = true;
    }
    else
    {
      // Other keys, and Back once there is no page history left, get the activity's default
      // handling.
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
}
