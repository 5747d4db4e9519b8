/*
 * Lets the user pick a skin from a grid and apply it. onCreate loads the auto-switch preference
 * and the stored skin. Grid taps only move the selection mark through the adapter, and nothing is
 * stored until the replace_skin button runs applySelection. That method stores the choice and
 * broadcasts one of two actions so the main screen can redraw.
 */
package com.galbeza.sleephelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ToggleButton;

import butterknife.InjectView;

import app.util.CommonUtils;

import com.galbeza.sleephelper.base.TitleBarActivity;
import com.galbeza.sleephelper.skin.SkinMode;
import com.galbeza.sleephelper.skin.SkinPrefs;

/**
 * Skin picker: the white skin first, then the dark skin with each of its window backgrounds.
 */
public class ReplaceSkinActivity extends TitleBarActivity implements
		AdapterView.OnItemClickListener {

	/** Cell 0 is the white skin; the others are dark backgrounds, stored as skin_id. */
	private static final int[] SKINS = { R.drawable.main_white_bg,
			R.drawable.main_drak_bg1, R.drawable.main_drak_bg2,
			R.drawable.main_drak_bg3, R.drawable.main_drak_bg4,
			R.drawable.main_drak_bg5, R.drawable.main_drak_bg6,
			R.drawable.main_drak_bg7 };

	@InjectView(R.id.auto_toggle)
	ToggleButton mAutoToggle;

	@InjectView(R.id.gridview)
	GridView mGridView;

	@InjectView(R.id.replace_skin)
	View mReplaceSkin;

	/**
	 * Grid cell of the picked skin, from 0 to SKINS.length - 1. It starts at the stored skin and
	 * changes on every tap, even before anything is saved.
	 */
	private int selected;

	private SkinAdapter adapter;

	/**
	 * Builds an explicit intent with no extras.
	 */
	public static Intent newIntent(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ReplaceSkinActivity.class);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_replace_skin);
		getSupportTitleBar().showBackButton().setTitle(R.string.replace_skin);
		// Same default as MainActivity.onResume: automatic unless switched off.
		mAutoToggle.setChecked(CommonUtils.getBooleanPref(this, "auto_replace_skin", true));
		mAutoToggle.setOnCheckedChangeListener(new AutoReplaceSkinListener(this));
		// selected must be set before the adapter is attached, because getView shows the mark on
		// the cell that equals it.
		selected = currentSkin();
		adapter = new SkinAdapter();
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(this);
		mReplaceSkin.setOnClickListener(this);
	}

	/**
	 * Cell of the stored skin: 0 for white, else the cell of skin_id (the first dark one when unset).
	 */
	private int currentSkin() {
		// Example: with the black mode and skin_id equal to SKINS[3], this returns 3. An id that
		// is not in the array, or -1 when unset, returns 1.
		if (CommonUtils.getIntPref(this, "skin_mode", SkinMode.WHITE.getValue()) == SkinMode.WHITE.getValue()) {
			return 0;
		}
		int id = CommonUtils.getIntPref(this, "skin_id", -1);
		// The search starts at 1, so the white picture's id never maps to a dark cell.
		for (int i = 1; i < SKINS.length; i++) {
			if (SKINS[i] == id) {
				return i;
			}
		}
		return 1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = position;
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs for every click, including replace_skin, before the selection is
		// applied.
		super.onClick(v);
		if (v.getId() == R.id.replace_skin) {
			applySelection();
		}
	}

	/**
	 * Stores the picked skin and tells MainActivity: skin_change when the mode changes (it re-skins
	 * everything), bg_change when only the dark background changes. A manual pick turns the
	 * automatic day/night switch off, or MainActivity.onResume would undo it.
	 */
	private void applySelection() {
		// before is read before any preference is written, so it reflects the skin that was in
		// effect when the button was pressed.
		int before = currentSkin();
		// If the toggle was on, unchecking it also fires AutoReplaceSkinListener, because
		// setChecked notifies on a real change.
		mAutoToggle.setChecked(false);
		if (selected == 0) {
			SkinPrefs.applySkinMode(this, SkinMode.WHITE);
		} else {
			CommonUtils.putIntPref(this, "skin_id", SKINS[selected]);
			SkinPrefs.applySkinMode(this, SkinMode.BLACK);
		}
		// Example: before 2 and selected 5 sends bg_change, and so does before 3 with selected 3.
		// Before 0 with selected 3, or before 4 with selected 0, sends skin_change. Before 0 with
		// selected 0 sends nothing.
		if (before != 0 && selected != 0) {
			sendBroadcast(new Intent("com.galbeza.sleephelper.bg_change"));
		} else if (before != selected) {
			sendBroadcast(new Intent("com.galbeza.sleephelper.skin_change"));
		}
	}

	/** One gridview_skin_item per skin: its picture in image, the mark in selected. */
	private final class SkinAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return SKINS.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is the drawable id itself, boxed.
			return Integer.valueOf(SKINS[position]);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view gets both its image and its mark set on every call, so it never
			// keeps another cell's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.gridview_skin_item, parent, false);
			}
			((ImageView) convertView.findViewById(R.id.image)).setImageResource(SKINS[position]);
			convertView.findViewById(R.id.selected).setVisibility(
					position == selected ? View.VISIBLE : View.INVISIBLE);
			return convertView;
		}
	}
}
