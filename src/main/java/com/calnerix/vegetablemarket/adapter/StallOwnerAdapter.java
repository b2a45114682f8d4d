/*
 * Binds a list of stall-owner records to list rows, showing each seller's name, category, sales
 * count, rating, round avatar, per-position badge icons and online-payment discounts. The list
 * passed to the constructor is kept by reference and changed in place by refreshUi, which then
 * triggers a redraw. getView reuses rows through a cached Holder and resets each changing view on
 * every bind so recycled rows do not keep an earlier seller's state. Tapping a row opens the stall
 * detail screen for that seller.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.stallower.StallDetailActivity;
import com.calnerix.vegetablemarket.bean.TanzhuBean;
import com.calnerix.vegetablemarket.bean.stallower.SpecialOfferBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class StallOwnerAdapter extends BaseAdapter {
	private Context mContext;
	private List<TanzhuBean> mList;
	private LayoutInflater mInflater;
	protected DisplayImageOptions avatarOptions;
	private int passIndex;

	public StallOwnerAdapter(Context mContext, List<TanzhuBean> mList) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mList = mList;

		// Avatar images are cached in memory and on disk, show the default stall drawable while
		// loading or when the URL is empty, and are cleared before each load so a recycled row
		// does not briefly show the previous seller's picture.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.stall_default)
				.showImageForEmptyUri(R.drawable.stall_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.resetViewBeforeLoading(true)
				.displayer(new RoundedBitmapDisplayer(1000)).build();

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public TanzhuBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null or empty list is ignored even when isClear is true, so the old rows stay visible;
	 * otherwise the rows are replaced (isClear true) or appended (isClear false).
	 */
	public void refreshUi(List<TanzhuBean> list, boolean isClear) {
		if (list != null && list.size() > 0) {
			if (isClear) {
				mList.clear();
			}
			mList.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		passIndex = position;
		Holder holder;
		// Views are looked up only when a row is first inflated; recycled rows get the same Holder
		// back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_stall_owner, null);
			holder.rl_owner = (RelativeLayout) convertView
					.findViewById(R.id.rl_owner);
			holder.cart = (ImageView) convertView
					.findViewById(R.id.item_stall_owner_cart);
			holder.like = (ImageView) convertView
					.findViewById(R.id.item_stall_owner_like);
			holder.praise = (ImageView) convertView
					.findViewById(R.id.item_stall_owner_praise);

			holder.owner_name = (TextView) convertView
					.findViewById(R.id.ower_name);
			holder.type = (TextView) convertView.findViewById(R.id.owner_type);
			holder.sales = (TextView) convertView.findViewById(R.id.sale_volume);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.good_reviews = (TextView) convertView
					.findViewById(R.id.Good_reviews);
			holder.tv_item_stall_manjian = (TextView) convertView
					.findViewById(R.id.tv_item_stall_manjian);
			holder.tv_item_stall_shoudan = (TextView) convertView
					.findViewById(R.id.tv_item_stall_shoudan);
			holder.ll_stall_total_manjian = (LinearLayout) convertView
					.findViewById(R.id.ll_stall_total_manjian);
			holder.ll_stall_manjian = (LinearLayout) convertView
					.findViewById(R.id.ll_stall_manjian);
			holder.ll_stall_shoudan = (LinearLayout) convertView
					.findViewById(R.id.ll_stall_shoudan);
			holder.view_stall_line = convertView
					.findViewById(R.id.view_stall_line);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final TanzhuBean bean = mList.get(position);
		holder.owner_name.setText(bean.getName());
		holder.type.setText("(" + bean.getSeller_management_type() + ")");
		holder.owner_name.setText(bean.getName());
		holder.type.setText("分类:" + bean.getSeller_management_type());
		if (TextUtils.isEmpty(bean.getSeller_product_number())) {
			holder.sales.setText("已销0份");
		} else {
			holder.sales.setText("已销" + bean.getSeller_product_number() + "份");
		}

		// A new listener is set on each bind so a recycled row opens the seller it now shows
		// rather than the one it was created for.
		holder.rl_owner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs an analytics event before opening the detail screen, which receives the
				// seller id, the photo path and a fixed type of "2".
				StatService.onEvent(mContext,
						"AllvegeStalls_StallsDetails", "菜摊分类进入摊主页", 1);
				Intent in = new Intent(mContext, StallDetailActivity.class);
				in.putExtra("sellerid", bean.getId());
				in.putExtra("avatar", bean.getSeller_photo());
				in.putExtra("type", "2");
				mContext.startActivity(in);
			}
		});

		// Badges are hidden first because a recycled row may have had them turned on for another
		// position; only positions 0, 1, 3 and 5 turn any back on below.
		holder.cart.setVisibility(View.GONE);
		holder.like.setVisibility(View.GONE);
		holder.praise.setVisibility(View.GONE);

		if (TextUtils.isEmpty(bean.getHaopinglv())) {
			holder.good_reviews.setText("好评率0%");
		} else {
			holder.good_reviews.setText("好评率" + bean.getHaopinglv() + "%");
		}

		String imageUrl = bean.getSeller_photo();
		Log.e("123", "HttpData.testUrl+bean.getSeller_photo()==http://www.vegmarket.example/V2.2" + imageUrl);
		// An empty photo path shows the default drawable as background; a non-empty one clears the
		// background so it does not show behind the loaded image.
		if (TextUtils.isEmpty(imageUrl)) {
			holder.avatar.setBackgroundResource(R.drawable.stall_default);
		} else {
			holder.avatar.setBackgroundResource(0);
		}
		ImageLoader.getInstance().displayImage(HttpData.server("http://www.vegmarket.example/V2.2") + imageUrl, holder.avatar, avatarOptions);
		Log.e("123", "HttpData.testUrl+bean.getSeller_photo()==http://www.vegmarket.example/V2.2" + bean.getSeller_photo());
		ImageLoader.getInstance().displayImage(HttpData.server("http://www.vegmarket.example/V2.2") + bean.getSeller_photo(), holder.avatar, avatarOptions);
		if (position == 0) {
			holder.cart.setVisibility(View.VISIBLE);
			holder.like.setVisibility(View.VISIBLE);
		}
		if (position == 1) {
			holder.praise.setVisibility(View.VISIBLE);
		}
		if (position == 3) {
			holder.praise.setVisibility(View.VISIBLE);
			holder.like.setVisibility(View.VISIBLE);
		}
		if (position == 5) {
			holder.like.setVisibility(View.VISIBLE);
		}
		
		List<SpecialOfferBean> specialOffers = bean.getCuts_list();
		// The discount row is shown only when the seller has at least one offer and is hidden
		// otherwise, which also clears it on recycled rows.
		if (specialOffers!=null&&specialOffers.size()>0) {
			holder.ll_stall_manjian.setVisibility(View.VISIBLE);
			StringBuffer buffer = new StringBuffer();
			buffer.append("在线支付");
			for (int i = 0; i < specialOffers.size(); i++) {
				SpecialOfferBean cutBean = specialOffers.get(i);
				buffer.append("满"+cutBean.getFull_amount()+"减"+cutBean.getAmount()+",");
			}
			String offer = buffer.toString();
			// Each offer adds a trailing comma, so the last character is dropped: offers (30, 5)
			// and (50, 10) build "在线支付满30减5,满50减10," and display "在线支付满30减5,满50减10". The non-empty
			// check above guarantees at least one comma is there to remove.
			String specialOffer = offer.substring(0, offer.length()-1);
			holder. tv_item_stall_manjian.setText(specialOffer);
			
		}else{
			holder.ll_stall_manjian.setVisibility(View.GONE);
		}
		

		return convertView;
	}

	/**
	 * Holds one row's view references, stored as the row view's tag so findViewById runs once per
	 * inflated row.
	 */
	class Holder {
		TextView owner_name, sales, type, good_reviews, praise_num,
				tv_item_stall_manjian, tv_item_stall_shoudan;
		View view_stall_line;
		LinearLayout ll_stall_total_manjian, ll_stall_manjian,
				ll_stall_shoudan;
		ImageView avatar, cart, like, praise;
		RelativeLayout rl_owner;
	}

}
