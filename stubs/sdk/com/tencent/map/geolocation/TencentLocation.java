// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a position fix; contacts nobody.
package com.tencent.map.geolocation;

/**
 * A location fix in degrees.
 */
public interface TencentLocation {

	double getLatitude();

	double getLongitude();
}
