/*
 * A single action with no arguments and no result, run whenever the caller chooses.
 */
package com.galbeza.sleephelper.callback;

public interface Task {
	public void run();
}
