/*
 * Map screen for chat locations, with two modes chosen by the intent extra. View mode centres the
 * map on the given message. Pick mode takes the callback from AppContext, asks the Tencent
 * location service for updates and posts a MapCenterTask for each good fix. MarkerTask turns the
 * map centre into the message to send. The callback field ties sending and onDestroy together: it
 * is cleared after a success, so closing the screen later reports no failure.
 */
package com.galbeza.sleephelper;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.galbeza.sleephelper.app.AppContext;
import com.galbeza.sleephelper.base.TitleBarActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import java.util.Locale;

/**
 * Chat location screen. With a "location" extra it shows that LocationMessage on the map.
 * Without one it picks the current location, and the right title button reports it to the
 * app context's location callback.
 */
public class SOSOLocationActivity extends TitleBarActivity implements TencentLocationListener {

	MapView mapView;
	/**
	 * Created along with the activity, so it posts to the main thread; onDestroy drops everything
	 * still queued on it.
	 */
	final Handler handler = new Handler();

	private View marker;
	private TextView poiView;
	private LocationMessage message;
	/** Non-null in pick mode until the pick has been reported. */
	private RongIM.LocationProvider.LocationCallback callback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_ac_soso_map);
		getSupportTitleBar().showBackButton().setTitle(R.string.rc_plugins_location);
		mapView = (MapView) findViewById(R.id.container);
		marker = findViewById(R.id.imageView);
		poiView = (TextView) findViewById(R.id.description);

		message = getIntent().getParcelableExtra("location");
		if (message != null) {
			// The coordinates are copied into final locals so the anonymous TencentLocation can
			// return them. Latitude and longitude are the only getters it overrides.
			final double lat = message.getLat();
			final double lng = message.getLng();
			handler.post(new MapCenterTask(this, new TencentLocation() {
				@Override
				public double getLatitude() {
					return lat;
				}

				@Override
				public double getLongitude() {
					return lng;
				}
			}));
		} else {
			// The callback is read once, when the screen opens. If AppContext holds none, it stays
			// null, and neither success nor failure is ever reported.
			callback = AppContext.getInstance().getLocationCallback();
			TencentLocationManager.getInstance(this).requestLocationUpdates(TencentLocationRequest.create(), this);
		}
	}

	@Override
	public void onLocationChanged(TencentLocation location, int error, String reason) {
		// Failed fixes are ignored. Every good fix posts another centring, so the map follows the
		// device for as long as updates arrive.
		if (error == TencentLocation.ERROR_OK) {
			handler.post(new MapCenterTask(this, location));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.right_view) {
			sendLocation();
		} else {
			super.onClick(v);
		}
	}

	/** Reports the map centre with its place text and closes. */
	private void sendLocation() {
		// If no message has been built yet, nothing is sent; finish then leads to onDestroy, which
		// reports a failure because the callback is still set.
		if (callback != null && message != null) {
			callback.onSuccess(message);
			// Clearing the field keeps onDestroy from also reporting a failure for the same pick.
			callback = null;
			AppContext.getInstance().setLocationCallback(null);
		}
		finish();
	}

	/** Leaving pick mode without sending reports a failure. */
	@Override
	protected void onDestroy() {
		// Location updates and queued map tasks are stopped first, so none of them runs against a
		// destroyed screen.
		TencentLocationManager.getInstance(this).removeUpdates(this);
		handler.removeCallbacksAndMessages(null);
		if (callback != null) {
			callback.onFailure(getString(R.string.cancel));
			AppContext.getInstance().setLocationCallback(null);
		}
		super.onDestroy();
	}

	/**
	 * Shows the pin on the map centre and the place text. In pick mode the centre becomes the
	 * message to send, with its coordinates as the place text, and the send button appears.
	 */
	final class MarkerTask implements Runnable {

		@Override
		public void run() {
			GeoPoint center = mapView.getController().getCenter();
			if (callback != null) {
				// The E6 values are degrees times one million; for example, 39916527 becomes
				// 39.916527.
				double lat = center.getLatitudeE6() / 1E6;
				double lng = center.getLongitudeE6() / 1E6;
				// Locale.US keeps a dot as the decimal separator whatever the device language,
				// giving text such as 39.916527,116.397128.
				message = LocationMessage.obtain(lat, lng, String.format(Locale.US, "%.6f,%.6f", lat, lng));
				getSupportTitleBar().setRightButton(R.string.confirm);
			}
			poiView.setText(message.getPoi());
			poiView.setVisibility(View.VISIBLE);
			marker.setVisibility(View.VISIBLE);
		}
	}
}
