package com.galbeza.sleephelper.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import c.t.m.g.d;

import com.galbeza.sleephelper.bean.RecomMusic;

final class HotSaleItemClickListener implements OnClickListener {

	private final RecomMusic hotSale;
	private HotSaleAdapter adapter;

	HotSaleItemClickListener(HotSaleAdapter adapter, RecomMusic hotSale) {
		this.adapter = adapter;
		this.hotSale = hotSale;
	}

	@Override
	public void onClick(View v) {
		d.d(adapter.context, hotSale.cat_id);
	}

}
