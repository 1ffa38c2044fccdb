/*
 * Draws the image clipped to a circle centred in the view, whose diameter is the view's shorter
 * side; the path is rebuilt on every draw, so a change of size takes effect at once.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * public class RoundedImageView An ImageView that shows its image in a circle
 */
public class RoundedImageView extends ImageView {

	private final Path circle = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200 by 120 view gives radius 60 about (100, 60), so the sides of the image are cut
		// off.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		circle.reset();
		circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// The save and restore keep the clip to this drawing alone.
		canvas.save();
		canvas.clipPath(circle);
		super.onDraw(canvas);
		canvas.restore();
	}
}
