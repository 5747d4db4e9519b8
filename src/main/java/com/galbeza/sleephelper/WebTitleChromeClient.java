package com.galbeza.sleephelper;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Copies each page's title into the activity's title bar as pages load.
 */
final class WebTitleChromeClient
  extends WebChromeClient
{
  private WebViewActivity activity;
  
  WebTitleChromeClient(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onReceivedTitle(WebView view, String title)
  {
    super.onReceivedTitle(view, title);
    this.activity.getSupportTitleBar().setTitle(title);
  }
}
