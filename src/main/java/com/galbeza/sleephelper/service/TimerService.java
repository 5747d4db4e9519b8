/*
 * Bound countdown service. startTimer replaces any running CountDownTimer, each one-second tick
 * stores the remaining milliseconds for getRemainingTime to report, and the finish broadcasts the
 * timer action with a zero time. cancelTimer and onDestroy stop the countdown and reset the
 * remaining time to 0.
 */
package com.galbeza.sleephelper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.IBinder;

public class TimerService extends Service {

	/**
	 * Updated only once per tick, so it can trail the true remaining time by up to a second; it is
	 * 0 when no timer runs.
	 */
	private int remainingMillis = 0;

	private TimerCountDown countDownTimer;

	private final TimerBinder binder = new TimerBinder();

	public final class TimerBinder extends Binder {

		private TimerService service;

		public TimerBinder() {
			super();
			this.service = TimerService.this;
		}

		public final TimerService getService() {
			return service;
		}
	}

	public final int getRemainingTime() {
		return remainingMillis;
	}

	/**
	 * The minute count must stay at or below 35791 so the millisecond product fits in an int; 30
	 * minutes gives 1,800,000.
	 */
	public final void startTimer(int minute) {
		cancelTimer();

		// 乘以60转成毫秒
		remainingMillis = minute * 60 * 1000;
		countDownTimer = new TimerCountDown(remainingMillis);
		countDownTimer.start();
	}

	/**
	 * With no timer running, nothing changes, including remainingMillis.
	 */
	public final void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			remainingMillis = 0;
		}
	}

	final class TimerCountDown extends CountDownTimer {

		private TimerService service;

		public TimerCountDown(long millisInFuture) {
			super(millisInFuture, 1000);
			this.service = TimerService.this;
		}

		@Override
		public final void onFinish() {
			service.remainingMillis = 0;
			service.remainingMillis = 0;
			Intent intent = new Intent();
			intent.setAction("com.galbeza.sleephelper.timer");
			// The extra is a long 0, so receivers must read it as a long.
			intent.putExtra("BUNDLE_KEY_TIME", 0L);
			service.sendBroadcast(intent);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			service.remainingMillis = (int) millisUntilFinished;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
			remainingMillis = 0;
		}
	}

}
