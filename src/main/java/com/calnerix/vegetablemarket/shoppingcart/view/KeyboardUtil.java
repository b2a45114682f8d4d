package com.calnerix.vegetablemarket.shoppingcart.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The number pad of the pay-password screen, laid over the bottom of the activity: keys 0 to 9
 * report their character code, "删除" reports -5 (delete) and "关闭" reports -3 (cancel), each to
 * {@link #clickKeyListener}. It stays hidden until {@link #showKeyboard()}.
 */
public class KeyboardUtil {

	/** Key code of the delete key. */
	private static final int KEYCODE_DELETE = -5;
	/** Key code of the close key. */
	private static final int KEYCODE_CANCEL = -3;

	/** Hears the keys. */
	public static OnClickKeyListener clickKeyListener;

	private LinearLayout keyboardView;

	/**
	 * @param act the activity the pad is laid over
	 * @param ctx builds the pad's views
	 */
	public KeyboardUtil(Activity act, Context ctx) {
		int keyHeight = (int) (50 * ctx.getResources().getDisplayMetrics().density);
		keyboardView = new LinearLayout(ctx);
		keyboardView.setOrientation(LinearLayout.VERTICAL);
		keyboardView.setBackgroundColor(Color.parseColor("#D1D5DB"));
		String[] labels = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "关闭", "0", "删除" };
		int[] codes = { '1', '2', '3', '4', '5', '6', '7', '8', '9', KEYCODE_CANCEL, '0', KEYCODE_DELETE };
		LinearLayout row = null;
		for (int i = 0; i < labels.length; i++) {
			if (i % 3 == 0) {
				row = new LinearLayout(ctx);
				row.setOrientation(LinearLayout.HORIZONTAL);
				keyboardView.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyHeight));
			}
			Button key = new Button(ctx);
			key.setText(labels[i]);
			key.setTextSize(20);
			final int code = codes[i];
			key.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickKeyListener != null) {
						clickKeyListener.getKey(code);
					}
				}
			});
			row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		keyboardView.setVisibility(View.GONE);
		act.addContentView(keyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	/**
	 * Shows the pad.
	 */
	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	/**
	 * Hears a key of the pad.
	 */
	public interface OnClickKeyListener {
		/**
		 * @param value the character code of a digit key, -5 for delete or -3 for close
		 */
		void getKey(int value);
	}
}
