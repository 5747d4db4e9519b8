/*
 * Delayed step run after an answer is picked: it tells the activity to move to the next topic,
 * then makes every option button clickable again.
 */
package com.galbeza.sleephelper.view;

final class OptionAdvanceRunnable implements Runnable {
	private SleepTestView.OptionClickListener listener;
	
	OptionAdvanceRunnable(SleepTestView.OptionClickListener listener) {
		this.listener = listener;
	}
	
	@Override
	public final void run() {
		listener.owner.activity.moveToNextTopic();
		// re-enable the options that were locked on click
		final SleepTestView view = listener.owner;
		int i = 0;
		for (int count = view.mOptionsLayout.getChildCount(); i < count; i++) {
			view.mOptionsLayout.getChildAt(i).setClickable(true);
		}
	}
}
