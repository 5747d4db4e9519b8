package com.galbeza.sleephelper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galbeza.sleephelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressLayoutTest {

	@Test
	public void switchesBetweenContentAndStateViewsAndRetries() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ProgressLayout layout = new ProgressLayout(activity);
		TextView content = new TextView(activity);
		layout.addView(content);
		activity.setContentView(layout);

		layout.showLoading();
		assertEquals(View.GONE, content.getVisibility());
		assertEquals(View.VISIBLE, layout.findViewById(R.id.progress_view).getVisibility());

		final boolean[] retried = new boolean[1];
		layout.showError();
		layout.setRetryListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				retried[0] = true;
			}
		});
		View error = layout.findViewById(R.id.error_view);
		assertTrue(error.isShown());
		error.performClick();
		assertTrue(retried[0]);

		layout.showContent();
		assertTrue(content.isShown());
		assertEquals(false, error.isShown());
	}
}
