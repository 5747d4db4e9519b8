/*
 * Mirrors the page's loading state in the activity's progress layout and keeps every link inside
 * this WebView.
 */
package com.galbeza.sleephelper;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebPageClient
  extends WebViewClient
{
  private WebViewActivity activity;
  
  WebPageClient(WebViewActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onPageFinished(WebView view, String url)
  {
    super.onPageFinished(view, url);
    // Finishing a load shows the content, even after an error view was shown for the same load.
    this.activity.mProgressLayout.showContent();
  }
  
  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    super.onPageStarted(view, url, favicon);
    this.activity.mProgressLayout.showLoading();
  }
  
  @Override
  public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    this.activity.mProgressLayout.showError();
  }
  
  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Returning true after loading the url here keeps navigation inside the same WebView instead
    // of passing the link to another app.
    view.loadUrl(url);
    return true;
  }
}
