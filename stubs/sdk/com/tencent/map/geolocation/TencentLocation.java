// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a position fix; contacts nobody.
package com.tencent.map.geolocation;

/**
 * A location fix in degrees.
 */
public interface TencentLocation {

	/** The error code of a good fix. */
	int ERROR_OK = 0;

	/** The error code when no fix could be had. */
	int ERROR_UNKNOWN = 404;

	double getLatitude();

	double getLongitude();
}
