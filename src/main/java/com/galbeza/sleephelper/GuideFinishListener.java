/*
 * Click handler for the guide pager: it opens MainActivity from the pager's activity and then
 * finishes that activity, so going back does not return to the guide.
 */
package com.galbeza.sleephelper;

import android.content.Intent;
import android.view.View;

final class GuideFinishListener implements View.OnClickListener {

	GuideFinishListener(GuideActivity.GuidePagerAdapter adapter) {
		this.host = adapter;
	}

	private GuideActivity.GuidePagerAdapter host;

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(host.activity, MainActivity.class);
		host.activity.startActivity(intent);
		host.activity.finish();
	}

}
