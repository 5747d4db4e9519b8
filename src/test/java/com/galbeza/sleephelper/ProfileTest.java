/*
 * Tests the user-info screen against the stub server. Each test logs in, opens UserInfoActivity
 * and pushes the stored user to it. It then edits one field and checks that the change reaches the
 * server's Store.User, the app's stored user and the screen. The nickname and signature editors
 * are built from intents, and their right_view button finishes them once the server answers, which
 * awaitFinish waits for. The avatar tests either walk the gallery-then-crop result chain or point
 * the upload folder at a path that does not exist.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.observer.UserEventDispatcher;
import com.galbeza.sleephelper.testing.StubBackend;
import com.galbeza.sleephelper.tools.UploadFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The profile screen and its edits. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	/**
	 * The server-side record of the logged-in user; tests read its fields to see what the app
	 * sent.
	 */
	private Store.User onServer;
	private UserInfoActivity info;

	@Before
	public void setUp() throws Exception {
		// logIn returns the logged-in user, whose id picks the same user out of the server's
		// store.
		onServer = backend.server.getStore().user(StubBackend.logIn("13800000001", "123456").user_id);
		info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// The screen fills in from a user-info answer whose URL is a hidden string; the stored
		// user reaches it here the way that answer would.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "网络请求失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		// Pushed only after the failure toast has shown, so the screen's own request is done and
		// each test starts with the fields showing the logged-in user.
		UserEventDispatcher.getInstance().notifyUserChanged(AppContext.getInstance().getUser());
	}

	/**
	 * Saving finishes the editor only after the server answers, so tests poll isFinishing instead
	 * of checking right after the click.
	 */
	private static void awaitFinish(final Activity activity) throws Exception {
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	@Test
	public void nicknameChangeReachesTheServerAndTheStoredUser() throws Exception {
		info.findViewById(R.id.nickname_view).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, next).setup().get();
		// The editor opens with the current nickname, which the click on the info screen passes on
		// in the intent.
		assertEquals("小眠", modify.mUserNickName.getText().toString());
		modify.mUserNickName.setText("夜猫子");
		modify.findViewById(R.id.right_view).performClick();
		awaitFinish(modify);

		assertEquals("夜猫子", onServer.nick_name);
		assertEquals("夜猫子", AppContext.getInstance().getUser().nick_name);
		assertEquals("夜猫子", info.mUserNickName.getText().toString());
	}

	@Test
	public void avatarFromTheGalleryIsUploaded() throws Exception {
		// A real 40x40 PNG written to the cache folder is what the gallery result returns; the
		// crop step later reads it back through the crop intent's data.
		File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(png);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		info.findViewById(R.id.avatar_view).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.from_photo_text).performClick();
		// The gallery answers with the picked file, then the crop app with its 300x300 bitmap.
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop request's data names the picked file, so decoding that path and scaling to
		// 300x300 builds the bitmap the crop result carries in its data extra.
		Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(crop.getData().getPath()),
				300, 300, false);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return onServer.photo != null;
			}
		});
		// photo holds Store.MEDIA followed by the key of the stored bytes, so cutting off that
		// prefix finds the uploaded image.
		byte[] sent = backend.server.getStore().avatars.get(onServer.photo.substring(Store.MEDIA.length()));
		Bitmap uploaded = BitmapFactory.decodeByteArray(sent, 0, sent.length);
		// A width of 300 shows that the cropped bitmap was sent, not the 40x40 pick.
		assertEquals(300, uploaded.getWidth());
	}

	@Test
	public void avatarThatFindsNoStorageIsNotSent() throws Exception {
		// The picture finds no storage folder to be saved in.
		Field storage = UploadFileManager.class.getDeclaredField("storageDir");
		// storageDir is static, so it is read and written with null as the target; appending a
		// subfolder name gives a path with no folder behind it.
		storage.setAccessible(true);
		String dir = (String) storage.get(null);
		storage.set(null, dir + "gone/");
		try {
			// onImageReady is called directly with a 300x300 bitmap, skipping the gallery and crop
			// steps.
			info.onImageReady(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
			ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
			// The dialog shown after confirming is the progress dialog; once it closes, the failed
			// save is over.
			final Dialog progress = ShadowDialog.getLatestDialog();
			StubBackend.await(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return !progress.isShowing();
				}
			});
		} finally {
			// Restored in finally, so a failing wait cannot leave the broken path behind for later
			// tests.
			storage.set(null, dir);
		}
		assertNull(onServer.photo);
	}

	@Test
	public void genderChoiceReachesTheServer() throws Exception {
		info.findViewById(R.id.gender_view).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 1 of the gender list is the choice expected to store 女 on the server.
		shadowOf(dialog).clickOnItem(1);
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "修改成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("女", onServer.sex);
		assertEquals("女", info.mUserGender.getText().toString());
	}

	@Test
	public void lengthLimitsAndAnEmptyNickname() throws Exception {
		ModifyNameActivity name = Robolectric.buildActivity(ModifyNameActivity.class,
				ModifyNameActivity.newIntent(info, "小眠")).setup().get();
		// Twelve characters are typed; the field keeps the first ten and the counter reads 0
		// remaining.
		name.mUserNickName.setText("一二三四五六七八九十十一");
		assertEquals("一二三四五六七八九十", name.mUserNickName.getText().toString());
		assertEquals(info.getString(R.string.input_number, "0"), name.mInputNumber.getText().toString());
		name.mUserNickName.setText("  ");
		// A blank nickname must be refused without a new dialog, so the latest dialog is the same
		// before and after the click.
		Dialog shown = ShadowDialog.getLatestDialog();
		name.findViewById(R.id.right_view).performClick();
		assertSame(shown, ShadowDialog.getLatestDialog());

		// Forty characters; the saved signature is cut to its first 35, both on the server and in
		// the stored user.
		String sign = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十";
		ModifySignActivity note = Robolectric.buildActivity(ModifySignActivity.class,
				ModifySignActivity.newIntent(info, info.getString(R.string.d_signature))).setup().get();
		// Passing the default-signature text opens an empty field, not that text.
		assertEquals("", note.mUserSign.getText().toString());
		note.mUserSign.setText(sign);
		note.findViewById(R.id.right_view).performClick();
		awaitFinish(note);
		assertEquals(sign.substring(0, 35), onServer.note);
		assertEquals(sign.substring(0, 35), AppContext.getInstance().getUser().note);
	}
}
