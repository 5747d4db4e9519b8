/*
 * Opens the test-record list for a logged-in user on the stub server, waits for its first page and
 * lets 100 ms of main-thread time pass. One test drags the list to fetch the second page and
 * checks that the footer hides when no pages remain. The other opens the newest record's result
 * and measures the chart's bars: it draws the chart into a bitmap and counts pixels of each bar
 * colour.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** My test records (user.php?ac=mytest, four a page) and a record's result (test.php?ac=log). */
@RunWith(RobolectricTestRunner.class)
public class TestRecordTest {

	@Rule
	public final StubBackend backend = new StubBackend();
	private TestRecordActivity records;

	@Before
	public void setUp() throws Exception {
		AppHost.startServices();
		StubBackend.logIn("13800000001", "123456");
		records = Robolectric.buildActivity(TestRecordActivity.class,
				TestRecordActivity.newIntent(RuntimeEnvironment.getApplication())).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return records.mListView.getAdapter() != null;
			}
		});
		// Lets delayed main-thread work that follows the adapter's arrival run before the tests
		// read rows.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void recordsPageThroughTheServer() throws Exception {
		final ListView list = records.mListView;
		// Page 1 of 2: four rows and the loading footer.
		assertEquals(5, list.getCount());
		drag(list);
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The count reaching six shows the second page arrived; the fetch answers
				// asynchronously, so the test polls.
				return list.getCount() == 6;
			}
		});
		// With no page left to load, the footer is hidden.
		assertEquals(View.GONE, records.findViewById(R.id.footer_view).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void recordOpensItsResultWithTheChartsPoints() throws Exception {
		// The newest record is the constitution test: one bar per group, the larger highlighted.
		records.mListView.getChildAt(0).performClick();
		Intent intent = shadowOf(records).getNextStartedActivity();
		final TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, intent)
				.setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return result.mChartsView.getVisibility() == View.VISIBLE;
			}
		});
		Bitmap chart = draw(result.mAreaCharts);
		// Column 0 has a 5 dp bar in the first colour; column 1 has a 2 dp bar in the second
		// colour and none in the first.
		assertEquals(5, barHeight(chart, 0, 0xffde7903));
		assertEquals(2, barHeight(chart, 1, 0xff55a609));
		assertEquals(0, barHeight(chart, 1, 0xffde7903));
	}

	/** Drags the list up and lets go, as a finger does. */
	private static void drag(View view) {
		long t = SystemClock.uptimeMillis();
		int x = view.getWidth() / 2;
		int y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 20 px, 10 ms apart, take the finger 200 px up before it lifts there.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 200, 0));
	}

	private static Bitmap draw(View view) {
		// A measure spec of 0 is UNSPECIFIED, so the chart takes its own wanted size although it
		// is not laid out on screen.
		view.measure(0, 0);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Height in dp of the bar of the given colour in the chart's 40dp column. */
	private static int barHeight(Bitmap chart, int column, int color) {
		float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// Samples the vertical line through the column's middle: column 1 at density 1.5 is x =
		// (40 + 20) * 1.5 = 90.
		int x = (int) ((column * 40 + 20) * density);
		int rows = 0;
		for (int y = 0; y < chart.getHeight(); y++) {
			// Only exact colour matches count, so blended edge pixels are left out.
			rows += chart.getPixel(x, y) == color ? 1 : 0;
		}
		// Pixel rows are turned back to dp and rounded: 8 rows at density 1.5 give round(5.33) =
		// 5.
		return Math.round(rows / density);
	}
}
