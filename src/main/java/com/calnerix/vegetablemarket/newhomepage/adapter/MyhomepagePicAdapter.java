/*
 * Feeds a Gallery-style list in which each row shows up to three product pictures with their names
 * side by side. The adapter keeps its own outer list with one inner list per row; getCount and
 * getItem index that outer list, and refrashUi swaps its contents and asks the view to redraw.
 * getView reuses row views through a Holder tag and sizes the three cells from the screen width on
 * every call. It hides unused cells, loads each cover image through AsyncController, and wires
 * each picture to open NewVegetableDetailesActivity with that item's id.
 */
package com.calnerix.vegetablemarket.newhomepage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newhomepage.bean.ChildShoppingBean;
import com.calnerix.vegetablemarket.newhomepage.bean.TaShoppingCart;
import com.calnerix.vegetablemarket.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyhomepagePicAdapter extends BaseAdapter {

	/**
	 * Static, so one listener is shared by every instance of this adapter and is not tied to the
	 * life of any one of them.
	 */
	public static changeDotsColorListener changDotsColorListener;

	public interface changeDotsColorListener {

		void onDotColor(int colorId);

	}

	/**
	 * The adapter's own outer list. The constructor and refrashUi copy the caller's inner-list
	 * references into it, so replacing the caller's outer list later leaves the rows unchanged,
	 * but editing an inner list does change them.
	 */
	private List<List<ChildShoppingBean>> lists = new ArrayList<List<ChildShoppingBean>>();
	private LayoutInflater inflater;
	@SuppressWarnings("unused")
	private TaShoppingCart beans;
	private int screenWidth;
	private Context context;
	/**
	 * Cell layout params are rebuilt on every getView call, and within one row the same objects
	 * are shared by the cells.
	 */
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams layoutParamsOne;
	private RelativeLayout.LayoutParams params;
	/**
	 * Cell width in pixels, recomputed on each getView call; it keeps the value from the most
	 * recent call.
	 */
	private int width;
	@SuppressWarnings("unused")
	private int height;
	private static final String TAG = "MyVegtablePicAdapter";
	/**
	 * Universal Image Loader options built once in the constructor. IN_SAMPLE_INT lets the decoder
	 * downscale by a whole-number factor, and RGB_565 stores two bytes per pixel instead of four,
	 * so both keep bitmaps small.
	 */
	protected DisplayImageOptions imageOptions;

	public static String ACTION_CHANGECOLOR = "change dots color";

	/**
	 * The lists argument must not be null, because addAll is called on it.
	 */
	public MyhomepagePicAdapter(Context context,
			List<List<ChildShoppingBean>> lists, TaShoppingCart beans) {
		super();
		this.context = context;
		this.lists.clear();
		this.lists.addAll(lists);
		this.beans = beans;
		this.inflater = LayoutInflater.from(context);

		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault) // 设置图片Uri为空或是错误的时候显示的图片

				.showImageOnFail(R.drawable.caipindefault) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build(); // 构建完成
	}

	@Override
	public int getCount() {
		// Returns the number of rows. The logging only prints the names in the first row and does
		// not change the result.
		Log.i("==tag", lists.size() + "===" + TAG + "===");
		if (!lists.isEmpty()) {
			Log.i("==tag", "ru==" + lists.get(0).size());
			for (int i = 0; i < lists.get(0).size(); i++) {
				Log.i("==tag", "ru==1" + lists.get(0).get(i).getName());
			}
		}
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a whole row, meaning the inner list for that position, not a single product.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so an id stays the same only while the row order does.
		return position;
	}

	// 刷新UI
	void refrashUi(List<List<ChildShoppingBean>> lists) {
		Log.i("==tag", "======" + (lists == null ? 0 : lists.size()) + "=refrashUi==");
		Log.i("==tag", this.lists.size() + "===" + TAG + "=refrashUi==");
		// Clears before refilling, so a null or empty argument leaves the adapter with zero rows
		// instead of the old ones.
		this.lists.clear();
		if (lists != null && lists.size() > 0) {
			this.lists.addAll(lists);
		}
		// Makes the attached list call getCount and getView again for the new rows.
		notifyDataSetChanged();
	}

	/**
	 * Caches the child views of one inflated row. It is stored as the row view's tag, so reused
	 * rows skip the findViewById lookups.
	 */
	class Holder {
		ImageView ivPicOne;
		ImageView ivPicTwo;
		ImageView ivPiThree;

		TextView tvNameOne;
		TextView tvNameTwo;
		TextView tvNameThree;

		RelativeLayout rl_pic_one;
		RelativeLayout rl_pic_two;
		RelativeLayout rl_pic_three;

		LinearLayout ll_pic_total;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		// A null convertView means no row is available to reuse, so a new one is inflated and its
		// child views are looked up once.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_homepage_recycle,
					null);
			holder.ivPicOne = (ImageView) convertView
					.findViewById(R.id.iv_homepage_pic_one);
			holder.ivPicTwo = (ImageView) convertView
					.findViewById(R.id.iv_homepage_pic_two);
			holder.ivPiThree = (ImageView) convertView
					.findViewById(R.id.iv_homepage_pic_three);

			holder.tvNameOne = (TextView) convertView
					.findViewById(R.id.tv_homepage_name_one);
			holder.tvNameTwo = (TextView) convertView
					.findViewById(R.id.tv_homepage_name_two);
			holder.tvNameThree = (TextView) convertView
					.findViewById(R.id.tv_homepage_name_three);

			holder.rl_pic_one = (RelativeLayout) convertView
					.findViewById(R.id.rl_pic_one);
			holder.rl_pic_two = (RelativeLayout) convertView
					.findViewById(R.id.rl_pic_two);
			holder.rl_pic_three = (RelativeLayout) convertView
					.findViewById(R.id.rl_pic_three);
			holder.ll_pic_total = (LinearLayout) convertView
					.findViewById(R.id.ll_pic_total);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each row spans the parent's width and takes the height of its content.
		Gallery.LayoutParams prams = new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.WRAP_CONTENT);
		convertView.setLayoutParams(prams);
		// 宽高一定要进行严格控制，然后设定自己需要的比例
		convertView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		// Splits the screen width into three equal cells after taking off 36dp plus two 27dp gaps.
		// For example, on a 1080px-wide screen where 1dp is 3px: (1080 - 108 - 2 × 81) / 3 = 270px
		// per cell.
		width = (Util.getScreenWidthInt(context) - Util.dp2px(context,
				36) - Util
				.dp2px(context, 27) * 2) / 3;
		Log.i("==tag", width + "=width==Util.getScreenWidthInt(context)=="
				+ Util.getScreenWidthInt(context));
		// Pictures keep a 95:85 width-to-height ratio. With integer division, a 270px width gives
		// 270 × 85 / 95 = 241px, since 241.57 is truncated.
		int height = width * 85 / 95;
		// The first cell has no left margin, while cells two and three share params with a 27dp
		// left margin. Together the row holds three cell widths plus the two gaps subtracted
		// above.
		layoutParamsOne = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams = new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(Util.dp2px(context, 27), 0, 0, 0);

		// A single RelativeLayout params object, width by height, is applied to all three
		// pictures, so they always match in size.
		params = new RelativeLayout.LayoutParams(width, height);
		holder.rl_pic_one.setLayoutParams(layoutParamsOne);
		holder.rl_pic_two.setLayoutParams(layoutParams);
		holder.rl_pic_three.setLayoutParams(layoutParams);

		holder.ivPicOne.setLayoutParams(params);
		holder.ivPicTwo.setLayoutParams(params);
		holder.ivPiThree.setLayoutParams(params);

		// The number of items in this row decides how many cells show. One item hides cells two
		// and three, two items hide cell three, and any other count shows all three and reads
		// items 0 to 2.
		int count = lists.get(position).size();
		// 控制图片以及文字的显示

		if (count == 1) {
			// INVISIBLE rather than GONE keeps the space of the hidden cells, so a short row keeps
			// its pictures in the same positions as a full row.
			holder.rl_pic_two.setVisibility(View.INVISIBLE);
			holder.rl_pic_three.setVisibility(View.INVISIBLE);
			Log.i("==tag", lists.get(position).get(0).getName() + "+"
					+ "==getName()=" + 1);
			holder.tvNameOne.setText(lists.get(position).get(0).getName());
			// Only the first path of a comma-separated cover string is shown; for "a.jpg,b.jpg"
			// the split gives "a.jpg". Thanks to the null check, a null cover goes straight to
			// setImageView.
			String imagePath_one = lists.get(position).get(0).getPiccover();
			if (imagePath_one != null && imagePath_one.contains(",")) {
				imagePath_one = imagePath_one.split(",")[0];
			}
			AsyncController.setImageView(holder.ivPicOne, imagePath_one, AsyncController.getImageOptions());
		} else if (count == 2) {

			holder.rl_pic_two.setVisibility(View.VISIBLE);
			holder.rl_pic_three.setVisibility(View.INVISIBLE);

			holder.tvNameOne.setText(lists.get(position).get(0).getName());
			holder.tvNameTwo.setText(lists.get(position).get(1).getName());

			Log.i("==tag", lists.get(position).get(0).getName() + "+"
					+ "==getName()=" + 1
					+ Log.i("==tag", lists.get(position).get(1).getName() + "+"
							+ "==getName()=" + 1));
			// Applies the same first-path rule as the one-item case to each item.
			String imagePath_one = lists.get(position).get(0).getPiccover();
			if (imagePath_one.contains(",")) {
				imagePath_one = imagePath_one.split(",")[0];

			}

			String imagePath_two = lists.get(position).get(1).getPiccover();
			if (imagePath_two.contains(",")) {
				imagePath_two = imagePath_two.split(",")[0];

			}
			AsyncController.setImageView(holder.ivPicOne, imagePath_one,
					AsyncController.getImageOptions());
			AsyncController.setImageView(holder.ivPicTwo, imagePath_two,
					AsyncController.getImageOptions());

		} else {
			holder.rl_pic_two.setVisibility(View.VISIBLE);
			holder.rl_pic_three.setVisibility(View.VISIBLE);
			Log.i("==tag", lists.get(position).get(0).getName() + "+"
					+ "==getName()=" + 1
					+ Log.i("==tag", lists.get(position).get(1).getName() + "+"
							+ "==getName()=" + 1
							+ lists.get(position).get(2).getName() + "+"
							+ "==getName()=" + 1));

			holder.tvNameOne.setText(lists.get(position).get(0).getName());
			holder.tvNameTwo.setText(lists.get(position).get(1).getName());
			holder.tvNameThree.setText(lists.get(position).get(2).getName());

			String imagePath_one = lists.get(position).get(0).getPiccover();
			if (imagePath_one.contains(",")) {
				imagePath_one = imagePath_one.split(",")[0];

			}

			String imagePath_two = lists.get(position).get(1).getPiccover();
			if (imagePath_two.contains(",")) {
				imagePath_two = imagePath_two.split(",")[0];

			}
			String icagePath_three = lists.get(position).get(2).getPiccover();
			if (icagePath_three.contains(",")) {
				icagePath_three = icagePath_three.split(",")[0];

			}
			AsyncController.setImageView(holder.ivPicOne, imagePath_one,
					AsyncController.getImageOptions());
			AsyncController.setImageView(holder.ivPicTwo, imagePath_two,
					AsyncController.getImageOptions());
			AsyncController.setImageView(holder.ivPiThree, icagePath_three,
					AsyncController.getImageOptions());

		}

		// The listeners capture position but read lists only when clicked, not when bound, so
		// after a refrashUi they open whatever item now sits at that spot. Each click starts the
		// detail screen with the item's id under the extra key "id".
		holder.ivPicOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_one = new Intent(context,
						NewVegetableDetailesActivity.class);
				intent_one.putExtra("id", lists.get(position).get(0).getId());
				context.startActivity(intent_one);
			}
		});

		holder.ivPicTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_two = new Intent(context,
						NewVegetableDetailesActivity.class);
				intent_two.putExtra("id", lists.get(position).get(1).getId());
				context.startActivity(intent_two);
			}
		});

		holder.ivPiThree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_three = new Intent(context,
						NewVegetableDetailesActivity.class);
				intent_three.putExtra("id", lists.get(position).get(2).getId());
				context.startActivity(intent_three);
			}
		});

		return convertView;
	}

	/**
	 * Returns the default display's height in pixels. mContext must be an Activity because it is
	 * cast to one, and "window" is the value of Context.WINDOW_SERVICE.
	 */
	public static int getScreenHeightInt(Context mContext) {
		WindowManager wm = (WindowManager) ((Activity) mContext)
				.getSystemService("window");
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
}
