// Stand-in for the Tencent location SDK (com.tencent.map.geolocation): a request for fixes, with no settings; contacts nobody.
package com.tencent.map.geolocation;

/**
 * What to ask for. The stand-in has nothing to set.
 */
public final class TencentLocationRequest {

	private TencentLocationRequest() {
	}

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}
}
