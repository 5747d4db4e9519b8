// Stand-in for the Tencent map SDK (com.tencent.tencentmap): a blank view that loads no tiles and contacts nobody.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view with a controller that keeps the centre. It draws nothing.
 */
public class MapView extends View {

	private final MapController controller = new MapController();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}
}
