/*
 * Shows the product lines of one order, each with the name and getGuigeming text, the amount, and
 * a line total computed as amount times sale price. A new instance is built for each order it
 * displays, and it reads the list it is given directly.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;

import java.util.ArrayList;

public class SmallOrderContentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private int passIndex;
	ArrayList<OrderSmallBean> lists;
	
	public SmallOrderContentAdapter(Context context, ArrayList<OrderSmallBean> list) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.lists = list;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public OrderSmallBean getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		passIndex = position;
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_small_order_content, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_small_vegetable_name);
			holder.num = (TextView) convertView.findViewById(R.id.item_small_vegetable_num);
			holder.total = (TextView) convertView.findViewById(R.id.item_small_vegetable_total);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		OrderSmallBean bean = getItem(position);
		// passIndex was just set to position, so this branch always runs.
		if(passIndex == position){
			// Four spaces separate the name from the getGuigeming text; a null value prints as
			// "null".
			holder.name.setText(bean.getProduct_name() + "    " +  bean.getGuigeming());
			String amount = bean.getAmount();
			String price = bean.getSale_price();
			holder.num.setText("×" + amount);
			// The total is set only when both values are non-empty. Otherwise the total is cleared.
			if(!TextUtils.isEmpty(amount) && !TextUtils.isEmpty(price)){
				// The amount must parse as a whole number: "3" with price "2.5" gives 7.5, but
				// "1.5" throws NumberFormatException.
				float total = Integer.valueOf(amount) * Float.valueOf(price);
				// The float is boxed only to pass it to the money formatter, and the result gets a
				// ¥ prefix.
				holder.total.setText("¥" + ChrisLeeUtils.formatMoney(Float.valueOf(total)));
			}else{
				holder.total.setText("");
			}
			
								
		}			
		return convertView;
	}

	class Holder{
		TextView name;
		TextView num, total;
	}
}
