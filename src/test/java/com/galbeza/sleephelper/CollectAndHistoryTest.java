/*
 * Robolectric tests of two list screens for the logged-in first user. Recently played rows can
 * play a song and be deleted; music collection rows can be deleted. Each deletion is followed by a
 * reload from the server, so a row removed only locally would return and fail the title check.
 * Rows are read by building fresh views from the adapter, and deletes go through the confirm
 * dialog as a user's would.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.galbeza.sleephelper.testing.Views;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * My collection and recently played, for the seed's first user (collected songs 1 and 3,
 * history 2, 4 and 5).
 */
@RunWith(RobolectricTestRunner.class)
public class CollectAndHistoryTest {

	@Rule
	public final StubBackend backend = new StubBackend();

	@Before
	public void setUp() throws Exception {
		StubBackend.logIn("13800000001", "123456");
		AppHost.startServices();
	}

	@Test
	public void historyListsTheServersRowsPlaysOneAndDeletesOne() throws Exception {
		final LatelyPlayActivity activity = Robolectric.buildActivity(LatelyPlayActivity.class).setup().get();
		Views.awaitRows(activity.mListView, 3);
		assertEquals(Arrays.asList("雷雨夜", "海风", "夏夜虫鸣"), titles(activity.mListView));

		String url = "http://media.example/song/4.wav";
		// ShadowMediaPlayer only accepts data sources registered beforehand; this one lasts 1000
		// ms and prepares with no delay. Row 1 is song 4, so this URL must be what the service
		// ends up playing.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row(activity.mListView, 1).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(url, AppHost.musicService.getCurrentMusic().path);
		assertTrue(AppHost.musicService.isPlaying());
		assertEquals(MusicPlayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		delete(activity.mListView, 0);
		Views.awaitRows(activity.mListView, 2);
		// Reloading after the local removal shows the deletion reached the server; a row removed
		// only on screen would come back.
		activity.loadHistory();
		Views.awaitRows(activity.mListView, 2);
		assertEquals(Arrays.asList("海风", "夏夜虫鸣"), titles(activity.mListView));
	}

	@Test
	public void collectedSongsShowAndLeaveOnDelete() throws Exception {
		final CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
		// The collection view is created asynchronously, so the test waits for it before reading
		// its list.
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.musicCollectView != null;
			}
		});
		ListView list = activity.musicCollectView.mListView;
		Views.awaitRows(list, 2);
		assertEquals(Arrays.asList("小雨", "潮汐"), titles(list));

		delete(list, 0);
		Views.awaitRows(list, 1);
		activity.musicCollectView.loadData();
		Views.awaitRows(list, 1);
		assertEquals(Arrays.asList("潮汐"), titles(list));
		// The store now holds only song 3 for user 1, so song 1 was removed on the server side as
		// well.
		assertEquals(Arrays.asList(3), backend.server.getStore().user(1).songs);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			titles.add(((TextView) row(list, i).findViewById(R.id.music_title)).getText().toString());
		}
		return titles;
	}

	/** Taps the row's delete button and confirms. */
	private static void delete(ListView list, int position) {
		// This takes the latest dialog, so it relies on the delete button having opened one and
		// nothing having shown another since.
		row(list, position).findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
	}
}
