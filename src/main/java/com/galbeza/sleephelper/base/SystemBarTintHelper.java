/*
 * Holds one activity's window and edits its flags and system UI visibility. Each apply method
 * changes only its own bar, so either can be called alone, or both can be called in either order.
 */
package com.galbeza.sleephelper.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes an activity's status and navigation bars see-through, with the content drawn behind
 * them. From API 21 the bars are drawn fully transparent instead of with the system's translucent
 * shade; before that the translucent flags set by the caller stay as they are.
 */
public class SystemBarTintHelper {
	private final Window window;

	public SystemBarTintHelper(Activity activity) {
		this.window = activity.getWindow();
	}

	public void applyStatusBarTint() {
		if (Build.VERSION.SDK_INT >= 21) {
			// The translucent flag must be cleared; otherwise the system keeps drawing its shade
			// and the transparent colour has no visible effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			// LAYOUT_STABLE together with LAYOUT_FULLSCREEN lets the content draw under the status
			// bar while the insets stay as if the bar were shown.
			addSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	public void applyNavigationBarTint() {
		if (Build.VERSION.SDK_INT >= 21) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setNavigationBarColor(Color.TRANSPARENT);
			// LAYOUT_HIDE_NAVIGATION lets the content extend under the navigation bar; with
			// LAYOUT_STABLE the insets do not jump when the bar changes.
			addSystemUiFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
		}
	}

	/**
	 * OR-ing keeps the flags already set, so calling both apply methods leaves all four layout
	 * flags on the decor view.
	 */
	private void addSystemUiFlags(int flags) {
		View decor = window.getDecorView();
		decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
	}
}
