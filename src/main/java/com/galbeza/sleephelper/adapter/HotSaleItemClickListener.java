/*
 * Row click handler that opens the album detail screen for the bound entry's cat_id, using the
 * adapter's context.
 */
package com.galbeza.sleephelper.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import app.util.CommonUtils;

import com.galbeza.sleephelper.bean.RecomMusic;

final class HotSaleItemClickListener implements OnClickListener {

	/**
	 * Captured at bind time, so the click uses the entry the row showed when it was bound.
	 */
	private final RecomMusic hotSale;
	private HotSaleAdapter adapter;

	HotSaleItemClickListener(HotSaleAdapter adapter, RecomMusic hotSale) {
		this.adapter = adapter;
		this.hotSale = hotSale;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.startAlbumDetailActivity(adapter.context, hotSale.cat_id);
	}

}
