/*
 * Clips the view, background included, to the largest circle centred in it, rebuilt on each draw
 * from the current size.
 */
package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView cut to the largest circle that fits in it.
 */
public class XCRoundImageView extends ImageView {

	private final Path path = new Path();

	public XCRoundImageView(Context context) {
		super(context);
	}

	public XCRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XCRoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		path.reset();
		// The radius is half the shorter side: a 200 by 120 view gets a circle of radius 60
		// centred at (100, 60).
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
