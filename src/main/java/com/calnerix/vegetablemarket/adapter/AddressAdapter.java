/*
 * List adapter for delivery addresses. Each row shows name, phone and one address string made by
 * joining province, city, county, village and street text, and marks the default address. Taps are
 * passed on rather than handled here: edit goes to OnEditClickListener, delete to
 * OnDeleteClickListener and a tap on the row body to ChooseAddressCallBackListener, and each call
 * is skipped when its listener is null. The list passed to the constructor is the backing list,
 * and refreshUi edits it in place.
 */
package com.calnerix.vegetablemarket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.csinterface.OnDeleteClickListener;
import com.calnerix.vegetablemarket.csinterface.OnEditClickListener;

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<AddressBean> mList;
	private OnDeleteClickListener listener;
	private OnEditClickListener editListener;
	private String type;
	private int passIndex;
	private ChooseAddressCallBackListener callBackListener; 

	public AddressAdapter(Context context, OnDeleteClickListener listener,
			String type, List<AddressBean> mList,ChooseAddressCallBackListener callBackListener,
			OnEditClickListener editListener) {
		this.mContext = context;
		this.callBackListener = callBackListener;
		this.mInflater = LayoutInflater.from(mContext);
		this.listener = listener;
		this.type = type;
		this.mList = mList;
		this.editListener = editListener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AddressBean getItem(int postion) {
		return mList.get(postion);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A non-empty list is appended, or replaces the rows when flag is true. A null or empty list
	 * clears all rows whatever flag says. For example, 3 rows plus 2 new ones with flag false
	 * gives 5 rows.
	 */
	public void refreshUi(List<AddressBean> list,boolean flag){
		if(list != null && list.size() > 0){
			if(flag){
				mList.clear();
			}
			mList.addAll(list);
			notifyDataSetChanged();
		}else{
			mList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		final Holder holder;
		// passIndex is set to the row being drawn, so the check below always passes and the marker
		// depends only on the flag.
		passIndex = postion;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_address, null);
			holder.lv = (LinearLayout) convertView.findViewById(R.id.item_address_lv);
			holder.edit = (ImageButton) convertView.findViewById(R.id.edit_address);
			holder.delete = (ImageButton) convertView.findViewById(R.id.delete_address);
			holder.address_default = (TextView) convertView.findViewById(R.id.address_default);
			holder.default_address_view = convertView.findViewById(R.id.default_address_view);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.phone = (TextView) convertView.findViewById(R.id.phone);
			holder.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final AddressBean bean = mList.get(postion);
		holder.name.setText(bean.getName());
		holder.phone.setText(bean.getMobile());
		holder.address.setText(bean.getProvinceName() + bean.getCity()
				+ bean.getCountyName() + bean.getVillageName()
				+ bean.getAddress());
		
		// Hidden first so that a recycled row from a default address loses its marker; only a flag
		// of "1" shows it again in red_take.
		holder.default_address_view.setVisibility(View.INVISIBLE);
		if(passIndex == postion){
			if(bean.getFlag().equals("1")){
				holder.default_address_view.setBackgroundColor(mContext.getResources().getColor(R.color.red_take));
				holder.default_address_view.setVisibility(View.VISIBLE);
			}
		}
		
		holder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(editListener != null){
					editListener.onEditClick(bean);
				}
			}
		});
		
		// Captured per row, so each delete button reports its own address id, flag and village id.
		final String addressId = bean.getId(); 
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onDeleteClick(addressId, bean.getFlag(),bean.getVillageId());
				}
			}
		});
		
		holder.lv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(callBackListener != null){
					callBackListener.chooseAddress(bean);
				}
			}
		});
		return convertView;
	}

	/**
	 * Implemented by the screen that picks an address, which receives the bean of the tapped row.
	 */
	public interface ChooseAddressCallBackListener{
		public void chooseAddress(AddressBean bean);
	}
	
	class Holder {
		TextView address_default;
		TextView address,name,phone;
		LinearLayout lv;
		ImageButton delete,edit;
		View default_address_view;
	}

}
