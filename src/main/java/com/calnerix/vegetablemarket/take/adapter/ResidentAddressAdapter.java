/*
 * Shows a list of saved delivery addresses, one row each with name, phone, the full address and a
 * default badge, and reports taps back through three callbacks: edit, delete and choose. The
 * adapter works on the list it was given, so refreshUi changes that same list and then asks the
 * view to redraw. getView reuses rows through a Holder kept in each view's tag. It sets new click
 * listeners on every call, so each listener acts on the bean of the row it is currently showing.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.util.Log;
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

/**
 * 常驻管家选择地址的adapter
 */
public class ResidentAddressAdapter extends BaseAdapter {
	/**
	 * Set to the position being drawn at the start of getView.
	 */
	private int passIndex;
	private List<AddressBean> mList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ChooseResidentAddressCallBackListener callBackListener;
	private OnDeleteClickListener listener;
	private String type;
	private OnEditClickListener editListener;

	public ResidentAddressAdapter(Context context,OnDeleteClickListener listener,String type,List<AddressBean> list,ChooseResidentAddressCallBackListener callBackListener,OnEditClickListener editListener) {
		this.mContext = context;
		this.callBackListener = callBackListener;
		this.mInflater = LayoutInflater.from(mContext);
		this.listener = listener;
		this.type = type;
		this.mList = list;
		this.editListener = editListener;
	}

	/**
	 * Called with the tapped address when the body of a row is clicked, so the screen can take
	 * that address as its choice.
	 */
	public interface ChooseResidentAddressCallBackListener {

		public abstract void chooseAddress(AddressBean addressBean);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AddressBean getItem(int positon) {
		return mList.get(positon);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Adds addressBeans to the list, clearing it first when isClear is true; a null or empty list
	 * changes nothing, even with isClear set, and skips the redraw.
	 */
	public void refreshUi(List<AddressBean> addressBeans, boolean isClear) {
		if (addressBeans != null && addressBeans.size() > 0) {
			if (isClear) {
				mList.clear();
			}
			mList.addAll(addressBeans);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		this.passIndex = position;
		Holder holder;
		if (view == null) {
			holder = new Holder();
			view = mInflater.inflate(R.layout.item_resident_address, null);
			holder.lv = (LinearLayout) view.findViewById(R.id.item_address_lv_resident);
			holder.edit = (ImageButton) view.findViewById(R.id.edit_address_resident);
			holder.delete = (ImageButton) view.findViewById(R.id.delete_address_resident);
			holder.address_default = (TextView) view.findViewById(R.id.address_default_resident);
			holder.default_address_view = view.findViewById(R.id.default_address_view_resident);
			holder.name = (TextView) view.findViewById(R.id.name_resident);
			holder.phone = (TextView) view.findViewById(R.id.phone_resident);
			holder.address = (TextView) view.findViewById(R.id.address_resident);
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		
		final AddressBean bean = mList.get(position);
		holder.name.setText(bean.getName());
		holder.phone.setText(bean.getMobile());
		// The five parts are joined with no separator, so parts A, B, C, D and E display as
		// "ABCDE".
		holder.address.setText(bean.getProvinceName()+bean.getCity()+bean.getCountyName()+bean.getVillageName() + bean.getAddress());
		// Hide the default badge first, since a recycled row may still show it from the address it
		// held before.
		holder.default_address_view.setVisibility(View.INVISIBLE);
		holder.address_default.setVisibility(View.INVISIBLE);

		// passIndex was just set to position, so whether the badge shows depends only on the flag.
		if (this.passIndex == position) {
			// 如果该地址是默认地址
			if (bean.getFlag().equals("1")) {
				holder.address_default.setTextColor(mContext.getResources().getColor(R.color.red_take));
				holder.default_address_view.setBackgroundColor(mContext.getResources().getColor(R.color.red_take));
				holder.address_default.setVisibility(View.VISIBLE);
				holder.default_address_view.setVisibility(View.VISIBLE);
			}
		}
		holder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (editListener != null) {
					Log.e("bean_id", bean.getId());
					editListener.onEditClick(bean);
				}
			}
		});
		// The delete callback gets this row's address id, flag and village id together.
		final String addressId = bean.getId();
		holder.delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleteClick(addressId, bean.getFlag(), bean.getVillageId());
				}
			}
		});
		holder.lv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (callBackListener != null) {
					callBackListener.chooseAddress(bean);
				}
			}
		});
		return view;
	}

	class Holder {
		LinearLayout lv;
		TextView name, phone, address, address_default;
		View default_address_view;
		ImageButton edit , delete;
	}
}
