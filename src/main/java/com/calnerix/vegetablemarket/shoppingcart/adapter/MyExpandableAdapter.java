/*
 * Shows shopping-cart entries in an expandable list grouped by seller. Each group header shows the
 * seller name and each child shows a product's image, name, "¥" price and "x" count. The groups
 * are built once in the constructor by `GoodsUtil.getStallBeanList`, and every group and child
 * method reads from that same list. `notifyDataSetChanged` is overridden to expand every group
 * after a redraw, which needs the list view handed over by `refishGoodsList` first.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewProductBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewStallBean;
import com.calnerix.vegetablemarket.utils.GoodsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class MyExpandableAdapter extends BaseExpandableListAdapter {
	private static final String TAG = "MyExpandableAdapter";
	private List<NewShoppingCartBean> newShoppingCartBeans = new ArrayList<NewShoppingCartBean>();
	/**
	 * The only data source for the group and child methods; it is assigned only in the
	 * constructor, so redraws use this same list.
	 */
	private List<NewStallBean> stallBeans;// 按店铺分组的列表
	private Context context;
	private LayoutInflater inflater;
	private ExpandableListView expandableListView;
	/**
	 * Shows the default drawable for an empty URI or a failed load, and caches images in memory
	 * and on disk. RGB_565 uses two bytes per pixel instead of ARGB_8888's four.
	 */
	private DisplayImageOptions imageOptions;

	public MyExpandableAdapter(Context context, List<NewShoppingCartBean> newShoppingCartBeans) {
		this.context = context;
		this.newShoppingCartBeans = newShoppingCartBeans;
		stallBeans = GoodsUtil.getStallBeanList(newShoppingCartBeans);
		inflater = LayoutInflater.from(context);
		imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault).cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	// 通知数据集更新，并展开所有分组
	@Override
	public void notifyDataSetChanged() {
		// The count is read before the super call and fixes how many groups get expanded.
		int groupCount = getGroupCount();
		Log.i("-------", "groupCount=" + groupCount);
		super.notifyDataSetChanged();
		for (int i = 0; i < groupCount; i++) {
			// Expands groups 0 to count−1, for example 0, 1 and 2 for three sellers. With zero
			// groups the loop does not run; otherwise `expandableListView` must already be set, or
			// a NullPointerException is thrown.
			expandableListView.expandGroup(i);
		}

	}

	/** 刷新商品列表，并 groupView全部展开 */
	public void refishGoodsList(ExpandableListView expandableListView) {
		// Must run before any other `notifyDataSetChanged` call, because the override needs this
		// view to expand groups.
		this.expandableListView = expandableListView;
		notifyDataSetChanged();

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<NewProductBean> productBeans = stallBeans.get(groupPosition).getProductBean();
		return productBeans.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		HolderChild mHolder;

		if (convertView == null) {
			mHolder = new HolderChild();
			// Inflating with the parent and `false` applies the parent's layout params without
			// attaching the row, since the list view attaches it itself.
			convertView = inflater.inflate(R.layout.item_shop_goods_list_child, parent, false);
			mHolder.ivGoodsImage = (ImageView) convertView.findViewById(R.id.iv_goods_image);
			mHolder.tvGoodsName = (TextView) convertView.findViewById(R.id.tv_goods_name);
			mHolder.tvGoodsPrice = (TextView) convertView.findViewById(R.id.tv_goods_price);
			mHolder.tvGoodsNum = (TextView) convertView.findViewById(R.id.tv_goods_num);
			convertView.setTag(mHolder);
		} else {
			mHolder = (HolderChild) convertView.getTag();
		}

		Log.e(TAG, "childPosition==" + childPosition);

		// Looks up the product by seller group first and then by position within that seller's
		// products.
		NewProductBean productBean = stallBeans.get(groupPosition).getProductBean()
				.get(childPosition);
		ImageLoader.getInstance().displayImage(productBean.getCover_pictures(), mHolder.ivGoodsImage, imageOptions);

		mHolder.tvGoodsName.setText(productBean.getName());
		mHolder.tvGoodsPrice.setText("¥" + productBean.getSpec_sale_price());

		mHolder.tvGoodsNum.setText("x" + productBean.getCount());

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Log.e(TAG, "stallBeans.get(groupPosition)==" + stallBeans.get(groupPosition));
		Log.e(TAG, "stallBeans.get(groupPosition).getProductBean().size()==" + stallBeans.get(groupPosition).getProductBean().size());
		// The child count is the size of the seller's product list; a null product list would
		// throw here.
		return stallBeans.get(groupPosition).getProductBean().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return stallBeans.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return stallBeans.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		HolderParent holder;
		if (convertView == null) {
			holder = new HolderParent();
			// Group headers are reused the same way as child rows, through a holder stored on the
			// view's tag.
			convertView = inflater.inflate(R.layout.item_shop_goods_list_parent, parent, false);
			holder.tvShopName = (TextView) convertView.findViewById(R.id.tv_shop_name);
			convertView.setTag(holder);
		} else {
			holder = (HolderParent) convertView.getTag();
		}
		// The header shows only the seller name.
		holder.tvShopName.setText(stallBeans.get(groupPosition).getSeller_name());

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class HolderParent {
		TextView tvShopName;
	}

	class HolderChild {
		ImageView ivGoodsImage;
		TextView tvGoodsName;
		TextView tvGoodsPrice;
		TextView tvGoodsNum;
	}
}
