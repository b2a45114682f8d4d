/*
 * Binds one shop's cart entries to list rows and keeps a running count of item kinds and a total
 * price in two TextViews that the caller supplies. The constructor and refreshUi both go through
 * initFoodNum, which copies each entry's quantity into mFoodsNum and recomputes the total from
 * price times quantity. The add and reduce buttons on each row then change mFoodsNum, caipinPrice
 * and the app-wide buyNum one unit at a time, and report the new quantity through
 * SelectShopCartItemCallBack. When a quantity drops to zero, a confirmation dialog either removes
 * the entry and rebuilds the list through refreshUi, or sets the quantity back to one.
 */
package com.calnerix.vegetablemarket.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.utils.Util;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter {
	private TextView totalCount;
	private TextView totalPrice;
	/**
	 * Overlay that setAnim builds fresh on each call through createAnimLayout and adds to the
	 * window's decor view.
	 */
	private ViewGroup anim_mask_layout;// 动画层
	private List<ShopCartBean> mList;
	private Context mContext;
	private Activity mActivity;
	private LayoutInflater inflater;
	/**
	 * Holds one quantity per row, indexed like mList and rebuilt by initFoodNum; the click
	 * handlers change it directly without touching the beans' own counts.
	 */
	private int[] mFoodsNum;// 购物车中点中的商品数量
	private int CLICK_NUM = 0;
	/**
	 * Set to the row position at the start of every getView call, so the check that follows it in
	 * getView passes for every row that is bound.
	 */
	private int passIndex;
	// 當前商家的購物車中商品總數量
	private int caipinCount = 0;
	// 當前商家的購物車中商品總價格
	private float caipinPrice = 0;

	private ImageView buyImg;

	/**
	 * The context must be an Activity, because it is cast right away and later used to reach the
	 * window's decor view. The list reference is kept rather than copied, so refreshUi and the
	 * delete dialog change the caller's list in place.
	 */
	public ShoppingCartAdapter(Context context, TextView productCount,
			TextView productPrice, List<ShopCartBean> list,
			SelectShopCartItemCallBack callBack) {
		mContext = context;
		mActivity = (Activity) context;
		totalCount = productCount;
		totalPrice = productPrice;
		mList = list;
		mCallBack = callBack;
		inflater = LayoutInflater.from(mContext);
		// 初始化FoodNum，将已点菜品放入食物数组的对应位置
		initFoodNum();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * Resets both totals and then rebuilds them from mList. caipinCount is the number of entries,
	 * not the sum of quantities. For example, prices "2.5" with quantity 2 and "1" with quantity 3
	 * give "共2种菜品" and a total of 8.00. Every price string must parse as a float.
	 */
	private void initFoodNum() {
		// 當前商家的購物車中商品總數量
		caipinCount = 0;
		// 當前商家的購物車中商品總價格
		caipinPrice = 0;
		if (mList.size() != 0) {
			int leng = mList.size();
			mFoodsNum = new int[leng];
			for (int i = 0; i < leng; i++) {
				ShopCartBean shop = mList.get(i);
				mFoodsNum[i] = shop.getShopCount();
				String priceString = shop.getPrice();
				caipinPrice += Float.valueOf(priceString) * shop.getShopCount();
			}
			caipinCount = mList.size();
			totalCount.setText("共" + caipinCount + "种菜品");
			BigDecimal beutyPercent = new BigDecimal(caipinPrice);
			float beuty = beutyPercent.setScale(2,
					BigDecimal.ROUND_HALF_UP).floatValue();// 保留两位小数点
			DecimalFormat df = new DecimalFormat(".00");
			// DecimalFormat(".00") leaves out the leading zero for values below one, so 0.5
			// formats as ".50"; this check puts a "0" back in, giving "¥0.50". A value such as 9.9
			// formats as "¥9.90".
			if (df.format(beuty).substring(0, 1).equals(".")) {
				totalPrice.setText("¥0" + df.format(beuty));
			} else {
				totalPrice.setText("¥" + df.format(beuty));
			}
		} else {
			// 當前商家的購物車中商品總價格
			caipinPrice = 0;
			// With an empty list the total is fixed at zero, which shows as "¥0.00". mFoodsNum
			// keeps whatever array it held before.
			caipinCount = 0;
			BigDecimal beutyPercent = new BigDecimal(caipinPrice);
			float beuty = beutyPercent.setScale(2,
					BigDecimal.ROUND_HALF_UP).floatValue();// 保留两位小数点
			totalCount.setText("共" + caipinCount + "种菜品");
			DecimalFormat df = new DecimalFormat(".00");
			if (df.format(beuty).substring(0, 1).equals(".")) {
				totalPrice.setText("¥0" + df.format(beuty));
			} else {
				totalPrice.setText("¥" + df.format(beuty));
			}
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	public ShopCartBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * mList is cleared before the new entries are copied in, so the caller must not pass mList
	 * itself, or it would be emptied first; the delete dialog passes a copy for this reason. A
	 * null or empty list leaves the cart empty.
	 */
	public void refreshUi(List<ShopCartBean> list) {
		mList.clear();
		Log.e("123", "list.size()==" + (list == null ? 0 : list.size()));
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		initFoodNum();
		notifyDataSetChanged();
	}

	/**
	 * Reuses recycled rows through ViewHolder, but attaches new click listeners on every call, so
	 * each listener captures the current position, bean and holder.
	 */
	@SuppressLint("InflateParams")
	@Override
	/**
	 * 列表的item
	 */
	public View getView(final int position, View view, ViewGroup viewGroup) {
		final ShopCartBean chooseBean = mList.get(position);
		passIndex = position;
		final ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.shopping_cart_item, null);

			holder.picture = (ImageView) view
					.findViewById(R.id.shop_cart_pic);
			holder.addImg = (ImageView) view.findViewById(R.id.shop_cart_add);
			holder.reduceImg = (ImageView) view
					.findViewById(R.id.shop_cart_reduce);
			holder.name = (TextView) view.findViewById(R.id.buy_dish_name);
			holder.countTextView = (TextView) view
					.findViewById(R.id.shop_cart_count);
			holder.price = (TextView) view.findViewById(R.id.shop_cart_price);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		// 显示第几个的加减按钮

		if (passIndex == position) {
			// The name shown is the shop name followed directly by the spec name, with nothing
			// between them.
			holder.name.setText(chooseBean.getShopName()
					+ chooseBean.getSpecName());
			holder.countTextView.setText(chooseBean.getShopCount() + "");
			// 价格未保留两位小数点时 9.90会显示9.9
			DecimalFormat df = new DecimalFormat(".00");
			if (df.format(Float.valueOf(chooseBean.getPrice()))
					.substring(0, 1).equals(".")) {
				holder.price.setText("¥0"
						+ df.format(Float.valueOf(chooseBean.getPrice())));

			} else {
				holder.price.setText("¥"
						+ df.format(Float.valueOf(chooseBean.getPrice())));
			}
			// The reduce button starts out hidden and is shown again further down whenever this
			// row's quantity is above zero.
			holder.reduceImg.setVisibility(View.GONE);
			holder.addImg.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					StatService.onEvent(mContext, "addImg_ShoppingCartAdapter",
							"增减菜品_购物车页面", 1);
					// Each add updates the running total by one unit price. Starting from 8.00
					// with a unit price of 2.5, the total shows "¥10.50". The kind count is
					// rewritten unchanged, because adding never creates a new entry.
					totalCount.setText("共" + caipinCount + "种菜品");
					String priceString = chooseBean.getPrice();
					caipinPrice = caipinPrice + Float.valueOf(priceString);
					BigDecimal beutyPercent = new BigDecimal(caipinPrice);
					float beuty = beutyPercent.setScale(2,
							BigDecimal.ROUND_HALF_UP).floatValue();// 保留两位小数点
					DecimalFormat df = new DecimalFormat(".00");
					if (df.format(beuty).substring(0, 1).equals(".")) {
						totalPrice.setText("¥0" + df.format(beuty));
					} else {
						totalPrice.setText("¥" + df.format(beuty));
					}
					// The row quantity and the global buyNum both rise by one, and the reduce
					// button is revealed now that the quantity is at least one.
					mFoodsNum[position] += 1;
					App.getInstance().buyNum += 1;
					final int count = mFoodsNum[position];
					if (count > 0) {
						if (holder.reduceImg.getVisibility() == View.GONE) {
							holder.reduceImg.setVisibility(View.VISIBLE);
						}
					}

					int location[] = new int[2];
					v.getLocationInWindow(location);
					Log.e("ysz", "count==" + count);
					// The callback receives the bean together with the new quantity; the bean's
					// own shopCount is not updated here.
					if (mCallBack != null) {
						mCallBack.selectItemCallBack(chooseBean, count);
					}

					holder.countTextView.setText(count + "");

				}

			});
			// 减少菜品
			holder.reduceImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					StatService.onEvent(mContext,
							"reduceImg_ShoppingCartAdapter", "减少菜品_购物车页面", 1);
					// When the quantity reaches zero, the total, buyNum and the callback are all
					// left alone and the dialog decides instead. Because the count text is not
					// changed on that path, the row keeps showing 1 until the dialog finishes.
					final int count = (mFoodsNum[position] -= 1);
					String priceString = chooseBean.getPrice();
					if (count == 0) {
						showConfirmDeleteDialog(position, chooseBean.getId(),
								priceString);

					} else {
						// Each reduce takes one unit price off the running total, which is then
						// rounded half-up to two places and formatted like initFoodNum's output.
						caipinPrice = caipinPrice - Float.valueOf(priceString);
						BigDecimal beutyPercent = new BigDecimal(caipinPrice);
						float beuty = beutyPercent.setScale(2,
								BigDecimal.ROUND_HALF_UP).floatValue();// 保留两位小数点
						DecimalFormat df = new DecimalFormat(".00");
						if (df.format(beuty).substring(0, 1).equals(".")) {
							totalPrice.setText("¥0" + df.format(beuty));
						} else {
							totalPrice.setText("¥" + df.format(beuty));
						}

						App.getInstance().buyNum -= 1;
						if (mCallBack != null) {
							mCallBack.selectItemCallBack(chooseBean, count);
						}

						if (count > 0) {
							holder.countTextView.setText(count + "");
						}
					}
				}
			});
			// Writes the count text from mFoodsNum, so a recycled view shows this row's quantity
			// and not that of the row it last held.
			holder.countTextView.setText(mFoodsNum[position] + "");
			if (mFoodsNum[position] > 0) {
				holder.reduceImg.setVisibility(View.VISIBLE);
			}
		}
		// When the cover field holds several comma-separated URLs, only the first is loaded. An
		// empty field leaves whatever image the recycled view already had.
		if (!TextUtils.isEmpty(chooseBean.getCoverPictures())) {
			if (chooseBean.getCoverPictures().contains(",")) {
				String[] imgUrl = chooseBean.getCoverPictures().split(",");
				ImageLoader.getInstance().displayImage(imgUrl[0], holder.picture, imageOptions);
			} else {
				ImageLoader.getInstance().displayImage(
						chooseBean.getCoverPictures(), holder.picture, imageOptions);
			}

		}
		return view;
	}

	/**
	 * Turns the "1" badge from the food list item layout into a bitmap through
	 * Util.convertViewToBitmap.
	 */
	private Bitmap getAddDrawBitmap(int position) {
		View addAnimViews = LayoutInflater.from(mContext).inflate(
				R.layout.food_list_item_operation, null);
		TextView tv = (TextView) addAnimViews
				.findViewById(R.id.food_list_item_size);
		tv.setText("1");
		Bitmap bitmap = Util.convertViewToBitmap(tv);
		return bitmap;
	}

	/**
	 * @Description: 加入購物車動畫
	 * @param v
	 * @param startLocation
	 */
	private void setAnim(final View v, int[] startLocation) {
		// Moves v along an arc from startLocation toward the total-count text: the x move is
		// linear and the y move speeds up, and both run together over 800 ms. For a start x of
		// 300, endX is 40 - 300 = -260, so the view comes to rest 40 px from the layer's left
		// edge.
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);// 把动画小球添加到动画层
		final View view = addViewToAnimLayout(anim_mask_layout, v, startLocation);
		int[] endLocation = new int[2];// 存储动画结束位置的X、Y坐标
		totalCount.getLocationInWindow(endLocation);// 终点取总数量文本的位置

		// 计算位移
		int endX = 0 - startLocation[0] + 40;
		int endY = endLocation[1] - startLocation[1];// 动画位移的y坐标

		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX,
				0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0,
				0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
		translateAnimationY.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(800);// 动画的执行时间
		view.startAnimation(set);
		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
	}

	// 设置视图在动画层中的起始位置
	private View addViewToAnimLayout(final ViewGroup vg, final View view,
			int[] location) {
		// Places the view by setting margins equal to the window coordinates, with the layer
		// filling the decor view, so the offsets start from the layer's top-left corner.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	// 创建动画层
	private ViewGroup createAnimLayout() {
		// Each call adds a new transparent layer that fills the decor view.
		ViewGroup rootView = (ViewGroup) mActivity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundColor(mContext.getResources().getColor(
				android.R.color.transparent));
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * Caches a row's child views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView picture;
		ImageView addImg;
		ImageView reduceImg;
		TextView price;
		TextView name;
		TextView countTextView;
	}

	private SelectShopCartItemCallBack mCallBack;

	public interface SelectShopCartItemCallBack {
		void selectItemCallBack(ShopCartBean po, int count);
	}

	protected DisplayImageOptions imageOptions;


	/**
	 * 显示删除确认框
	 * 
	 * @param position
	 * @param productId
	 * @param price
	 */
	private void showConfirmDeleteDialog(final int position,
			final String productId, final String price) {

		// The dialog can't be closed by tapping outside it, so one of its two buttons settles the
		// pending zero quantity.
		final CommonDialog commonDialog = new CommonDialog(mContext,
				R.style.common_ios_dialog);
		commonDialog.setTitleUnEnable();
		commonDialog.setCanceledOnTouchOutside(false);
		// 确认删除
		View.OnClickListener confirmDeleteLinstener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the first entry whose id matches and then stops; the break also keeps
				// the loop from reading past the list after it has shrunk. One unit price and one
				// buyNum are taken off, since the quantity was one before the reduce.
				if (mList.size() > 0) {
					int productLength = mList.size();
					for (int i = 0; i < productLength; i++) {
						if (mList.get(i).getId().equals(productId)) {
							mList.remove(mList.get(i));
							App.instance.shopCartList = mList;
							caipinPrice = caipinPrice
									- Float.valueOf(price);
							BigDecimal beutyPercent = new BigDecimal(
									caipinPrice);
							float beuty = beutyPercent.setScale(2,
									BigDecimal.ROUND_HALF_UP).floatValue();// 保留两位小数点
							DecimalFormat df = new DecimalFormat(".00");
							if (df.format(beuty).substring(0, 1)
									.equals(".")) {
								totalPrice.setText("¥0"
										+ df.format(beuty));
							} else {
								totalPrice.setText("¥"
										+ df.format(beuty));
							}
							App.getInstance().buyNum -= 1;
							break;
						}
					}

					// refreshUi clears mList, which is now the same list as
					// App.instance.shopCartList, so the entries are copied out first. refreshUi
					// then recomputes the count, the total and mFoodsNum from the remaining
					// entries.
					List<ShopCartBean> list_ = new ArrayList<>();
					for (int i = 0; i < App.instance.shopCartList.size(); i++) {
						Log.e("123",
								App.instance.shopCartList.get(i).getShopName()
										+ "==="
										+ App.instance.shopCartList.get(i)
												.getShopCount());
						list_.add(App.instance.shopCartList.get(i));

					}
					refreshUi(list_);
				}
				commonDialog.dismiss();
			}
		};
		// 取消删除
		View.OnClickListener cancleDeleteLinstener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling brings the quantity back to the single unit it had before the reduce.
				// The total and buyNum were never lowered on this path, so nothing else needs
				// restoring.
				mFoodsNum[position] = 1;
				commonDialog.dismiss();
			}
		};
		commonDialog.setConfirmBtnListener(confirmDeleteLinstener);
		commonDialog.setCancelBtnListener(cancleDeleteLinstener);
		commonDialog.setTitle("是否确认删除该商品?");
		commonDialog.show();
	}

}
