/*
 * Robolectric tests of two article screens backed by StubBackend. In the first, a logged-in user's
 * article collection lists two articles on its second tab, and tapping a row opens the detail
 * screen with that article's id. In the second, the Find tab must fall into its error view;
 * tapping that view must show progress and retry. Network answers arrive off the main thread, so
 * each check waits on a view condition with StubBackend.await instead of asserting at once.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.sleephelper.fragment.FindFragment;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.galbeza.sleephelper.testing.Views;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Collected articles, and the Find tab, whose banner request has a hidden URL. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Rule
	public final StubBackend backend = new StubBackend();

	@Before
	public void setUp() throws Exception {
		AppHost.startServices();
	}

	@Test
	public void collectedArticleOpensItsDetail() throws Exception {
		StubBackend.logIn("13800000001", "123456");
		final CollectActivity collect = Robolectric.buildActivity(CollectActivity.class,
				CollectActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
		// Idling first runs the set-up work the activity posted, so the tab strip exists before it
		// is clicked.
		ShadowLooper.idleMainLooper();
		// The second tab holds the articles.
		((ViewGroup) collect.mIndicator.getChildAt(0)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		final ListView list = collect.articleCollectView.mListView;
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getCount());
		// getView builds a fresh row for position 1 with no convert view. Clicking that row itself
		// must be enough to start the detail activity.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("午睡多久合适", ((TextView) row.findViewById(R.id.article_title)).getText().toString());
		row.performClick();
		Intent intent = shadowOf(collect).getNextStartedActivity();
		// art_id defaults to 0 here, so a missing extra fails instead of matching.
		assertEquals(2, intent.getIntExtra("art_id", 0));

		// The detail request's URL is hidden, so the page ends in its error view.
		final ArticleDetailActivity detail = Robolectric.buildActivity(ArticleDetailActivity.class, intent)
				.setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Views.isShown(detail.getWindow().getDecorView(), R.id.error_view);
			}
		});
	}

	@Test
	public void findTabRetriesAfterTheBannerRequestFails() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.mNavigationBar.getChildAt(MainTab.FIND.index).performClick();
		ShadowLooper.idleMainLooper();
		FindFragment find = (FindFragment) main.getSupportFragmentManager().findFragmentByTag("FindFragment1");
		final View content = find.getView();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Views.isShown(content, R.id.error_view);
			}
		});
		content.findViewById(R.id.error_view).performClick();
		// This is checked right after the click with no idling, so the retry must show the
		// progress view synchronously. The following await then sees the retry fail the same way.
		assertTrue(Views.isShown(content, R.id.progress_view));
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Views.isShown(content, R.id.error_view);
			}
		});
	}
}
