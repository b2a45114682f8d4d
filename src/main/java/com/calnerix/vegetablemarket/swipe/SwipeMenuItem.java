package com.calnerix.vegetablemarket.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: its width in pixels, its background and its icon.
 */
public class SwipeMenuItem {

	private Context mContext;
	private int width;
	private Drawable background;
	private Drawable icon;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Drawable getBackground() {
		return background;
	}

	/**
	 * @param resId a colour or drawable resource
	 */
	public void setBackground(int resId) {
		this.background = mContext.getResources().getDrawable(resId);
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(int resId) {
		this.icon = mContext.getResources().getDrawable(resId);
	}
}
