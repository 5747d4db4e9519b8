// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): receives fixes; contacts nobody.
package com.tencent.map.geolocation;

/**
 * Told of each fix. error is TencentLocation.ERROR_OK for a good fix; otherwise location is null.
 */
public interface TencentLocationListener {

	void onLocationChanged(TencentLocation location, int error, String reason);
}
