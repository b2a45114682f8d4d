package com.calnerix.vegetablemarket.view.cycleviewpaper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the image views that the cycle pagers show as pages.
 */
public class ViewFactory {

	/**
	 * An image view that loads the picture at the given address.
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}

	/**
	 * The same as {@link #getImageView(Context, String)}.
	 */
	public static ImageView getImageCycleView(Context context, String url) {
		return getImageView(context, url);
	}

	/**
	 * An image view that shows the given picture.
	 */
	public static ImageView getImageCycleView(Context context, Drawable drawable) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageDrawable(drawable);
		return imageView;
	}
}
