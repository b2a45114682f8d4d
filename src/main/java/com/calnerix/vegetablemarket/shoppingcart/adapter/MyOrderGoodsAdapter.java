/*
 * Lists shopping-cart models as rows built from the shop-goods child layout, each with a cover
 * image, name, price and count. The models are copied once in the constructor, and no method
 * replaces them, so the rows stay the same for the adapter's lifetime.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newshoppingcart.bean.ShoppingCartModel;

import java.util.ArrayList;
import java.util.List;

public class MyOrderGoodsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter's own copy: later changes to the caller's list are not shown, and a null
	 * argument throws at `addAll`.
	 */
	private List<ShoppingCartModel> cartModels = new ArrayList<ShoppingCartModel>();

	public MyOrderGoodsAdapter(Context context, List<ShoppingCartModel> cartModels) {
		this.context = context;
		this.cartModels.clear();
		this.cartModels.addAll(cartModels);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return cartModels.size();
	}

	@Override
	public Object getItem(int position) {
		return cartModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderChild mHolder;
		if (convertView == null) {
			mHolder = new HolderChild();
			// Inflated with the parent for layout params but not attached, since the list view
			// attaches the row.
			convertView = inflater.inflate(R.layout.item_shop_goods_list_child, parent, false);
			mHolder.ivGoodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_image);
			mHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			mHolder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			mHolder.tvGoodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
			convertView.setTag(mHolder);
		} else {
			mHolder = (HolderChild) convertView.getTag();
		}
		ShoppingCartModel model = cartModels.get(position);
		// Loads the cover image with `AsyncController`'s default options.
		AsyncController.setImageView(mHolder.ivGoodsImage, model.getCover_pictures(), AsyncController.getImageOptions());
		mHolder.tvGoodsName.setText(model.getName());
		// `getQ` supplies the price text, shown with a "¥" prefix; `getSp_count` supplies the
		// count shown after "x".
		mHolder.tvGoodsPrice.setText("¥" + model.getQ());
		mHolder.tvGoodsNum.setText("x" + model.getSp_count());

		return convertView;
	}

	class HolderChild {
		ImageView ivGoodsImage;
		TextView tvGoodsName;
		TextView tvGoodsPrice;
		TextView tvGoodsNum;

	}
}
