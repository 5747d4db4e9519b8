/*
 * Checks that the Me tab's share item opens ShareMenuDialog with the app's download URL, and that
 * each platform button ends in that platform's cancel answer. The first dialog comes from the real
 * click path. Its content is then copied into an anonymous subclass that records the platform
 * names passed to onCancel, and the buttons are clicked in a fixed order.
 */
package com.galbeza.sleephelper.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galbeza.sleephelper.MainActivity;
import com.galbeza.sleephelper.MainTab;
import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.fragment.MeFragment;
import com.galbeza.sleephelper.testing.AppHost;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void shareFromTheMeTabIsAnsweredToTheMenu() {
		AppHost.startServices();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switches the bottom bar to the Me tab. Idling then runs the fragment transaction so the
		// fragment can be found by its tag.
		main.mNavigationBar.setSelectedIndex(MainTab.ME.index);
		ShadowLooper.idleMainLooper();
		MeFragment me = (MeFragment) main.getSupportFragmentManager().findFragmentByTag(MainTab.ME.tag);
		me.mShareView.findViewById(R.id.item_view).performClick();
		// The share item's click must have shown a ShareMenuDialog as the latest dialog.
		ShareMenuDialog menu = (ShareMenuDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		assertEquals("http://www.sleep-app.example/m/download.php", menu.shareContent.getUrl());

		// The menu's own answers are empty, so a menu that records them stands in for it.
		final List<String> answers = new ArrayList<String>();
		// This subclass overrides only onCancel, so every other behaviour of the dialog stays that
		// of ShareMenuDialog.
		ShareMenuDialog recording = new ShareMenuDialog(main) {
			@Override
			public void onCancel(Platform platform, int action) {
				answers.add(platform.getName());
			}
		};
		// Reuses the content the real menu was given, so the buttons share the same URL.
		recording.setShareContent(menu.shareContent);
		recording.show();
		// The click order here sets the order that the names are expected in.
		int[] buttons = { R.id.sina_share, R.id.qq_share, R.id.wechat_share, R.id.moments_share };
		for (int id : buttons) {
			recording.findViewById(id).performClick();
		}
		// Passes only if each click produced exactly one onCancel for its own platform, in click
		// order.
		assertEquals(Arrays.asList(SinaWeibo.NAME, QQ.NAME, Wechat.NAME, WechatMoments.NAME), answers);
		// The dialog is dismissed after the buttons have been used.
		assertFalse(recording.isShowing());
	}
}
