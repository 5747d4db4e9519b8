/*
 * Robolectric tests of DownloadManager and the downloads screen. The process-wide manager comes
 * from getInstance. Every request gets the Events listener, whose counters the tests wait on, and
 * rows are read back from the downloadinfo table through DownloadDataHelper. Transfer rules run
 * against SongHost, a local HTTP server that holds its first answer halfway until released,
 * honours Range requests and refuses one path. The other songs come from StubBackend. tearDown
 * cancels every queued and finished request and stops the host, because the manager outlives a
 * single test.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.FileObserver;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.app.AppPaths;
import com.galbeza.sleephelper.download.DownloadDataHelper;
import com.galbeza.sleephelper.download.DownloadListener;
import com.galbeza.sleephelper.download.DownloadManager;
import com.galbeza.sleephelper.download.DownloadRequest;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Song downloads: the queue and its transfer task, and the downloads screen. Files go to
 * AppPaths.songDir, which Robolectric places in its temporary external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	private SongHost host;
	private DownloadManager manager;
	/**
	 * One listener serves all requests, so await compares totals across every download in a test.
	 */
	private final Events events = new Events();

	@Before
	public void setUp() throws Exception {
		// These tests delete song files, so this check stops them unless songDir lies under the
		// JVM's temp directory.
		assertTrue(AppPaths.songDir.startsWith(new File(System.getProperty("java.io.tmpdir")).getCanonicalPath()));
		host = new SongHost();
		manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		// The manager lives as long as the process; leaves it, the table and the folder empty.
		for (DownloadRequest r : manager.getDownloading()) {
			manager.cancel(r);
		}
		for (DownloadRequest r : manager.getCompleted()) {
			manager.cancel(r);
		}
		host.server.stop(0);
	}

	@Test
	public void downloadEndsAsAFileAndARow() throws Exception {
		DownloadRequest r = request(3, "潮汐", "http://media.example/song/3.wav");
		// The test expects 10010 for an accepted request. The body is written to title.mp3.temp
		// and ends as title.mp3, so no .temp may remain.
		assertEquals(10010, manager.addRequest(r));
		await(1, 0);
		File file = new File(AppPaths.songDir, "潮汐.mp3");
		assertTrue(file.isFile());
		assertFalse(new File(file.getPath() + ".temp").exists());
		// The live request and its table row both end at status 16. Current and total bytes both
		// equal the file size, and the local URI holds the plain path.
		assertEquals(16, r.getStatus());
		DownloadRequest row = row(r);
		assertEquals(16, row.getStatus());
		assertEquals(file.length(), row.getCurrentBytes());
		assertEquals(file.length(), row.getTotalBytes());
		assertEquals(file.getPath(), row.getLocalUri().toString());
	}

	@Test
	public void aFinishingDownloadIsNeverListedAsLost() throws Exception {
		DownloadRequest r = request(3, "潮汐", "http://media.example/song/3.wav");
		manager.addRequest(r);
		// The downloads screen may read the list at any moment; here it reads it without pause.
		long end = System.currentTimeMillis() + 30000;
		while (manager.getCompleted().isEmpty() && System.currentTimeMillis() < end) {
			manager.getDownloading();
		}
		await(1, 0);
		assertEquals(16, row(r).getStatus());
	}

	@Test
	public void queueRefusesARequestAlreadyQueuedOrDone() throws Exception {
		// The host holds the first answer at 20000 of 40000 bytes. While it is held, the same URL
		// again must be answered with 10011.
		DownloadRequest r = request(1, "held", host.url("held.wav"));
		assertEquals(10010, manager.addRequest(r));
		assertTrue(host.halfSent.await(10, TimeUnit.SECONDS));
		assertEquals(10011, manager.addRequest(request(1, "held", host.url("held.wav"))));
		// The dropped connection costs one retry, which asks for the rest only.
		host.release.countDown();
		await(1, 0);
		// The first request had no Range header, so ranges.get(0) is null. The retry's header is
		// bytes=20000-, half of the 40000-byte body, and the joined file must match the body byte
		// for byte.
		assertEquals("bytes=" + host.body.length / 2 + "-", host.ranges.get(1));
		assertArrayEquals(host.body, Files.readAllBytes(file(r).toPath()));
		// Once the file exists, the same request is answered with 10012. After the file is deleted
		// it is accepted again with 10010 and downloads a second time.
		assertEquals(10012, manager.addRequest(request(1, "held", host.url("held.wav"))));

		assertTrue(file(r).delete());
		assertEquals(10010, manager.addRequest(request(1, "held", host.url("held.wav"))));
		await(2, 0);
	}

	@Test
	public void pauseKeepsThePartAndResumeFetchesTheRest() throws Exception {
		final DownloadRequest r = request(1, "paused", host.url("paused.wav"));
		manager.addRequest(r);
		// The part lives beside the target as title.mp3.temp until the transfer ends.
		final File temp = new File(file(r).getPath() + ".temp");
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return temp.length() > 0;
			}
		});
		// The request is paused while the host is still holding, then the host is released, so the
		// held answer closes and the task can end.
		manager.pause(r);
		host.release.countDown();
		// One stop is reported by the pause, one by the task when it ends.
		await(0, 2);
		long part = temp.length();
		// The part stays short of the body and is not renamed. The row shows status 256 and stores
		// the part's length, which is where resume starts.
		assertTrue(part > 0 && part < host.body.length);
		assertFalse(file(r).exists());
		assertEquals(256, row(r).getStatus());
		assertEquals(part, row(r).getCurrentBytes());

		manager.start(r);
		await(1, 2);
		// The resumed request's Range starts at the part's length; a 20000-byte part gives
		// bytes=20000-. The finished file must equal the whole body.
		assertEquals("bytes=" + part + "-", host.ranges.get(host.ranges.size() - 1));
		assertArrayEquals(host.body, Files.readAllBytes(file(r).toPath()));
		assertEquals(16, row(r).getStatus());
	}

	@Test
	public void failedTransferIsRetriedOnceThenFails() throws Exception {
		DownloadRequest r = request(1, "refused", host.url("fail.wav"));
		manager.addRequest(r);
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return events.failures == 1;
			}
		});
		// Two requests reached the host, the first and one retry, before the request ended at
		// status 32 with no file.
		assertEquals(2, host.ranges.size());
		assertEquals(32, r.getStatus());
		assertFalse(file(r).exists());
	}

	@Test
	public void downloadsScreenPlaysResumesAndDeletes() throws Exception {
		DownloadRequest first = request(6, "林间微风", "http://media.example/song/6.wav");
		DownloadRequest second = request(7, "月光小品", "http://media.example/song/7.wav");
		manager.addRequest(first);
		manager.addRequest(second);
		await(2, 0);
		DownloadRequest third = request(8, "星空", "http://media.example/song/8.wav");
		DownloadRequest fourth = request(9, "宝贝晚安", "http://media.example/song/9.wav");
		// Requests paused before they are queued are reported as cancels, so the wait is for two
		// successes and two cancels. Those two stay on the downloading tab.
		third.pause();
		fourth.pause();
		manager.addRequest(third);
		manager.addRequest(fourth);
		await(2, 2);

		AppHost.startServices();
		final DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.downloadListView != null && activity.downloadListView.mListView.getAdapter() != null;
			}
		});
		// The completed tab lists the two finished songs.
		assertEquals(2, activity.downloadListView.mListView.getAdapter().getCount());

		// A row plays its file and opens the player.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(first).getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Both files are registered because the test does not decide which finished song is row 0.
		// The played title is read from the row instead.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file(second).getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		View played = row(activity.downloadListView.mListView.getAdapter(), 0);
		played.performClick();
		ShadowLooper.idleMainLooper();
		String title = ((TextView) played.findViewById(R.id.music_title)).getText().toString();
		assertEquals(title, AppHost.musicService.getCurrentMusic().title);
		assertTrue(AppHost.musicService.isPlaying());
		assertEquals(MusicPlayActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// A song file deleted elsewhere leaves the list.
		assertTrue(file(first).delete());
		// Nothing in the test refreshes the list, so the screen must notice the missing file by
		// itself; waiting covers its asynchronous update.
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.downloadListView.mListView.getAdapter().getCount() == 1;
			}
		});

		// The delete button removes the file and its row.
		ListAdapter completed = activity.downloadListView.mListView.getAdapter();
		row(completed, 0).findViewById(R.id.btn_delete).performClick();
		confirm();
		// The count drops at once after confirming, the file is gone, and the table no longer has
		// the second song's row.
		assertEquals(0, completed.getCount());
		assertFalse(file(second).exists());
		assertEquals(null, row(second));

		// The second tab lists the paused downloads; one is deleted, the other resumed.
		activity.mViewPager.setCurrentItem(1);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.musicDownloadView.mListView.getAdapter() != null;
			}
		});
		ListAdapter downloading = activity.musicDownloadView.mListView.getAdapter();
		assertEquals(2, downloading.getCount());
		View row = row(downloading, 0);
		assertEquals("继续下载", ((TextView) row.findViewById(R.id.download_speed)).getText().toString());
		// The list order is not fixed, so the request deleted is whichever paused one sits at
		// position 0, and the other one is resumed.
		DownloadRequest deleted = (DownloadRequest) downloading.getItem(0);
		DownloadRequest resumed = deleted == third ? fourth : third;
		row.findViewById(R.id.delete_icon).performClick();
		confirm();
		assertEquals(1, downloading.getCount());
		// Tapping the remaining row resumes it, and it leaves the downloading list once its file
		// is complete.
		row(downloading, 0).performClick();
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return activity.musicDownloadView.mListView.getAdapter().getCount() == 0;
			}
		});
		assertTrue(file(resumed).isFile());
		assertEquals(null, row(deleted));
	}

	@Test
	public void aSongFileDeletedBeforeTheListsAreBuiltChangesNothing() throws Exception {
		new File(AppPaths.songDir).mkdirs();
		AppHost.startServices();
		// Created, not yet idle: the service connection that builds the lists is still queued.
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).create().get();
		// DELETE events for a part file and a song file are fed in before either list exists. They
		// must change nothing, so after idling both lists are still built.
		DownloadHandler handler = new DownloadHandler(activity);
		handler.handleMessage(handler.obtainMessage(FileObserver.DELETE, "星空.mp3.temp"));
		handler.handleMessage(handler.obtainMessage(FileObserver.DELETE, "星空.mp3"));
		ShadowLooper.idleMainLooper();
		assertTrue(activity.downloadListView != null && activity.musicDownloadView != null);
	}

	@Test
	public void downloadingRowShowsTheBytesSoFar() throws Exception {
		DownloadRequest r = request(1, "held", host.url("held.wav"));
		// Paused before queuing, the request waits on the downloading tab as one cancel. Tapping
		// its row later starts the held transfer.
		r.pause();
		manager.addRequest(r);
		await(0, 1);
		AppHost.startServices();
		ActivityController<DownloadActivity> screen = Robolectric.buildActivity(DownloadActivity.class).setup();
		final DownloadActivity activity = screen.get();
		activity.mViewPager.setCurrentItem(1);
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		final ListView list = activity.musicDownloadView.mListView;
		row(list.getAdapter(), 0).performClick();
		assertTrue(host.halfSent.await(10, TimeUnit.SECONDS));
		// formatFileSize of 20000 bytes, the half the host sends before holding, is the text the
		// row must show.
		final String half = CommonUtils.formatFileSize(host.body.length / 2);
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				// Rows are tagged with their request URL, so the held download's row is found by
				// that tag among the views the list has laid out.
				View row = list.findViewWithTag(host.url("held.wav"));
				return row != null && half.equals(((TextView) row.findViewById(R.id.download_size)).getText().toString());
			}
		});
		host.release.countDown();
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 0;
			}
		});
		screen.destroy();
	}

	/**
	 * Builds a request whose local URI is the plain path songDir/title.mp3, so file() can turn it
	 * back into a File through toString.
	 */
	private DownloadRequest request(int id, String title, String url) {
		DownloadRequest r = new DownloadRequest(Uri.parse(url));
		r.setId(id);
		r.setTitle(title);
		r.setLocalUri(Uri.parse(AppPaths.songDir + File.separator + title + ".mp3"));
		r.setListener(events);
		return r;
	}

	private static File file(DownloadRequest r) {
		return new File(r.getLocalUri().toString());
	}

	/** The request's row in the downloadinfo table, or null. */
	private static DownloadRequest row(DownloadRequest r) {
		// A new helper and a full query run on each call, so the result reflects the table at that
		// moment. Rows are matched by remote URI.
		for (DownloadRequest row : new DownloadDataHelper(RuntimeEnvironment.getApplication()).queryAll()) {
			if (row.getUri().equals(r.getUri())) {
				return row;
			}
		}
		return null;
	}

	private static View row(ListAdapter adapter, int position) {
		// A null parent and a null convert view build a detached row, which is enough to read its
		// texts and click its buttons.
		return adapter.getView(position, null, null);
	}

	private static void confirm() {
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
	}

	/**
	 * Waits until both counters equal the given totals exactly, so an extra success or cancel
	 * keeps it waiting.
	 */
	private void await(final int successes, final int cancels) throws Exception {
		StubBackend.await(new Callable<Boolean>() {
			public Boolean call() {
				return events.successes == successes && events.cancels == cancels;
			}
		});
	}

	/** Counts what the queue delivers on the main thread. */
	static final class Events implements DownloadListener {
		int successes, failures, cancels;

		public void onStart(DownloadRequest d) {
		}

		public void onProgress(DownloadRequest d, int progress) {
		}

		public void onSuccess(DownloadRequest d) {
			successes++;
		}

		public void onFailure(DownloadRequest d) {
			failures++;
		}

		public void onCancel(DownloadRequest d) {
			cancels++;
		}
	}

	/**
	 * A song host for the transfer rules, reached directly (the JDK proxy skips 127.0.0.1). It
	 * answers Range requests; its first whole answer stops halfway until released and then drops
	 * the connection; fail.wav is always refused. It records every request's Range header.
	 */
	static final class SongHost implements HttpHandler {
		/**
		 * 40000 random bytes from a fixed seed, so every run serves the same body and half of it
		 * is 20000.
		 */
		final byte[] body = new byte[40000];
		final CountDownLatch halfSent = new CountDownLatch(1);
		final CountDownLatch release = new CountDownLatch(1);
		/**
		 * Synchronized because requests are added on the server's thread and read on the test's.
		 */
		final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
		final HttpServer server;

		SongHost() throws IOException {
			new Random(7).nextBytes(body);
			// Port 0 takes a free port, which url() reads back.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", this);
			server.start();
		}

		String url(String name) {
			return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
		}

		public void handle(HttpExchange ex) throws IOException {
			String range = ex.getRequestHeaders().getFirst("Range");
			ranges.add(range);
			if (ex.getRequestURI().getPath().equals("/fail.wav")) {
				// 503 with length -1 sends headers and no body.
				ex.sendResponseHeaders(503, -1);
				ex.close();
				return;
			}
			// The Range header is reduced to its digits, so bytes=20000- gives 20000. With no
			// header the answer starts at 0.
			int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
			// A range request gets 206 and declares the remaining length: from 20000, that is
			// 20000 bytes. A whole request gets 200.
			ex.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
			OutputStream out = ex.getResponseBody();
			try {
				// Only a whole answer sent before release is held. It writes 20000 bytes, signals
				// halfSent and waits up to 10 seconds; after release every answer is sent in full.
				if (from == 0 && release.getCount() > 0) {
					out.write(body, 0, body.length / 2);
					out.flush();
					halfSent.countDown();
					release.await(10, TimeUnit.SECONDS);
				} else {
					out.write(body, from, body.length - from);
				}
				ex.close();
			} catch (Exception e) {
				// The held answer ends short: the client sees the connection drop.
			}
		}
	}
}
