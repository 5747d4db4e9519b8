/*
 * Callback with one no-argument method that signals some work is complete.
 */
package com.galbeza.sleephelper.callback;

public interface Listener {
	public void onComplete();
}
