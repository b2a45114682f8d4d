/*
 * Feeds a Gallery where each page shows up to three products from one inner list, each with name
 * plus spec, a formatted price and the first cover picture. When there are two or more pages, the
 * last page shows a text prompt to slide into the shop instead of products. The constructor
 * computes the column width, the picture height and the layout params once, and every getView
 * reuses them. Tapping a picture opens VegetableDetailesActivity with that product's seller id and
 * id. refrashUi swaps in new pages, and a static helper reads the screen height.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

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
import com.calnerix.vegetablemarket.activity.VegetableDetailesActivity;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.NewProductVegeBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.NewVegetableBean;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyVegtablePicAdapter extends BaseAdapter {

	/**
	 * Each inner list is one gallery page of products.
	 */
	private List<List<NewProductVegeBean>> lists = new ArrayList<List<NewProductVegeBean>>();
	private Context context;
	private NewVegetableBean beans;
	/**
	 * One RelativeLayout params object, width by height, shared by all three picture views.
	 */
	private RelativeLayout.LayoutParams params;
	private int screenWidth;
	private LayoutInflater inflater;
	private int width;
	private int height;
	private LinearLayout.LayoutParams layoutParams;
	private LinearLayout.LayoutParams layoutParamsOne;
	protected DisplayImageOptions imageOptions;

	public MyVegtablePicAdapter(Context context,
			List<List<NewProductVegeBean>> lis, NewVegetableBean beans2) {
		super();
		this.context = context;
		this.lists.clear();
		this.lists.addAll(lis);
		this.beans = beans2;
		inflater = LayoutInflater.from(context);

		// Screen width minus 36dp and two 26dp gaps, split into three columns. For example, a 1080
		// px screen at 3 px per dp gives (1080 - 108 - 156) / 3 = 272 px.
		this.screenWidth = (Util.getScreenWidthInt(context)-Util.dp2px(context, 36) - Util.dp2px(context, 26)*2)/3;
		width = screenWidth;
		Log.i("==tag", width+"=width==Util.getScreenWidthInt(context)=="+Util.getScreenWidthInt(context));
		// Integer height at an 85:88 ratio; with a 272 px width this gives 23120 / 88 = 262 px
		// after truncation.
		height = (screenWidth*85)/88; // 图片高度按图片宽高比换算
		// The first column gets no margin; the second and third use layoutParams below, whose 26dp
		// left margin makes the two gaps counted in the width.
		layoutParamsOne = new LinearLayout.LayoutParams(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams = new LinearLayout.LayoutParams(screenWidth,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(Util.dp2px(context, 26), 0, 0, 0);
		
		params = new RelativeLayout.LayoutParams(width, height);


		// Universal Image Loader options: a placeholder for empty or failed URIs, memory and disk
		// caching, subsampling by integer factors, and RGB_565 bitmaps at two bytes per pixel.
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		// Logs the page count and the names on the first page; the loop condition checks for
		// emptiness first, so an empty adapter logs nothing more. The return value is the number
		// of pages.
		Log.i("==tag", lists.size()+"===MyVegtablePicAdapter===");
		Log.i("==tag", "ru=="+(lists.isEmpty() ? 0 : lists.get(0).size()));
		for (int i = 0; !lists.isEmpty() && i < lists.get(0).size(); i++) {
			Log.i("==tag", "ru==1"+lists.get(0).get(i).getName());
		}
		
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	void refrashUi(List<List<NewProductVegeBean>> lists) {
		Log.i("==tag", "======"+ lists.size()+"=refrashUi==");
		Log.i("==tag", this.lists.size()+"===MyVegtablePicAdapter=refrashUi==");
		// The list is cleared before copying, so an empty argument leaves zero pages.
		this.lists.clear();
		if (lists != null && lists.size() > 0) {
			
			this.lists.addAll(lists);
		}
		notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_cai_detail_picvp, null);
			holder.ivPicOne = (ImageView) convertView.findViewById(R.id.iv_pic_one);
			holder.ivPicTwo = (ImageView) convertView.findViewById(R.id.iv_pic_two);
			holder.ivPiThree = (ImageView) convertView.findViewById(R.id.iv_pic_three);
			holder.tvNameOne = (TextView) convertView.findViewById(R.id.tv_name_one);
			holder.tvNameTwo = (TextView) convertView.findViewById(R.id.tv_name_two);
			holder.tvNameThree = (TextView) convertView.findViewById(R.id.tv_name_three);
			holder.tvPriceOne = (TextView) convertView.findViewById(R.id.tv_price_one);
			holder.tvPriceTwo = (TextView) convertView.findViewById(R.id.tv_price_two);
			holder.tvPriceThree = (TextView) convertView.findViewById(R.id.tv_price_three);
			holder.ll_pic_total = (LinearLayout) convertView.findViewById(R.id.ll_pic_total);
			holder.ll_pic_enter =(LinearLayout) convertView.findViewById(R.id.ll_pic_enter);
			holder.tvHuaDong = (TextView) convertView.findViewById(R.id.tv_huadong);
			holder.rl_pic_one = (RelativeLayout) convertView.findViewById(R.id.rl_pic_one);
			holder.rl_pic_two = (RelativeLayout) convertView.findViewById(R.id.rl_pic_two);
			holder.rl_pic_three = (RelativeLayout) convertView.findViewById(R.id.rl_pic_three);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// getView is only called for positions below getCount, so lists has at least one page
		// here.
		Log.e("listssize", "lists.size() == "+lists.get(0).size());
		// Params are reapplied on every bind, because a recycled view may come from any page.
		holder.rl_pic_one.setLayoutParams(layoutParamsOne);
		holder.rl_pic_two.setLayoutParams(layoutParams);
		holder.rl_pic_three.setLayoutParams(layoutParams);
		holder.ivPicOne.setLayoutParams(params);
		holder.ivPicTwo.setLayoutParams(params);
		holder.ivPiThree.setLayoutParams(params);
		// Gallery-typed params filling the width, matching the Gallery parent this adapter feeds.
		convertView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// With at least two pages, the last position shows the prompt. For example, with 4 pages,
		// positions 0 to 2 show products and position 3 shows the prompt. A single page always
		// shows its products.
		if (lists.size()-1 > 0 && lists.size()-1 == position) {
			holder.ll_pic_total.setVisibility(View.GONE);
			holder.ll_pic_enter.setVisibility(View.VISIBLE);
			holder.tvHuaDong.setText("滑动进入店铺");
		} else {
			// A page of one hides columns two and three, and a page of two hides column three. Any
			// larger page fills all three columns and uses only its first three products.
			int size = lists.get(position).size();
			if (size == 1) {
				holder.rl_pic_two.setVisibility(View.INVISIBLE);
				holder.rl_pic_three.setVisibility(View.INVISIBLE);
				holder.tvNameOne.setText(lists.get(position).get(0).getName() + " " +lists.get(position).get(0).getSpec_name());
				Log.i("==tag", "========"+lists.get(position).get(0).getSpec_sale_price()+"=="+"1"+"===" + Float.valueOf(lists.get(position).get(0).getSpec_sale_price()+""));
				// The sale price goes through Float.valueOf and ChrisLeeUtils.formatMoney, then is
				// prefixed with the str_money_tag string.
				holder.tvPriceOne.setText(context.getResources().getString(R.string.str_money_tag)+ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(0).getSpec_sale_price())));
				String picOne = lists.get(position).get(0).getCover_pictures();
				// cover_pictures may list several pictures joined by commas, and only the first is
				// shown; "a.jpg,b.jpg" becomes "a.jpg".
				if (picOne.contains(",")) {
					picOne = picOne.split(",")[0];
				}
				AsyncController.setImageView(holder.ivPicOne, picOne, AsyncController.getImageOptions());
			} else if (size == 2) {
				holder.rl_pic_three.setVisibility(View.INVISIBLE);
				holder.tvNameOne.setText(lists.get(position).get(0).getName() + " " + lists.get(position).get(0).getSpec_name());
				holder.tvNameTwo.setText(lists.get(position).get(1).getName() + " " +lists.get(position).get(1).getSpec_name());
				Log.i("==tag", "========"+lists.get(position).get(0).getSpec_sale_price()+"=2=1===" + Float.valueOf(lists.get(position).get(0).getSpec_sale_price()+""));
				Log.i("==tag", "========"+lists.get(position).get(1).getSpec_sale_price()+"=2=2===" + Float.valueOf(lists.get(position).get(1).getSpec_sale_price()+""));
				holder.tvPriceOne.setText(context.getResources().getString(R.string.str_money_tag)+ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(0).getSpec_sale_price())));
				holder.tvPriceTwo.setText(context.getResources().getString(R.string.str_money_tag)+ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(1).getSpec_sale_price())));
				Log.i("==tag", "=========" + lists.get(position).get(1).getSpec_sale_price()+"==price=f=1"+Float.valueOf(lists.get(position).get(0).getSpec_sale_price()+""));
				String picOne = lists.get(position).get(0).getCover_pictures();
				if (picOne.contains(",")) {
					picOne = picOne.split(",")[0];
				}
				String picTwo = lists.get(position).get(1).getCover_pictures();
				if (picTwo.contains(",")) {
					picTwo = picTwo.split(",")[0];
				}
				AsyncController.setImageView(holder.ivPicOne, picOne, AsyncController.getImageOptions());
				AsyncController.setImageView(holder.ivPicTwo, picTwo, AsyncController.getImageOptions());
			} else {
				holder.tvNameOne.setText(lists.get(position).get(0).getName() + " " + lists.get(position).get(0).getSpec_name());
				holder.tvNameTwo.setText(lists.get(position).get(1).getName() + " " +lists.get(position).get(1).getSpec_name());
				holder.tvNameThree.setText(lists.get(position).get(2).getName() + " " +lists.get(position).get(2).getSpec_name());
				Log.i("==tag", "========"+lists.get(position).get(0).getSpec_sale_price()+"=3=1===" + Float.valueOf(lists.get(position).get(0).getSpec_sale_price()+""));
				Log.i("==tag", "========"+lists.get(position).get(1).getSpec_sale_price()+"=3=2===" + Float.valueOf(lists.get(position).get(1).getSpec_sale_price()+""));
				Log.i("==tag", "========"+lists.get(position).get(2).getSpec_sale_price()+"=3=3===" + Float.valueOf(lists.get(position).get(2).getSpec_sale_price()+""));
				holder.tvPriceOne.setText(context.getResources().getString(R.string.str_money_tag)+ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(0).getSpec_sale_price())));
				holder.tvPriceTwo.setText(context.getResources().getString(R.string.str_money_tag)+ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(1).getSpec_sale_price())));
				holder.tvPriceThree.setText(context.getResources().getString(R.string.str_money_tag)+ChrisLeeUtils.formatMoney(Float.valueOf(lists.get(position).get(2).getSpec_sale_price())));
				Log.i("==tag", "=========" + lists.get(position).get(1).getSpec_sale_price()+"==price=f=2"+Float.valueOf(lists.get(position).get(2).getSpec_sale_price()+""));
				String picOne = lists.get(position).get(0).getCover_pictures();
				if (picOne.contains(",")) {
					picOne = picOne.split(",")[0];
				}
				String picTwo = lists.get(position).get(1).getCover_pictures();
				if (picTwo.contains(",")) {
					picTwo = picTwo.split(",")[0];
				}
				String picThree = lists.get(position).get(2).getCover_pictures();
				if (picThree.contains(",")) {
					picThree = picThree.split(",")[0];
				}
				Log.e("MyVegtablePicAdapter", "11111111111=="+lists.get(position).get(0).getCover_pictures());
				Log.e("MyVegtablePicAdapter", "22222222222=="+lists.get(position).get(0).getCover_pictures());
				Log.e("MyVegtablePicAdapter", "33333333333=="+lists.get(position).get(0).getCover_pictures());
				AsyncController.setImageView(holder.ivPicOne, picOne, AsyncController.getImageOptions());
				AsyncController.setImageView(holder.ivPicTwo, picTwo, AsyncController.getImageOptions());
				AsyncController.setImageView(holder.ivPiThree, picThree, AsyncController.getImageOptions());
			}

		}
		// Listeners are reattached on each bind and capture the final position. They read lists at
		// click time, so they use the page data current when tapped. The extras carry the seller
		// id under sellerId and the product id under id.
		holder.ivPicOne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_one = new Intent(context, VegetableDetailesActivity.class);
				intent_one.putExtra("sellerId", lists.get(position).get(0).getSeller_id()); //商铺id
				intent_one.putExtra("id", lists.get(position).get(0).getId());//商品id
				context.startActivity(intent_one);
			}
		});
		
		holder.ivPicTwo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_two = new Intent(context, VegetableDetailesActivity.class);
				intent_two.putExtra("sellerId", lists.get(position).get(1).getSeller_id()); //商铺id
				intent_two.putExtra("id", lists.get(position).get(1).getId());//商品id
				context.startActivity(intent_two);
			}
		});
		
		holder.ivPiThree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent_three = new Intent(context, VegetableDetailesActivity.class);
				intent_three.putExtra("sellerId", lists.get(position).get(2).getSeller_id()); //商铺id
				intent_three.putExtra("id", lists.get(position).get(2).getId());//商品id
				context.startActivity(intent_three);
			}
		});
		return convertView;
	}

	/**
	 * Caches the view lookups of one gallery page, so findViewById runs only when a page view is
	 * first inflated.
	 */
	class Holder {
		ImageView ivPicOne; // 图片1
		ImageView ivPicTwo; // 图片2
		ImageView ivPiThree; // 图片3
		TextView tvNameOne;    //图片名称1
		TextView tvNameTwo;    //图片名称2
		TextView tvNameThree;	//图片名称3
		TextView tvPriceOne;	//价格1
		TextView tvPriceTwo;	//价格2
		TextView tvPriceThree;	//价格3
		LinearLayout ll_pic_total; //存放3个图的
		LinearLayout ll_pic_enter; //进入店铺提示
		TextView tvHuaDong;
		RelativeLayout rl_pic_one;
		RelativeLayout rl_pic_two;
		RelativeLayout rl_pic_three;
	}

	/**
	 * Callback taking a page position, declared for updating the page-indicator dots.
	 */
	public interface changeDotsColorListener {
		public void onDotColor(int position);
	}

	/**
	 * Static, so one listener is shared by every instance of this adapter.
	 */
	public static changeDotsColorListener changDotsColorListener;

	public static String ACTION_CHANGECOLOR = "change dots color";
	private static final String TAG = "MyVegtablePicAdapter";

	/**
	 * 
	 * 获取手机屏幕的高度
	 * 
	 */
	public static int getScreenHeightInt(Context context) {
		// The context is cast to Activity, so callers must pass an Activity; the value is the
		// default display's height in pixels.
		WindowManager wm = (WindowManager) ((Activity) context)
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}


}
