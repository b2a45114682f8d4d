package com.calnerix.vegetablemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页: the guide pages shown on the first launch, swiped in a ViewPager; the button on the
 * last page goes on to NewPrimaryActivity. Opened from AboutUsActivity with the extra
 * about=introduction, it only shows the pages and closes when done.
 */
public class GuideWelcomeActivity extends Activity {

	private static final int[] GUIDE_PICS = { R.drawable.guide1,
			R.drawable.guide2, R.drawable.guide3 };

	private ViewPager vpGuide;
	private LinearLayout llGuidePoints;
	private Button btnGuideStart;
	private List<View> views = new ArrayList<View>();
	private boolean isIntroduction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_welcome);
		isIntroduction = "introduction".equals(getIntent().getStringExtra("about"));

		vpGuide = (ViewPager) findViewById(R.id.vp_guide);
		llGuidePoints = (LinearLayout) findViewById(R.id.ll_guide_points);
		btnGuideStart = (Button) findViewById(R.id.btn_guide_start);
		btnGuideStart.setText(isIntroduction ? "返回" : "立即体验");
		btnGuideStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				done();
			}
		});

		for (int i = 0; i < GUIDE_PICS.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(GUIDE_PICS[i]);
			views.add(imageView);
			// one dot per page, the current page's dot is selected
			View point = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
			params.setMargins(8, 0, 8, 0);
			point.setLayoutParams(params);
			point.setBackgroundColor(0xFFCCCCCC);
			llGuidePoints.addView(point);
		}
		vpGuide.setAdapter(new GuidePagerAdapter());
		vpGuide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		showPage(0);
	}

	/**
	 * Marks the page's dot; the start button shows only on the last page.
	 */
	private void showPage(int position) {
		for (int i = 0; i < llGuidePoints.getChildCount(); i++) {
			llGuidePoints.getChildAt(i).setBackgroundColor(
					i == position ? 0xFF4CAF50 : 0xFFCCCCCC);
		}
		btnGuideStart.setVisibility(position == views.size() - 1 ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * The first launch goes on to the main screen; the introduction from "about us" just closes.
	 */
	private void done() {
		if (!isIntroduction) {
			startActivity(new Intent(this, NewPrimaryActivity.class));
		}
		finish();
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
