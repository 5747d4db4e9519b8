/*
 * Screen that shows the about-us layout under a title bar with a back button and the about-us
 * title; createIntent builds the explicit intent that opens it.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galbeza.sleephelper.base.TitleBarActivity;

public class AboutUsActivity extends TitleBarActivity {

	public static Intent createIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AboutUsActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		getSupportTitleBar().showBackButton().setTitle(R.string.about_us);
	}

}
