/*
 * Clips the whole layout, its background and its children, to a rounded rectangle the size of the
 * view. The corner radii are read once from attributes when the view is built.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.calnerix.vegetablemarket.R;

/**
 * A RelativeLayout with all four corners rounded, background and children included, the corner
 * radii given by the rlroundWidth and rlroundHeight attributes (5dp each by default).
 */
public class RoundAngleRelativeLayout extends RelativeLayout {

	private float roundWidth;
	private float roundHeight;
	private final Path path = new Path();
	private final RectF rect = new RectF();

	public RoundAngleRelativeLayout(Context context) {
		super(context);
		init(context, null);
	}

	public RoundAngleRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RoundAngleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The one-argument constructor passes null attributes, so the defaults apply. Each radius is
	 * then 5dp in pixels, for example 10 at density 2.
	 */
	private void init(Context context, AttributeSet attrs) {
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleRelativeLayout);
		roundWidth = a.getDimension(R.styleable.RoundAngleRelativeLayout_rlroundWidth, 5 * density);
		roundHeight = a.getDimension(R.styleable.RoundAngleRelativeLayout_rlroundHeight, 5 * density);
		a.recycle();
	}

	/**
	 * Clipping in draw rather than dispatchDraw also rounds the background. The path is rebuilt
	 * from the current size on every draw, so a resize is followed.
	 */
	@Override
	public void draw(Canvas canvas) {
		path.reset();
		rect.set(0, 0, getWidth(), getHeight());
		path.addRoundRect(rect, roundWidth, roundHeight, Path.Direction.CW);
		// The clip is saved and restored so it ends with this view's drawing.
		canvas.save();
		canvas.clipPath(path);
		super.draw(canvas);
		canvas.restore();
	}
}
