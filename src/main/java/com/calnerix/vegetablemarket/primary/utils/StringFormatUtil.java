package com.calnerix.vegetablemarket.primary.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Styles part of a text, such as the number inside "12位摊主营业中".
 */
public class StringFormatUtil {

	/**
	 * The text with the characters from start (inclusive) to end (exclusive) drawn at a size of
	 * sizePx pixels and in the given colour; the rest keeps the view's own style.
	 */
	public static SpannableString getSizeSpanUsePx(Context context, String text, int start, int end,
			int sizePx, int color) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
