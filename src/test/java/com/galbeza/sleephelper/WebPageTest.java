/*
 * Checks the Home banner path to a web page and what the page screen does with its WebView
 * callbacks. A stub server feeds the main screen's banners. bannerOpening taps each banner until
 * one starts WebViewActivity. The test then plays the WebView client, chrome client and download
 * listener callbacks by hand through the shadow, and checks the view's visibility, the title bar
 * and the hand-over of a file download.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

/**
 * A Home banner of ad_type 1 opens its page in WebViewActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	/**
	 * Started activities are read from this application's shadow, which records starts made
	 * through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bannerOpensItsPage() throws Exception {
		// There is no StubBackend rule here, so the server is started by hand and must be stopped
		// by the test.
		StubServer server = StubBackend.start();
		AppHost.startServices();
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The pager can be missing or empty until the banner answer arrives, so both cases
				// keep the wait going.
				View pager = main.findViewById(R.id.viewpager);
				return pager != null && ((ViewGroup) pager).getChildCount() > 0;
			}
		});
		// The banners are already loaded by this point, so the rest of the test needs no server.
		// The WebView shadow only records URLs and does not fetch them.
		server.stop();
		Intent open = bannerOpening(WebViewActivity.class, (ViewGroup) main.findViewById(R.id.viewpager));
		String url = "http://media.example/page/1.html";
		assertEquals(url, open.getStringExtra("url"));

		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
		ShadowWebView web = shadowOf(page.mWebView);
		assertEquals(url, web.getLastLoadedUrl());
		// Page start hides the WebView and page finish shows it again, so the two calls must come
		// in this order.
		web.getWebViewClient().onPageStarted(page.mWebView, url, null);
		assertEquals(View.GONE, page.mWebView.getVisibility());
		web.getWebViewClient().onPageFinished(page.mWebView, url);
		assertEquals(View.VISIBLE, page.mWebView.getVisibility());
		// The page's title becomes the text of the screen's centre title view.
		web.getWebChromeClient().onReceivedTitle(page.mWebView, "睡眠小课堂");
		assertEquals("睡眠小课堂", ((TextView) page.findViewById(R.id.center_view)).getText().toString());

		String file = "http://media.example/page/1.pdf";
		// A download of any file is not handled in the WebView. It is handed to another app as an
		// ACTION_VIEW intent on the file's URL.
		web.getDownloadListener().onDownloadStart(file, "", "", "application/pdf", 10);
		Intent handOver = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, handOver.getAction());
		assertEquals(Uri.parse(file), handOver.getData());
	}

	/** Taps each banner page in turn and returns the intent that starts the given screen. */
	private Intent bannerOpening(Class<?> screen, ViewGroup pager) {
		// Each tap's intent is popped from the shadow, so a banner that opens some other screen is
		// skipped and does not mask a later one.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).findViewById(R.id.image).performClick();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null && screen.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		// Fails the test when no banner opens the screen. The return after it is only there for
		// the compiler.
		assertTrue("no banner opens " + screen.getSimpleName(), false);
		return null;
	}
}
