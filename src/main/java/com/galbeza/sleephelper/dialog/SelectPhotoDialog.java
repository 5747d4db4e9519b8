/*
 * Offers two choices, taking a photo or picking an existing one, and hands each to an ImagePicker
 * bound to the host Activity. The host must pass activity results through handleActivityResult so
 * the picker can deliver the image to the callback set with setSelectListener.
 */
package com.galbeza.sleephelper.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.galbeza.sleephelper.R;
import com.galbeza.sleephelper.tools.ImagePicker;

/**
 * 选择图片对话框
 */
public class SelectPhotoDialog extends FullScreenDialog implements
		View.OnClickListener {
	private ImagePicker photoSelector;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public SelectPhotoDialog(Context context) {
		super(context, (byte) 0);
		// The context must be an Activity, since any other Context throws ClassCastException here.
		this.photoSelector = new ImagePicker((Activity) context);
	}

	/**
	 * 回调中增加对Activity回调的处理
	 * 
	 * @param requestCode
	 * @param data
	 *            返回的数据
	 */
	public final void handleActivityResult(int requestCode, Intent data) {
		// Only the request code and data reach the picker; the result code is not forwarded.
		photoSelector.onActivityResult(requestCode, data);
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public final void setSelectListener(ImagePicker.PickCallback listener) {
		photoSelector.setListener(listener);
	}

	/** 按钮动作 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.use_photo_text:
			// The camera starts only when external storage is mounted, but the dialog closes
			// either way.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				photoSelector.captureImage();
			}
			break;
		case R.id.from_photo_text:
			photoSelector.pickImage();
			break;
		// Clicks from any other view leave the dialog open.
		default:
			return;
		}
		dismiss();
	}

	/** 创建 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_layout);
		this.findViewById(R.id.from_photo_text).setOnClickListener(this);
		this.findViewById(R.id.use_photo_text).setOnClickListener(this);
		setCanceledOnTouchOutside(true);
	}
}
