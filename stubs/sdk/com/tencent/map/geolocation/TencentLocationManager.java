// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): answers with Android's newest last known fix; contacts nobody.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives one fix per request, taken from the device's LocationManager, on the caller's looper.
 */
public class TencentLocationManager {

	private static TencentLocationManager instance;

	private final Context context;
	private final List<TencentLocationListener> listeners = new ArrayList<TencentLocationListener>();

	private TencentLocationManager(Context context) {
		this.context = context;
	}

	public static synchronized TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Posts one answer to the listener unless removeUpdates comes first: the newest last known
	 * fix of the enabled providers, or ERROR_UNKNOWN when there is none. Returns 0 (accepted).
	 */
	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		listeners.add(listener);
		// Tencent's manager reports again at the request's interval until removeUpdates; this
		// posts a single answer, and the listener stays listed until it is removed.
		new Handler(Looper.myLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!listeners.contains(listener)) {
					return;
				}
				final Location fix = lastKnownFix();
				if (fix == null) {
					listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no fix");
					return;
				}
				listener.onLocationChanged(new TencentLocation() {
					@Override
					public double getLatitude() {
						return fix.getLatitude();
					}

					@Override
					public double getLongitude() {
						return fix.getLongitude();
					}
				}, TencentLocation.ERROR_OK, "OK");
			}
		});
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		listeners.remove(listener);
	}

	/** A provider the app may not use (no permission) is skipped. */
	private Location lastKnownFix() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(true)) {
			try {
				Location fix = manager.getLastKnownLocation(provider);
				if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
					newest = fix;
				}
			} catch (SecurityException e) {
				// no location permission
			}
		}
		return newest;
	}
}
