/*
 * Checks what CrashHandler does with an uncaught exception: it writes a crash log under its
 * storage path, finishes the open activity, and passes the exception on to the handler it
 * replaced. A recording handler is put in place of the platform's before init, so it becomes the
 * handler passed to. The exception is then given straight to the default handler, and the log is
 * found through the handler's private static storage path.
 */
package com.galbeza.sleephelper.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.galbeza.sleephelper.AboutUsActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	@Test
	public void crashWritesItsLogClosesTheActivitiesAndEndsInThePlatformHandler() throws Exception {
		// The handler writes to external storage, so storage must be marked mounted first.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// AppContext registers the handler for every thread over the platform's, which ends the process.
		final Throwable[] platform = new Throwable[1];
		// This must come before init, so that init takes this recorder as the handler it wraps.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				platform[0] = ex;
			}
		});
		CrashHandler.getInstance().init(about.getApplication());
		// Calls the installed handler directly with a made-up exception, so the test thread is
		// never killed by a real throw.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
				new IllegalStateException("boom"));

		// The handler writes under the external storage path it took when its class loaded.
		Field storagePath = CrashHandler.class.getDeclaredField("storagePath");
		// The path field is private and static, so it is read by reflection with a null target.
		storagePath.setAccessible(true);
		// Expects exactly one file, which holds only while the crash folder starts out empty in
		// the test's sandbox.
		File[] logs = new File((String) storagePath.get(null), "crash").listFiles();
		assertEquals(1, logs.length);
		// The \A delimiter makes next() return the whole file as one token.
		Scanner log = new Scanner(logs[0], "UTF-8").useDelimiter("\\A");
		assertTrue(log.next().contains("IllegalStateException: boom"));
		log.close();
		assertTrue(about.isFinishing());
		// The exception reaches the replaced handler unchanged.
		assertEquals("boom", platform[0].getMessage());
	}
}
