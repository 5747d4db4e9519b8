/*
 * Checks the update check from the settings screen against the stub server's version answer. Each
 * test starts a server offering a given version and sets the network type. The tests check the
 * offer dialog, the stored app_update flag, the extra confirmation off wifi, the quiet check that
 * fails silently, and the download through UpdateService that ends with the installer.
 * nextUpdateService drains service starts until it finds the update service.
 */
package com.galbeza.sleephelper.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.widget.TextView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.SettingActivity;
import com.galbeza.sleephelper.dialog.GlobalDialog;
import com.galbeza.sleephelper.network.ResponseCallback;
import com.galbeza.sleephelper.service.UpdateService;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.galbeza.sleephelper.ui.ProgressView;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The update check from the settings screen against the stub server's index.php?ac=version.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test must assign this, because tearDown always stops it.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		AppHost.startServices();
		// Marks storage as mounted, since the downloaded apk is written to external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void offeredUpdateEndsWithTheApkAndTheInstaller() throws Exception {
		// Version 2 is offered, while version 1 counts as equal in equalVersionOffersNothing, so
		// an offer is expected here.
		server = StubBackend.start(2);
		// On wifi, accepting the offer starts the download with no second question.
		network(ConnectivityManager.TYPE_WIFI);
		checkFromSettings();
		GlobalDialog offer = awaitDialog();
		assertEquals(app.getString(R.string.app_update), title(offer));
		// The app_update flag is set once an update has been offered.
		assertTrue(CommonUtils.getBooleanPref(app, "app_update", false));
		offer.findViewById(R.id.positive).performClick();

		Intent start = nextUpdateService();
		assertEquals("http://media.example/apk/app-2.apk", start.getStringExtra("downloadurl"));
		// Creates the service with the start intent and runs its start command with flags 0 and
		// start id 1.
		Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Peeks without removing, so the installer intent is still there for the next line
				// to take.
				return shadowOf(app).peekNextStartedActivity() != null;
			}
		});
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("app-2.apk", apk.getName());
		assertTrue(apk.length() > 0);
		// A file:// Uri for the installer and a notification without a channel hold only below target 24.
		assertTrue(app.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.N);
	}

	@Test
	public void quietCheckAtStartShowsNoProgressAndNoFailure() throws Exception {
		server = StubBackend.start(2);
		// The server is stopped at once, but the proxy properties still point at its port, so the
		// check's request fails.
		server.stop();
		UpdateManager manager = new UpdateManager(Robolectric.buildActivity(SettingActivity.class).setup().get());
		// Wraps the manager's own callback: it records the failure, then passes both answers on,
		// so the manager's handling still runs.
		final ResponseCallback handler = manager.callback;
		final String[] failure = new String[1];
		manager.callback = new ResponseCallback() {
			@Override
			public void onSuccess(Object result, int code) {
				handler.onSuccess(result, code);
			}

			@Override
			public void onFailure(String message, int code) {
				failure[0] = message;
				handler.onFailure(message, code);
			}
		};
		manager.checkUpdate();
		// Gives the check a second of main looper time, in which a progress dialog would have been
		// shown.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressView);
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return failure[0] != null;
			}
		});
		// The quiet check's failure must not show a toast.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void equalVersionOffersNothing() throws Exception {
		server = StubBackend.start(1);
		// The flag is set beforehand, so the check must clear it when there is nothing newer.
		CommonUtils.putBooleanPref(app, "app_update", true);
		checkFromSettings();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.getString(R.string.already_newest).equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Being up to date shows a toast only, with no offer dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof GlobalDialog);
		assertFalse(CommonUtils.getBooleanPref(app, "app_update", true));
	}

	@Test
	public void withoutWifiTheDownloadWaitsForASecondYes() throws Exception {
		server = StubBackend.start(2);
		// On mobile data, accepting the offer asks again before downloading.
		network(ConnectivityManager.TYPE_MOBILE);
		checkFromSettings();
		GlobalDialog offer = awaitDialog();
		offer.findViewById(R.id.positive).performClick();
		Dialog hint = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.prompt), title(hint));
		// Nothing starts until the second confirmation.
		assertNull(nextUpdateService());

		hint.findViewById(R.id.positive).performClick();
		assertEquals("http://media.example/apk/app-2.apk", nextUpdateService().getStringExtra("downloadurl"));
	}

	private void checkFromSettings() {
		// Builds a new settings screen and taps its update entry, which starts a check that is not
		// quiet.
		Robolectric.buildActivity(SettingActivity.class).setup().get()
				.findViewById(R.id.update_options).performClick();
	}

	private static GlobalDialog awaitDialog() throws Exception {
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof GlobalDialog;
			}
		});
		return (GlobalDialog) ShadowDialog.getLatestDialog();
	}

	private static String title(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.title)).getText().toString();
	}

	private void network(int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets the active network to a connected, available network of the given type, with
		// subtype 0.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The next UpdateService start, skipping the other services the screens start; null if none. */
	private Intent nextUpdateService() {
		// Each call takes one start from the queue, so the starts skipped here are used up.
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedService();
		} while (intent != null && !UpdateService.class.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}
}
