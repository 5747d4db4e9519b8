// Stand-in for RongCloud IMLib (io.rong): a location message with its point and place text; contacts nobody.
package io.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.MessageContent;

/**
 * A location message: latitude and longitude in degrees and a place text (poi).
 */
public class LocationMessage extends MessageContent {

	/** Reads back what writeToParcel wrote: extra, lat, lng, poi. */
	public static final Parcelable.Creator<LocationMessage> CREATOR = new Parcelable.Creator<LocationMessage>() {
		@Override
		public LocationMessage createFromParcel(Parcel in) {
			String extra = in.readString();
			LocationMessage message = new LocationMessage(in.readDouble(), in.readDouble(), in.readString());
			message.setExtra(extra);
			return message;
		}

		@Override
		public LocationMessage[] newArray(int size) {
			return new LocationMessage[size];
		}
	};

	private final double lat;
	private final double lng;
	private final String poi;

	private LocationMessage(double lat, double lng, String poi) {
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
	}

	public static LocationMessage obtain(double lat, double lng, String poi) {
		return new LocationMessage(lat, lng, poi);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeDouble(lat);
		dest.writeDouble(lng);
		dest.writeString(poi);
	}
}
