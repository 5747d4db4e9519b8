/*
 * Drives the settings screen with services started. Feedback is typed into FeedBackActivity, which
 * is opened from the settings' feedback row and sent with right_view. The cache size shown by
 * SettingActivity is checked before and after clearing. The feedback tests read the stub server's
 * suggestion list to see whether anything arrived, and the cache test writes files of known size
 * into the internal and external cache folders.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/**
 * Feedback and clearing the cache, started from the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final StubBackend backend = new StubBackend();

	@Before
	public void setUp() throws Exception {
		AppHost.startServices();
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		final FeedBackActivity feedback = openFeedback();
		// The spaces around the text must be trimmed before sending, as the stored content shows.
		feedback.mEtSuggest.setText("  夜里总醒  ");
		feedback.findViewById(R.id.right_view).performClick();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return feedback.isFinishing();
			}
		});
		List<Store.Suggestion> sent = backend.server.getStore().suggestions;
		// The newest suggestion is the last in the list, so entries already in the store do not
		// affect the check.
		assertEquals("夜里总醒", sent.get(sent.size() - 1).content);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		// Counting before sending proves that no suggestion was added, whatever the store already
		// held.
		int before = backend.server.getStore().suggestions.size();
		FeedBackActivity feedback = openFeedback();
		((EditText) feedback.findViewById(R.id.et_suggest)).setText("   ");
		feedback.findViewById(R.id.right_view).performClick();
		// Runs queued main-thread work so that the toast, and any send that was started, have
		// happened before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.input_content), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals(before, backend.server.getStore().suggestions.size());
	}

	@Test
	public void clearingTheCacheEmptiesIt() throws Exception {
		// Marks external storage as mounted before the external cache file is written and
		// measured.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		write(new File(app.getCacheDir(), "a/b.bin"), 1024);
		write(new File(app.getExternalCacheDir(), "c.bin"), 512);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// 1024 bytes in a subfolder plus 512 bytes in the external cache give 1536 bytes, and 1536
		// / 1024 = 1.50 KB, so both folders and nested files are counted.
		assertEquals("1.50 KB", settings.mDataCache.getText().toString());

		settings.findViewById(R.id.clean_cache).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
		// Clearing removes the subfolder itself, not only the file in it.
		assertFalse(new File(app.getCacheDir(), "a").exists());
		assertFalse(new File(app.getExternalCacheDir(), "c.bin").exists());
		assertEquals(app.getString(R.string.default_cache), settings.mDataCache.getText().toString());
		assertEquals(app.getString(R.string.clean_success), ShadowToast.getTextOfLatestToast());
	}

	private FeedBackActivity openFeedback() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.feedback_view).performClick();
		return Robolectric.buildActivity(FeedBackActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	/**
	 * Writes size zero bytes, creating missing parent folders first.
	 */
	private static void write(File file, int size) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
	}
}
