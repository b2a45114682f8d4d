/*
 * Lists the user's delivery addresses and marks one row as the default. While app.getFlag() is
 * false, the row at itemIndex gets the selected icon and its bean's idDefault set true, and every
 * other drawn row is reset to false. itemIndex starts at 0 until setItemIndex changes it, and the
 * first row shows the tvTuijian label. The adapter holds the caller's list object itself, so
 * refreshUi empties and refills that same list.
 */
package com.calnerix.vegetablemarket.shoppingcart.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;

import java.util.List;

public class ConsigneeAddressAdapter extends BaseAdapter {
	private List<QueryAddressBean> mList;
	private Context mContext;
	private int itemIndex;
	private App app;
	// 默认地址
	private boolean isDeafult = true;
	private SharedPreferences spPreferences;

	public ConsigneeAddressAdapter(Context context, List<QueryAddressBean> list,
			App app) {
		this.mContext = context;
		this.mList = list;
		this.app = app;
		if (mContext.getSharedPreferences("isDeafult",
				mContext.MODE_PRIVATE) != null) {
			spPreferences = mContext.getSharedPreferences("isDeafult",
					mContext.MODE_PRIVATE);
			isDeafult = spPreferences.getBoolean("isDeafult", true);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 刷新ui的方法
	public void refreshUi(List<QueryAddressBean> mAddressBeans) {
		// Null or empty input leaves the list, and so the screen, with no rows.
		mList.clear();
		if (mAddressBeans != null && mAddressBeans.size() > 0) {
			mList.addAll(mAddressBeans);
		}
		notifyDataSetChanged();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listviewitem_consignee_address, null);
			Log.i("tag", "=========1====");
			holder.ivDefaultAddress = (ImageView) convertView
					.findViewById(R.id.iv_defaultaddress);
			holder.tvConsigneeName = (TextView) convertView
					.findViewById(R.id.tv_consignee_name);
			holder.tvConsigneeTel = (TextView) convertView
					.findViewById(R.id.tv_consignee_tel);
			holder.tvConsigneeAddress = (TextView) convertView
					.findViewById(R.id.tv_consignee_address);
			holder.rvConsigneeAddress = (RelativeLayout) convertView
					.findViewById(R.id.rv_consignee_address);
			holder.tvTuijian = (TextView) convertView
					.findViewById(R.id.tv_tuijian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label is shown only at position 0; recycled rows at other positions get it hidden
		// again, and rows whose layout lacks it are skipped.
		if (holder.tvTuijian != null) {
			if (position != 0) {
				holder.tvTuijian.setVisibility(View.GONE);
			} else {
				holder.tvTuijian.setVisibility(View.VISIBLE);
			}
		}
		// Reset to the unselected icon on every bind, because a recycled row may still show the
		// selected one.
		holder.ivDefaultAddress.setBackground(mContext.getResources()
				.getDrawable(R.drawable.defaultnoseleted));
		holder.tvConsigneeTel.setText(mList.get(position).getMobile());
		holder.tvConsigneeName.setText(mList.get(position).getConsignee());
		// City name, adname, name and house number are joined with no separator; getSalPoiEntity
		// must not be null.
		holder.tvConsigneeAddress.setText(mList.get(position).getSalPoiEntity()
				.getCityname()
				+ mList.get(position).getSalPoiEntity().getAdname()
				+ mList.get(position).getSalPoiEntity().getName()
				+ mList.get(position).getHouse_number());
		// The bean's idDefault is rewritten on every bind, so the flags match only rows drawn so
		// far. Example: itemIndex 2 and flag false gives row 2 the selected icon and true, and
		// rows 0 and 1 false; with the flag true, no row is marked.
		if ((position == itemIndex) && (app.getFlag() == false)) {

			Log.i("==tag", itemIndex + "----" + app.getFlag()
					+ mList.get(position).getIdDefault());
			mList.get(position).setIdDefault(true);
			holder.ivDefaultAddress.setBackground(mContext.getResources()
					.getDrawable(R.drawable.defaultseletedaddress));
			Log.i("==tag", itemIndex + "----" + app.getFlag()
					+ mList.get(position).getIdDefault() + "00");
		} else {
			mList.get(position).setIdDefault(false);
		}
		return convertView;
	}

	/**
	 * Takes effect on the next redraw; it does not call notifyDataSetChanged itself.
	 */
	public void setItemIndex(int index) {
		itemIndex = index;
	}

	public class ViewHolder {
		public ImageView ivDefaultAddress;
		ImageView ivShoppingCart;
		TextView tvTuijian;
		TextView tvConsigneeName;
		TextView tvConsigneeTel;
		TextView tvConsigneeAddress;
		RelativeLayout rvConsigneeAddress;
	}
}
