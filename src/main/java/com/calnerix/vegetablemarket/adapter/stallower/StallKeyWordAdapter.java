/*
 * Shows a stall's keywords as a list of text rows, one per StallKeyWordBean, each showing the
 * bean's name. refrushKeys replaces the whole list and rebinds, so callers pass the full current
 * set each time rather than only the additions.
 */
package com.calnerix.vegetablemarket.adapter.stallower;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.stallower.StallKeyWordBean;

import java.util.ArrayList;
import java.util.List;

public class StallKeyWordAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter's own list. The constructor needs a non-null list because it calls addAll on it,
	 * while refrushKeys accepts null.
	 */
	private List<StallKeyWordBean> keyWordBeans=new ArrayList<StallKeyWordBean>();
	public StallKeyWordAdapter(Context context,List<StallKeyWordBean> keyWordBeans){
		this.context=context;
		this.keyWordBeans.clear();
		this.keyWordBeans.addAll(keyWordBeans);
		inflater=LayoutInflater.from(context);
	}
	/**
	 * 刷新关键词
	 */
	public void refrushKeys(List<StallKeyWordBean> keyWordBeans) {
		// Clears first, so null or an empty list leaves no keyword rows.
		this.keyWordBeans.clear();
		if(keyWordBeans!=null&&keyWordBeans.size()>0){
			this.keyWordBeans.addAll(keyWordBeans);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return keyWordBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return keyWordBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; otherwise the cached Holder
		// is read from the tag.
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_stall_keyword, null);
			holder.keyText=(TextView)convertView.findViewById(R.id.tv_stall_keyword);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		holder.keyText.setText(keyWordBeans.get(position).getName());
		return convertView;
	}
	/**
	 * ViewHolder
	 */
	class Holder{
		TextView keyText;
	}

}
