// Stand-in for RongCloud IMLib (io.rong): base of message contents; contacts nobody.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The body of a message, with an extra text the app uses for the sender's profile JSON.
 */
public abstract class MessageContent implements Parcelable {

	private String extra;

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Writes the extra text only. */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(extra);
	}
}
