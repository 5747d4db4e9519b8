// Stand-in for RongCloud IMLib (io.rong): a voice message; contacts nobody.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * A voice message: the recording's Uri.
 */
public class VoiceMessage extends MessageContent {

	private final Uri uri;

	public VoiceMessage(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}
