/*
 * Lists a seller's vegetable catalog kinds for a selection window, one row per
 * StallVegetableKindBean. Each row shows the kind's child_name and its product_type_count. The
 * bean's isChoosen flag decides whether the check mark shows and whether both texts are green or
 * light black. Selection lives in the beans: callers update them and pass the list to
 * refrushWindow, which replaces every row and rebinds.
 */
package com.calnerix.vegetablemarket.adapter.stallower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.stallower.StallVegetableKindBean;

import java.util.ArrayList;
import java.util.List;

public class MyStallVegetableKindsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter's own list. The constructor needs a non-null list because it calls addAll on it,
	 * while refrushWindow accepts null.
	 */
	private List<StallVegetableKindBean> sellerCatalogs = new ArrayList<StallVegetableKindBean>();

	public MyStallVegetableKindsAdapter(Context context, List<StallVegetableKindBean> sellerCatalogs) {
		super();
		this.context = context;
		this.sellerCatalogs.clear();
		this.sellerCatalogs.addAll(sellerCatalogs);
		inflater = LayoutInflater.from(context);
	}
	/**
	 * 更新条目
	 */
	public void refrushWindow(List<StallVegetableKindBean> sellerCatalogs){
		// Clears first, so null or empty input leaves the window with no rows, and a non-empty
		// list replaces the old one rather than appending.
		this.sellerCatalogs.clear();
		if(sellerCatalogs!=null&&sellerCatalogs.size()>0){
			this.sellerCatalogs.addAll(sellerCatalogs);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return sellerCatalogs.size();
	}

	@Override
	public Object getItem(int position) {
		return sellerCatalogs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The Holder is built once per inflated row and read back from the tag when the row is
		// recycled.
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_list_view_popwindow_stall_detail_vegetable_kinds, null);
			holder.kindName=(TextView)convertView.findViewById(R.id.tv_vegetable_kind_child_name);
			holder.kindNum=(TextView)convertView.findViewById(R.id.tv_vegetable_kind_num);
			holder.chooseImage=(ImageView)convertView.findViewById(R.id.iv_choose_tag);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		StallVegetableKindBean bean = sellerCatalogs.get(position);
		holder.kindName.setText(bean.getChild_name());
		holder.kindNum.setText(bean.getProduct_type_count());
		// Both branches set the mark and the two text colours because a recycled row may still
		// show the previous row's state.
		if(bean.isChoosen()){
			holder.chooseImage.setVisibility(View.VISIBLE);
			holder.kindName.setTextColor(context.getResources().getColor(R.color.green));
			holder.kindNum.setTextColor(context.getResources().getColor(R.color.green));
		}else{
			holder.chooseImage.setVisibility(View.GONE);
			holder.kindName.setTextColor(context.getResources().getColor(R.color.stall_text_light_black));
			holder.kindNum.setTextColor(context.getResources().getColor(R.color.stall_text_light_black));
		}
		return convertView;
	}
	class Holder{
		TextView kindName;
		TextView kindNum;
		ImageView chooseImage;
	}

}
