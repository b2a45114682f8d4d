/*
 * Shows a product's pictures full screen, one page each, with a "n/total" counter. onCreate reads
 * and bounds the extras, the adapter builds an ImageView for each page on demand, and the page
 * listener keeps currentPosition in step with the pager. showIndex and finish both read
 * currentPosition, so whichever way finish is reached, the caller gets back the page that was on
 * screen.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;

import java.util.ArrayList;

/**
 * 商品大图: a product's pictures full screen in a ViewPager. Callers pass the picture URLs as
 * "pics" and may pass the page to start at as "currentPosition"; a tap on a picture closes the
 * screen, handing back the page shown last as "currentPosition".
 */
public class VegetablePicsActivity extends BaseActivity {

	private ViewPager vpPics;
	private TextView tvPicsIndex;
	private ArrayList<String> pics;
	private int currentPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the title and full-screen
		// settings come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_vegetable_pics);
		pics = getIntent().getStringArrayListExtra("pics");
		// A missing extra becomes an empty list, so getCount and showIndex still work with zero
		// pictures.
		if (pics == null) {
			pics = new ArrayList<String>();
		}
		currentPosition = getIntent().getIntExtra("currentPosition", 0);
		// An out-of-range start page falls back to 0. For example, 5 with 3 pictures gives 0, and
		// with no pictures any value becomes 0.
		if (currentPosition < 0 || currentPosition >= pics.size()) {
			currentPosition = 0;
		}
		vpPics = (ViewPager) findViewById(R.id.vp_pics);
		tvPicsIndex = (TextView) findViewById(R.id.tv_pics_index);
		vpPics.setAdapter(new PicsPagerAdapter());
		vpPics.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				showIndex();
			}
		});
		// The listener may not fire for the starting page, so the counter is set directly here.
		vpPics.setCurrentItem(currentPosition);
		showIndex();
	}

	private void showIndex() {
		// Positions are 0-based and the counter is 1-based: position 2 of 5 shows "3/5". With no
		// pictures the counter is empty.
		tvPicsIndex.setText(pics.isEmpty() ? "" : (currentPosition + 1) + "/" + pics.size());
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		data.putExtra("currentPosition", currentPosition);
		setResult(RESULT_OK, data);
		super.finish();
	}

	/**
	 * Each page object is the ImageView itself, which is why isViewFromObject compares the two
	 * with == and destroyItem removes the object as a view.
	 */
	private class PicsPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(VegetablePicsActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The picture is loaded into the view through AsyncController with its shared image
			// options.
			AsyncController.setImageView(imageView, pics.get(position),
					AsyncController.getImageOptions());
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
