/*
 * Clips all of an ImageView's drawing, background included, to a rectangle with rounded top
 * corners. The clip outline is rebuilt on every draw from the view's current size, so it follows
 * any resize.
 */
package com.calnerix.vegetablemarket.primary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calnerix.vegetablemarket.R;

/**
 * An ImageView with its two top corners rounded (for a picture on top of a card), the corner radii
 * given by the roundWidth and roundHeight attributes (5dp each by default).
 */
public class RoundAngleImageView extends ImageView {

	private float roundWidth;
	private float roundHeight;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleImageView(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
		// getDimension returns pixels, so the 5dp default is scaled by density by hand, giving
		// 15px on a density-3 screen.
		roundWidth = a.getDimension(R.styleable.RoundAngleImageView_roundWidth, 5 * density);
		roundHeight = a.getDimension(R.styleable.RoundAngleImageView_roundHeight, 5 * density);
		a.recycle();
	}

	@Override
	public void draw(Canvas canvas) {
		// The path and rect are reused fields, so each draw resets them instead of allocating new
		// ones.
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		// The radii array holds an x and y radius per corner in the order top-left, top-right,
		// bottom-right, bottom-left, so only the top two corners are rounded.
		path.addRoundRect(rect, new float[] { roundWidth, roundHeight, roundWidth, roundHeight, 0, 0, 0, 0 },
				Path.Direction.CW);
		// save and restore keep the clip from reaching anything drawn on this canvas after the
		// view.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
