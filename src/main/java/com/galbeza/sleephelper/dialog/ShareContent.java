/*
 * Holder for what ShareMenuDialog sends; every field stays null until set. Each target reads its
 * own subset: QQ reads title, url, text and imageUrl; WeChat reads title, text, imageData and url;
 * Moments reads momentsTitle in place of title; Weibo reads only weiboText and imageData.
 */
package com.galbeza.sleephelper.dialog;

import android.graphics.Bitmap;

public final class ShareContent {
	private String title, weiboText, momentsTitle;
	private String text, imageUrl, url;
	private Bitmap imageData;

	public final void setImageData(Bitmap imageData) {
		this.imageData = imageData;
	}

	public final String getWeiboText() {
		return weiboText;
	}

	public final void setWeiboText(String weiboText) {
		this.weiboText = weiboText;
	}

	public final Bitmap getImageData() {
		return imageData;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getUrl() {
		return url;
	}

	public final void setText(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

	public final void setMomentsTitle(String momentsTitle) {
		this.momentsTitle = momentsTitle;
	}

	public final String getMomentsTitle() {
		return momentsTitle;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getImageUrl() {
		return imageUrl;
	}
}
