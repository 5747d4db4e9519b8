/*
 * Opens what a banner points to when tapped, choosing by ad_type: 1 opens the url in
 * WebViewActivity, while 2 and 3 read the url as a numeric article or album id. An empty url, or
 * any other ad_type, does nothing.
 */
package com.galbeza.sleephelper.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galbeza.sleephelper.WebViewActivity;
import com.galbeza.sleephelper.bean.RecomBanner;

import app.util.CommonUtils;

final class BannerClickListener implements View.OnClickListener {

	private BannerPagerAdapter adapter;
	private final RecomBanner banner;

	BannerClickListener(BannerPagerAdapter adapter, RecomBanner banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	public final void onClick(View v) {
		if (!TextUtils.isEmpty(banner.url)) {

			if (banner.ad_type == 1) {

				Context context = adapter.context;
				context.startActivity(WebViewActivity.createIntent(context, banner.url));

			} else if (banner.ad_type == 2) {

				try {
					// For example, url "42" opens article 42, while "abc" throws
					// NumberFormatException, which the empty catch swallows, so the tap does
					// nothing.
					int articleId = Integer.valueOf(banner.url);
					CommonUtils.startArticleDetailActivity(adapter.context, articleId);
				} catch (Exception e) {
				}

			} else if (banner.ad_type == 3) {

				try {
					int musicId = Integer.valueOf(banner.url);
					CommonUtils.startAlbumDetailActivity(adapter.context, musicId);
				} catch (Exception e) {
				}
			}
		}
	}
}
