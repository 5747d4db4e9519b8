/*
 * A horizontal settings-style row that inflates its own layout and is configured from the
 * itemIcon, itemText and itemHint XML attributes or from the setters. Clicks land on the inner
 * item_view and go to the listener stored by setOnClickListener, with this row passed as the
 * clicked view. setBackgroundDrawable is likewise redirected to item_view.
 */
package com.galbeza.sleephelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbeza.sleephelper.R;

public class MeOptionsView extends LinearLayout implements View.OnClickListener {

	private OnClickListener clickListener;

	public MeOptionsView(Context context) {
		this(context, null);
	}

	public MeOptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(HORIZONTAL);

		LayoutInflater.from(context).inflate(
				R.layout.layout_me_user_options,
				this);

		// The TypedArray must be recycled after use; that happens below, once all three attributes
		// have been read.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MeOptionsView);

		Drawable icon = ta.getDrawable(R.styleable.MeOptionsView_itemIcon);
		setIcon(icon);
		String text = ta.getString(R.styleable.MeOptionsView_itemText);
		// An empty or missing itemText leaves the text that the layout defines.
		if(!TextUtils.isEmpty(text))
			((TextView) findViewById(R.id.text)).setText(text);
		
		String hint = ta.getString(R.styleable.MeOptionsView_itemHint);
		// The hint keeps its layout visibility unless a non-empty value is given; setHint never
		// hides it, but setHintVisibility can.
		setHint(hint);

		ta.recycle();

		findViewById(R.id.item_view).setOnClickListener(this);
	}
	
	public final TextView getHintView() {
		return (TextView) findViewById(R.id.hint);
	}
	
	public final void setTextColor(int color) {
		TextView textView = (TextView) findViewById(R.id.text);
		textView.setTextColor(color);
	}

	public final void setIcon(Drawable drawable) {
		if (drawable != null) {
			ImageView icon = (ImageView) findViewById(R.id.icon);
			icon.setImageDrawable(drawable);
		}
	}

	public final void setHint(String hint) {
		if (!TextUtils.isEmpty(hint)) {
			TextView hintView = (TextView) findViewById(R.id.hint);
			hintView.setVisibility(VISIBLE);
			hintView.setText(hint);
		}
	}
	
	public final void setHintVisibility(int visibility) {
		TextView hintView = (TextView) findViewById(R.id.hint);
		hintView.setVisibility(visibility);
	}
	
	public final void setArrowIcon(Drawable drawable) {
		if(drawable != null) {
			ImageView arrow = (ImageView) findViewById(R.id.arrow);
			arrow.setImageDrawable(drawable);
		}
	}

	/**
	 * Passes this row rather than the inner view v, so a shared listener can tell rows apart.
	 */
	@Override
	public void onClick(View v) {
		if (clickListener != null)
			clickListener.onClick(this);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Drawable background) {
		findViewById(R.id.item_view).setBackgroundDrawable(background);
	}

	/**
	 * Only stores the listener and does not make the row itself clickable; with a null listener,
	 * clicks do nothing.
	 */
	@Override
	public void setOnClickListener(android.view.View.OnClickListener l) {
		clickListener = l;
	}

}
