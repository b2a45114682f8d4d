package com.calnerix.vegetablemarket.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for WeChat sharing.
 */
public class ShareUtil {

	/**
	 * The bitmap as PNG bytes, as a share message's thumbnail takes it. With needRecycle the
	 * bitmap is recycled afterwards and must not be used again.
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
