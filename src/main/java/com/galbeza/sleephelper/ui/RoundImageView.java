/*
 * Clips the canvas to a centred circle on every draw, then lets ImageView paint the image inside
 * that clip.
 */
package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image is clipped to a circle as large as fits.
 */
public class RoundImageView extends ImageView {
	/**
	 * One path is reused and reset on each draw, so onDraw allocates nothing.
	 */
	private final Path clipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		// The shorter side sets the diameter. A 200×100 view gets radius 50 centred at (100, 50),
		// so its wide sides are cut off.
		float radius = Math.min(width, height) / 2f;
		clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
		// Saving first lets restoreToCount lift the clip, so the clip does not outlive this call.
		int saved = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
