/*
 * Clips the whole view, background and image alike, to a rounded rectangle the size of the view.
 * init reads the two corner radii once at construction, and each draw rebuilds the path from the
 * current width and height before ImageView paints inside it.
 */
package com.calnerix.vegetablemarket.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calnerix.vegetablemarket.R;

/**
 * An ImageView with all four corners rounded, background included, the corner radii given by the
 * roundFourWidth and roundFourHeight attributes (5dp each by default).
 */
public class RoundFourAngleImageView extends ImageView {

	private float roundWidth;
	private float roundHeight;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundFourAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundFourAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundFourAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundFourAngleImageView);
		// Radii are in pixels; with no attribute set they default to 5dp, for example 10px at
		// density 2.
		roundWidth = a.getDimension(R.styleable.RoundFourAngleImageView_roundFourWidth, 5 * density);
		roundHeight = a.getDimension(R.styleable.RoundFourAngleImageView_roundFourHeight, 5 * density);
		a.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		// The path is reset and rebuilt on every draw, so a change of size needs no other step.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// save and restore bracket the clip so it does not reach whatever the canvas draws after
		// this view.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
