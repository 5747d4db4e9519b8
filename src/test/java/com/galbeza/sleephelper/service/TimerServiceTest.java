package com.galbeza.sleephelper.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerServiceTest {

	@Test
	public void timerBroadcastsWhenTimeRunsOut() {
		TimerService service = Robolectric.buildService(TimerService.class).create().get();
		service.startTimer(1);
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(0, timerBroadcasts());

		ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
		assertEquals(1, timerBroadcasts());
		assertEquals(0, service.getRemainingTime());
	}

	private static int timerBroadcasts() {
		Application app = RuntimeEnvironment.getApplication();
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		int count = 0;
		for (Intent intent : sent) {
			if ("com.galbeza.sleephelper.timer".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}
}
