// Stand-in for ShareSDK (cn.sharesdk): a platform that shares nothing and contacts nobody.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

/**
 * A share target. share() never sends anything: it reports onCancel to the listener set here.
 */
public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	/** The action code passed to the listener for a share. */
	public static final int ACTION_SHARE = 9;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/** The name it was looked up with, e.g. SinaWeibo.NAME. */
	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Nothing leaves the machine, so every share ends as cancelled. */
	public void share(ShareParams params) {
		// onCancel comes at once within share, on the caller's thread; ShareSDK itself attempts
		// the share and answers from another thread.
		if (listener != null) {
			listener.onCancel(this, ACTION_SHARE);
		}
	}

	/** What to share. The values are neither kept nor sent. */
	public static class ShareParams {
		public void setTitle(String title) {
		}

		public void setTitleUrl(String titleUrl) {
		}

		public void setText(String text) {
		}

		public void setImageUrl(String imageUrl) {
		}

		public void setUrl(String url) {
		}

		public void setImageData(Bitmap imageData) {
		}

		public void setShareType(int shareType) {
		}
	}
}
