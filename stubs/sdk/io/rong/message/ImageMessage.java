// Stand-in for RongCloud IMLib (io.rong): an image message; contacts nobody.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * An image message: thumbnail, local copy and remote address.
 */
public class ImageMessage extends MessageContent {

	private final Uri thumUri;
	private final Uri localUri;
	private final Uri remoteUri;

	public ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
		this.thumUri = thumUri;
		this.localUri = localUri;
		this.remoteUri = remoteUri;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}
}
