package com.calnerix.vegetablemarket.primary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calnerix.vegetablemarket.view.MarqueeTextView;

/**
 * The scrolling one-line text of the home page: a {@link MarqueeTextView}.
 */
public class MarqueeText extends MarqueeTextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
