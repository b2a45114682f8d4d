/*
 * Lists a stall's product sort options for a selection window, one row per StallProductSortBean
 * showing its sort_name. Each bean's isChoosen flag decides the row's look: a chosen row shows the
 * check mark and a green name, and any other row hides the mark and uses light black text. Callers
 * change the selection by updating the beans and passing them to refrushWindow, which replaces the
 * whole list and rebinds.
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
import com.calnerix.vegetablemarket.bean.stallower.StallProductSortBean;

import java.util.ArrayList;
import java.util.List;

public class MyStallSortKindsAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The adapter's own list. The constructor needs a non-null list because it calls addAll on it,
	 * while refrushWindow accepts null.
	 */
	private List<StallProductSortBean> sortKinds = new ArrayList<StallProductSortBean>();

	public MyStallSortKindsAdapter(Context context, List<StallProductSortBean> sortKinds) {
		super();
		this.context = context;
		this.sortKinds.clear();
		this.sortKinds.addAll(sortKinds);
		inflater = LayoutInflater.from(context);
	}
	/**
	 * 更新条目
	 */
	public void refrushWindow(List<StallProductSortBean> sortKinds){
		// Clears first, so null or empty input leaves no rows in the window.
		this.sortKinds.clear();
		if(sortKinds!=null&&sortKinds.size()>0){
			this.sortKinds.addAll(sortKinds);
		}
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return sortKinds.size();
	}

	@Override
	public Object getItem(int position) {
		return sortKinds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the Holder stored in their tag, and new rows fill it once.
		Holder holder=null;
		if(convertView==null){
			holder=new Holder();
			convertView=inflater.inflate(R.layout.item_popwindow_stall_detail_sort_kinds, null);
			holder.kindName=(TextView)convertView.findViewById(R.id.tv_sort_name);
			holder.chooseImage=(ImageView)convertView.findViewById(R.id.iv_choose_tag);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		StallProductSortBean bean = sortKinds.get(position);
		holder.kindName.setText(bean.getSort_name());
		// Both branches set visibility and colour because a recycled row may still carry the other
		// state.
		if(bean.isChoosen()){
			holder.chooseImage.setVisibility(View.VISIBLE);
			holder.kindName.setTextColor(context.getResources().getColor(R.color.green));
		}else{
			holder.chooseImage.setVisibility(View.GONE);
			holder.kindName.setTextColor(context.getResources().getColor(R.color.stall_text_light_black));
		}
		return convertView;
	}
	class Holder{
		TextView kindName;
		ImageView chooseImage;
	}

}
