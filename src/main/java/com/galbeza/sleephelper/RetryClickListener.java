/*
 * Retry listener that asks the recently-played activity, through its response handler, to load the
 * history again.
 */
package com.galbeza.sleephelper;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	private LatelyPlayResponseHandler owner;

	RetryClickListener(LatelyPlayResponseHandler owner) {
		this.owner = owner;
	}

	public final void onClick(View v) {
		this.owner.activity.loadHistory();
	}
}
