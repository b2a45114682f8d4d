/*
 * Shows a list of products as read-only rows with a cover image (the default drawable is used
 * while loading or when no image is available), name, spec name, "¥" price and "x" count. The
 * adapter keeps its own copy of the products, filled in the constructor and replaced by
 * `refrushGoods`, which then redraws.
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
import com.calnerix.vegetablemarket.shoppingcart.bean.NewProductBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsBuyAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter's own list: the caller's elements are copied, so later changes to the caller's
	 * list show only after `refrushGoods`. Passing null to the constructor throws at `addAll`.
	 */
	private List<NewProductBean> productBeans = new ArrayList<NewProductBean>();

	public GoodsBuyAdapter(Context context, ArrayList<NewProductBean> productBeans) {
		this.context = context;
		this.productBeans.clear();
		this.productBeans.addAll(productBeans);
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears before copying; null or empty input leaves an empty list and redraws it that way.
	 */
	public void refrushGoods(List<NewProductBean> productBeans) {
		this.productBeans.clear();
		if (productBeans != null && productBeans.size() > 0) {
			this.productBeans.addAll(productBeans);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return productBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return productBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated only when no recycled view is given; the holder on the tag saves repeated
			// lookups.
			convertView = inflater.inflate(R.layout.item_order_closing_goods_buy, null);
			holder.goodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_image);
			holder.goodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.goodsStanded = (TextView) convertView.findViewById(R.id.tv_goods_standed);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			holder.goodsType = (TextView) convertView.findViewById(R.id.tv_goods_type);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		AsyncController.setImageView(holder.goodsImage, productBeans.get(position).getCover_pictures(),
				AsyncController.getImageOptions(R.drawable.caipindefault));
		holder.goodsName.setText(productBeans.get(position).getName());
		holder.goodsStanded.setText(productBeans.get(position).getSpec_name());
		holder.goodsPrice.setText("¥" + productBeans.get(position).getSpec_sale_price());

		holder.goodsNum.setText("x" + productBeans.get(position).getCount());

		return convertView;
	}

	class Holder {
		ImageView goodsImage;
		TextView goodsName;
		TextView goodsStanded;
		TextView goodsPrice;
		TextView goodsType;
		TextView goodsNum;
	}

}
