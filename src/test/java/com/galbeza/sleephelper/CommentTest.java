/*
 * Robolectric tests of posting a comment on the store's first song. One test goes from an album
 * row's comment count to CommentActivity and waits until the server holds a second comment. The
 * other checks what stops a post before any request is sent: a logged-out user gets a dialog, and
 * blank text gets a toast. Both read the song's comments straight from the StubBackend store
 * instead of from the screen.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.galbeza.sleephelper.testing.Views;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Comments on a song: posting from an album row, and the rules in front of the post.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	private Store.Song song;

	@Before
	public void setUp() throws Exception {
		// The first stored song starts with one comment, so a successful post makes two.
		song = backend.server.getStore().songs.get(0);
		AppHost.startServices();
	}

	@Test
	public void commentFromAnAlbumRowReachesTheServer() throws Exception {
		StubBackend.logIn("13800000001", "123456");
		final AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class,
				AlbumDetailActivity.createIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return album.adapter != null;
			}
		});
		// Row 0's comment count opens CommentActivity for that song. The intent it started is then
		// built into a live activity.
		album.adapter.getView(0, null, album.mListView).findViewById(R.id.comment_num).performClick();
		Intent next = shadowOf(album).getNextStartedActivity();
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
		assertEquals("小雨", next.getStringExtra("music_title"));

		activity.mEtContent.setText("听完就睡着了");
		activity.findViewById(R.id.bt_publish).performClick();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return song.comments.size() == 2;
			}
		});
		// The new comment sits at index 0, ahead of the one already stored, and carries user id 1,
		// the logged-in user.
		assertEquals("听完就睡着了", song.comments.get(0).content);
		assertEquals(1, song.comments.get(0).user_id);
	}

	@Test
	public void listFailsIntoRetryAndPostingNeedsLoginAndContent() throws Exception {
		final CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
				CommentActivity.newIntent(RuntimeEnvironment.getApplication(), "小雨", 1)).setup().get();
		// The list request's URL is a hidden string, so the first load fails into the retry view.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Views.isShown(activity.getWindow().getDecorView(), R.id.error_view);
			}
		});

		activity.mEtContent.setText("听完就睡着了");
		activity.findViewById(R.id.bt_publish).performClick();
		// No one is logged in yet, so publishing must show the dialog instead of sending.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(Views.text(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.unlogin_hint)));

		StubBackend.logIn("13800000001", "123456");
		// Two spaces count as no content, so the toast appears. After 300 ms of real time plus an
		// idle, the song still has one comment, which shows no request went out.
		activity.mEtContent.setText("  ");
		activity.findViewById(R.id.bt_publish).performClick();
		assertEquals(activity.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		ShadowLooper.idleMainLooper();
		assertEquals(1, song.comments.size());
	}
}
