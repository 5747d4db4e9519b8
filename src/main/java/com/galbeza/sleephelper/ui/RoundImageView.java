package com.galbeza.sleephelper.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galbeza.sleephelper.R;

/**
 * An ImageView whose image is clipped round. Type 0 clips to a circle (of circleRadius, or as
 * large as fits when that is 0); type 1 to a rectangle with corners of circleRadius.
 */
public class RoundImageView extends ImageView {
	private static final int TYPE_CIRCLE = 0;
	private static final int TYPE_ROUND = 1;

	private final float circleRadius;
	private final int type;
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
		circleRadius = a.getDimension(R.styleable.RoundImageView_circleRadius, 0f);
		type = a.getInt(R.styleable.RoundImageView_type, TYPE_CIRCLE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		clipPath.reset();
		if (type == TYPE_ROUND) {
			bounds.set(0, 0, width, height);
			clipPath.addRoundRect(bounds, circleRadius, circleRadius, Path.Direction.CW);
		} else {
			float radius = circleRadius > 0 ? circleRadius : Math.min(width, height) / 2f;
			clipPath.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW);
		}
		int saved = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
