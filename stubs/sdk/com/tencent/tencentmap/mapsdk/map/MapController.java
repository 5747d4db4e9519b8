// Stand-in for the Tencent map SDK (com.tencent.tencentmap): keeps the map centre; contacts nobody.
package com.tencent.tencentmap.mapsdk.map;

/**
 * Holds the centre of a MapView.
 */
public class MapController {

	private GeoPoint center;

	MapController() {
	}

	public void setCenter(GeoPoint center) {
		this.center = center;
	}

	/** The last centre set, or null. */
	public GeoPoint getCenter() {
		return center;
	}
}
