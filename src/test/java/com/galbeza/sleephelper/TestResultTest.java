/*
 * Checks that SleepTestActivity turns chosen options into the points it hands to
 * TestResultActivity, that this result is posted as a new log for user 1, and that a result reads
 * as a test result or as a physique depending on the log. The StubBackend rule starts a fresh
 * server per test and starts it logged out, so setUp logs in again. The first test drives the
 * answer pages by clicking options and advancing the main looper. The second test opens two stored
 * logs through openLog, which waits until the result text is filled.
 */
package com.galbeza.sleephelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.galbeza.sleephelper.bean.TopicDetailResponse;
import com.galbeza.sleephelper.testing.AppHost;
import com.galbeza.sleephelper.testing.StubBackend;
import com.galbeza.sleephelper.testing.Views;
import com.galbeza.sleephelper.view.SleepTestView;
import com.google.gson.Gson;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.Store;

/** Sleep test answers posted to test.php?ac=hand, and how a result is worded by its type. */
@RunWith(RobolectricTestRunner.class)
public class TestResultTest {

	/** Test 1 as its hidden detail request would give it. */
	private static final String TOPICS = "{'status':0,'data':{'test_id':1,'title':'t','list':["
			+ "{'qu_id':1,'title':'q1','options':[{'op_id':1,'points':0},{'op_id':2,'points':1},{'op_id':3,'points':2}]},"
			+ "{'qu_id':2,'title':'q2','options':[{'op_id':4,'points':0},{'op_id':5,'points':1},{'op_id':6,'points':2}]},"
			+ "{'qu_id':3,'title':'q3','options':[{'op_id':7,'points':0},{'op_id':8,'points':1},{'op_id':9,'points':2}]}]}}";

	/**
	 * Gives every test its own stub server and a cleared stored user. The logs of user 1 are read
	 * from this server's store.
	 */
	@Rule
	public final StubBackend backend = new StubBackend();

	@Before
	public void setUp() throws Exception {
		// Services are bound before any activity is built, so the screens' bindService calls get
		// these instances.
		AppHost.startServices();
		StubBackend.logIn("13800000001", "123456");
	}

	@Test
	public void answersBecomeThePointsTheResultPosts() throws Exception {
		// Opens the sleep test for test id 1, the id the TOPICS answer also carries.
		final SleepTestActivity test = Robolectric.buildActivity(SleepTestActivity.class,
				SleepTestActivity.newIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
		// The topic request's URL is hidden: it fails, and the test hands over its answer instead.
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Views.isShown(test.getWindow().getDecorView(), R.id.error_view);
			}
		});
		// Delivers the parsed TOPICS as a successful answer with request code 0. This replaces the
		// detail request that just failed, so the pages are built from known options and points.
		test.onSuccess(new Gson().fromJson(TOPICS, TopicDetailResponse.class), 0);
		// Option positions on each page. Traced through TOPICS: q1 position 2 is op_id 3 worth 2
		// points, q2 position 1 is op_id 5 worth 1, q3 position 1 is op_id 8 worth 1, for a total
		// of 4.
		int[] choices = { 2, 1, 1 };
		for (int choice : choices) {
			// The current question is always read from child 0, so each click must leave the next
			// question there before the loop comes round.
			SleepTestView page = (SleepTestView) test.mTopicContent.getChildAt(0);
			page.mOptionsLayout.getChildAt(choice).performClick();
			// Advances the main looper by 300 ms so the work a click posts with a delay runs
			// before the next page is read.
			ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		}
		// After the last question is answered, the next button must read as the submit string.
		assertEquals(getString(R.string.submit), test.mTopicNext.getText().toString());
		test.mTopicNext.performClick();
		// Submitting starts the result screen with the answers as a JSON string extra. The extra
		// holds one object per question, in question order.
		Intent intent = shadowOf(test).getNextStartedActivity();
		assertEquals("[{\"qu_id\":1,\"op_id\":3,\"points\":2},{\"qu_id\":2,\"op_id\":5,\"points\":1},"
				+ "{\"qu_id\":3,\"op_id\":8,\"points\":1}]", intent.getStringExtra("points"));
		// The test screen closes itself once it has handed over.
		assertTrue(test.isFinishing());

		final TestResultActivity result = Robolectric.buildActivity(TestResultActivity.class, intent)
				.setup().get();
		// The store already holds five logs for user 1, the ones the second test opens as indexes
		// 0 and 4. A successful post makes the count six.
		final List<Store.Log> logs = backend.server.getStore().user(1).logs;
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits both for the post to reach the store and for the result screen to show its
				// points.
				return logs.size() == 6 && result.mTestPoints.isShown();
			}
		});
		// The new log is last, and its third answer keeps op_id 8 from the choice made on q3.
		assertEquals(8, logs.get(5).answers.get(2).op_id);
		// Without chart points, a posted test shows its total.
		assertEquals("总分：4", result.mTestPoints.getText().toString());
	}

	@Test
	public void physiqueTestsAreWordedAsAPhysique() throws Exception {
		// Log 0 and log 4 are stored results of different test types, which choose the two
		// wordings.
		List<Store.Log> logs = backend.server.getStore().user(1).logs;
		TestResultActivity quality = openLog(logs.get(0).log_id);
		assertEquals("测试结果", quality.mTestType.getText().toString());
		// A result that is not a physique uses the generic title and a result sentence.
		assertEquals("您的测试结果：　睡眠一般", quality.mMyPhysique.getText().toString());

		TestResultActivity physique = openLog(logs.get(4).log_id);
		assertEquals("我的体质", physique.mTestType.getText().toString());
		Spanned text = (Spanned) physique.mMyPhysique.getText();
		assertEquals("您的体质是：　阳虚型", text.toString());
		// Only the part from the full-width space onward is coloured, so the span must start where
		// that space begins, not at the start of the sentence.
		ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(text.toString().indexOf("　阳虚型"), text.getSpanStart(span));
	}

	/**
	 * Builds the result screen for a stored log and waits until mMyPhysique holds text, which only
	 * happens once the log's answer has come back.
	 */
	private static TestResultActivity openLog(int logId) throws Exception {
		final TestResultActivity activity = Robolectric.buildActivity(TestResultActivity.class,
				TestResultActivity.createLogIntent(RuntimeEnvironment.getApplication(), logId)).setup().get();
		StubBackend.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.mMyPhysique.length() > 0;
			}
		});
		return activity;
	}

	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
