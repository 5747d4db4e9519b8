/*
 * Drives a full MainActivity under Robolectric and checks what the Home tab shows once StubBackend
 * has answered its loads. setUp builds a new activity for each test, after the services are
 * started and touch mode is set. Tests move between pages with select, which advances the main
 * looper past the delayed page load. They then wait for the rows with Views.awaitRows or
 * StubBackend.await, because rows arrive after that. click reads the activity a view started from
 * Robolectric's record of started intents, and find walks the view tree to reach pages and lists
 * by class.
 */
package com.galbeza.sleephelper.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.sleephelper.AlbumDetailActivity;
import com.galbeza.sleephelper.AlbumMoreActivity;
import com.galbeza.sleephelper.ArticleDetailActivity;
import com.galbeza.sleephelper.MainActivity;
import com.galbeza.sleephelper.MainTab;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.WebViewActivity;
import com.galbeza.sleephelper.adapter.base.BaseListAdapter;
import com.galbeza.sleephelper.bean.RecomItem;
import com.galbeza.sleephelper.fragment.HomeFragment;
import com.galbeza.sleephelper.looppager.LoopViewPager;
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
import org.robolectric.shadows.ShadowLooper;

/**
 * The Home tab of the main screen against the stub server: its four lazy pages and where their
 * banners, tiles and "more" links lead.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	/**
	 * As a JUnit rule it wraps each test, setUp included, so the backend is in place before
	 * MainActivity is built.
	 */
	@Rule
	public final StubBackend backend = new StubBackend();
	/**
	 * JUnit makes a new test instance per test, so this is rebuilt every time; select reaches the
	 * Home fragment through MainTab.HOME, not through this field.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.startServices();
		// A user's finger puts the screen in touch mode, where a list keeps no selected row that a
		// layout during a fling would scroll back to.
		new Instrumentation().setInTouchMode(true);
		// setup() takes the activity through create, start, resume and visible, so its view tree
		// exists and is attached to a window before a test searches it.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void recommendPageShowsTheHomeFeed() throws Exception {
		RecommendView page = find(main.getWindow().getDecorView(), RecommendView.class);
		Views.awaitRows(page.mListView, 11);
		assertTrue(page.mListView.isShown());
		// cj: a title and the five newest albums in rows of three; bd and fx: a title and three albums each
		HeaderViewListAdapter rows = (HeaderViewListAdapter) page.mListView.getAdapter();
		assertEquals(11, rows.getWrappedAdapter().getCount());
		// Item 0 of the wrapped adapter is cj's title, so item 1 is its first row of three albums.
		RecomItem first = (RecomItem) rows.getWrappedAdapter().getItem(1);
		assertEquals(3, first.list.size());
		assertEquals("摇篮曲", first.list.get(0).title);
		LoopViewPager banner = find(page, LoopViewPager.class);
		assertEquals(3, banner.getAdapter().getCount());
		// The banner turns by itself every 4 s, from the last page back to the first.
		ShadowLooper.idleMainLooper(8100, TimeUnit.MILLISECONDS);
		// Two 4 s turns fit in 8100 ms, taking the banner from page 0 to page 2; the next 4000 ms
		// brings the third turn.
		assertEquals(2, banner.getCurrentItem());
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertEquals(0, banner.getCurrentItem());
	}

	@Test
	public void pagedListsLoadTheNextPageAsTheyScroll() throws Exception {
		select(2);
		ListView hot = find(main.getWindow().getDecorView(), HotSaleView.class).mListView;
		// HotSaleView is page 2; its first load shows 4 rows, and the fling to the end must bring
		// a fifth.
		Views.awaitRows(hot, 4);
		scroll(hot);
		Views.awaitRows(hot, 5);

		select(3);
		final ListView albums = find(main.getWindow().getDecorView(), AlbumListView.class).mListView;
		// A row holds up to three albums, so 4 and 5 albums both make two rows; only counting
		// albums shows that the next page arrived.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return albumsIn(albums) == 4;
			}
		});
		scroll(albums);
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return albumsIn(albums) == 5;
			}
		});
	}

	@Test
	public void bannersTilesAndMoreOpenTheirScreens() throws Exception {
		View root = main.getWindow().getDecorView();
		RecommendView recommend = find(root, RecommendView.class);
		Views.awaitRows(recommend.mListView, 11);
		// ad_type 1 is a web page, 2 an article, 3 an album
		PagerAdapter banners = find(recommend, LoopViewPager.class).getAdapter();
		assertEquals("http://media.example/page/1.html", click(banner(banners, 0), WebViewActivity.class).getStringExtra("url"));
		assertEquals(1, click(banner(banners, 1), ArticleDetailActivity.class).getIntExtra("art_id", 0));
		assertEquals(1, click(banner(banners, 2), AlbumDetailActivity.class).getIntExtra("cat_id", 0));
		// Position 0 of the list's own adapter is the banner header and 1 is cj's title, so
		// position 2 is cj's first row; a null convertView builds a fresh row.
		View row = recommend.mListView.getAdapter().getView(2, null, recommend.mListView);
		assertEquals(5, click(row.findViewById(R.id.recommend_one), AlbumDetailActivity.class).getIntExtra("cat_id", 0));

		select(1);
		ListView scenes = find(root, SleepMusicView.class).mListView;
		Views.awaitRows(scenes, 4);
		View title = scenes.getAdapter().getView(0, null, scenes);
		assertEquals("自然之声", ((TextView) title.findViewById(R.id.music_type)).getText().toString());
		// Robolectric only records the started intent, so the test builds AlbumMoreActivity from
		// it by hand to see the list that it loads.
		Intent more = click(title.findViewById(R.id.album_more), AlbumMoreActivity.class);
		AlbumMoreActivity list = Robolectric.buildActivity(AlbumMoreActivity.class, more).setup().get();
		Views.awaitRows(list.mListView, 1);
		RecomItem section = (RecomItem) list.mListView.getAdapter().getItem(0);
		assertEquals(3, section.list.size());
		assertEquals("雨声", section.list.get(0).title);
		assertEquals("森林", section.list.get(2).title);
	}

	@Test
	public void aRecycledRowOfThreeTilesShowsNoThirdTileForARowOfTwo() throws Exception {
		ListView feed = find(main.getWindow().getDecorView(), RecommendView.class).mListView;
		Views.awaitRows(feed, 11);
		// cj's rows of three and two albums (after the banner and the title)
		assertThirdTileHiddenOnReuse(feed, 2, 3);

		select(1);
		ListView scenes = find(main.getWindow().getDecorView(), SleepMusicView.class).mListView;
		Views.awaitRows(scenes, 4);
		// a section of three albums, then one of two
		assertThirdTileHiddenOnReuse(scenes, 1, 3);
	}

	/** Binds the row of two into the row of three's view, as the list does when it recycles it. */
	private static void assertThirdTileHiddenOnReuse(ListView list, int rowOfThree, int rowOfTwo) {
		View row = list.getAdapter().getView(rowOfThree, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.recommend_three).getVisibility());
		// Passing the old row as convertView is what the list does when it recycles a view; a row
		// of two that left the third tile alone would still show the earlier album there.
		list.getAdapter().getView(rowOfTwo, row, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.recommend_three).getVisibility());
	}

	/** Swipes to a page of the Home tab; the page loads 200 ms after it is selected. */
	private static void select(int page) {
		((HomeFragment) MainTab.HOME.fragment).mViewPager.setCurrentItem(page);
		// 300 ms passes the 200 ms delay, so the page's load has started; its rows can still
		// arrive later, which is why callers wait for them next.
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	private View banner(PagerAdapter banners, int position) {
		// instantiateItem builds a banner page into a throwaway FrameLayout, so the page can be
		// clicked without the pager laying it out; the cast needs the adapter to return the page's
		// View.
		View page = (View) banners.instantiateItem(new FrameLayout(main), position);
		return page.findViewById(R.id.image);
	}

	/** Clicks the view and returns the activity it started, checking its class. */
	private Intent click(View view, Class<?> expected) {
		view.performClick();
		// getNextStartedActivity takes the oldest recorded intent off the queue, so each click's
		// intent is read once; if a click starts nothing, this is null and the test fails on
		// getComponent.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Flings the list to its end and lets the fling settle, as a user's scroll does. A fling moves
	 * only rows that are laid out, so it waits for the list's layout first.
	 */
	private static void scroll(final ListView list) throws Exception {
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Height, children and no pending layout together mean the list has been laid out
				// with rows that a fling can move.
				return list.getHeight() > 0 && list.getChildCount() > 0 && !list.isLayoutRequested();
			}
		});
		// 2000 px over 100 ms carries the list past the last row of a short first page.
		list.smoothScrollBy(2000, 100);
		// A second of looper time lets the scroll finish and lets the list react to reaching its
		// end.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	/** Albums shown by a list of rows of three. */
	@SuppressWarnings("unchecked")
	private static int albumsIn(ListView list) {
		// Before the first load there is no adapter, so the wait sees 0 albums.
		if (list.getAdapter() == null) {
			return 0;
		}
		int n = 0;
		HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
		for (Object item : ((BaseListAdapter<Object>) rows.getWrappedAdapter()).getItems()) {
			// Each item is a row of albums, so rows of 3 and 1 add up to 4.
			n += ((RecomItem) item).list.size();
		}
		return n;
	}

	static <T> T find(View view, Class<T> cls) {
		// Depth-first in child order: the view itself is checked first, the first match in any
		// child wins, and null means there is none.
		if (cls.isInstance(view)) {
			return cls.cast(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
