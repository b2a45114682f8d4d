/*
 * Shows a flat list of vegetable names as single text rows. The adapter owns its own list:
 * refreshUI copies the given names in, so the caller's list is never held or changed.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.util.ArrayList;
import java.util.List;

public class VegetableNamesAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private List<String> vegetableNames;
	
	public VegetableNamesAdapter(Context context){
		this.context = context;
		mInflater = LayoutInflater.from(context);
		vegetableNames = new ArrayList<String>();
	}
	/**
	 * Clears, then copies; null or empty input leaves the list empty and still redraws.
	 */
	public void refreshUI(List<String> vegetableNames){
		this.vegetableNames.clear();
		if(vegetableNames != null && vegetableNames.size()>0){
			this.vegetableNames.addAll(vegetableNames);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// The list is created in the constructor and never reassigned, so this returns its size, 0
		// after an empty refresh.
		return vegetableNames == null ? 0 : vegetableNames.size();
	}

	@Override
	public Object getItem(int position) {
		return vegetableNames == null ? null : vegetableNames.get(position);  
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_vegetable_name, null);
			holder.tvVegetableName = (TextView) convertView.findViewById(R.id.tv_vegetable_name);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// Looks the name up by position in the adapter's own copy, so changes the caller makes
		// after refreshUI don't show up.
		holder.tvVegetableName.setText(vegetableNames.get(position));
		return convertView;
	}
	
	class Holder{
		TextView tvVegetableName;
	}

}
