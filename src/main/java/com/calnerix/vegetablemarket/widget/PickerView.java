package com.calnerix.vegetablemarket.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * The wheel of {@link com.calnerix.vegetablemarket.view.PickerView}, which a caller can also turn
 * to a given index or string without hearing it as a choice (used to keep two wheels paired).
 */
public class PickerView extends com.calnerix.vegetablemarket.view.PickerView {

	public PickerView(Context context) {
		super(context);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Chooses the string at this index.
	 */
	public void setSelected(int selected) {
		selectIndex(selected);
	}

	/**
	 * Turns the wheel to this string and redraws it on screen; the listener is not told. A string
	 * that is not in the data leaves the wheel as it is. The given canvas is not drawn into.
	 */
	public void drawData(Canvas canvas, String text) {
		int index = indexOf(text);
		if (index >= 0) {
			selectIndex(index);
		}
	}

	/**
	 * The same as {@link #drawData(Canvas, String)}, for the start-time wheel.
	 */
	public void drawDataStart(Canvas canvas, String text) {
		drawData(canvas, text);
	}
}
