package com.calnerix.vegetablemarket.webkit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView of the web page title bar that knows which slot of the bar it goes in (one of the
 * position constants of BaseWebKitActivity) and takes its text look from a style.
 */
public class JSTextView extends TextView {

	private int position;

	public JSTextView(Context context) {
		super(context);
	}

	public JSTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public JSTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Applies a text appearance style (text size, colour...).
	 */
	public void setTvStyle(int resId) {
		setTextAppearance(getContext(), resId);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
