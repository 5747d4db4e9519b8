/*
 * Centers the location activity's map on a given location, then queues the activity's MarkerTask
 * on its handler.
 */
package com.galbeza.sleephelper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;

final class MapCenterTask implements Runnable {

    private SOSOLocationActivity activity;
    private final TencentLocation location;

    MapCenterTask(SOSOLocationActivity a, TencentLocation l) {
        this.activity = a;
        this.location = l;
    }

    @Override
    public final void run() {
        // The point is built from coordinates scaled by 1E6, and the int cast drops any fraction:
        // a latitude of 31.5 becomes 31500000.
        GeoPoint point = new GeoPoint(
                (int) (location.getLatitude() * 1E6),
                (int) (location.getLongitude() * 1E6));
        activity.mapView.getController().setCenter(point);

        // The marker task is posted after setCenter, so it runs only once this task has returned.
        activity.handler.post(activity.new MarkerTask());
    }
}
