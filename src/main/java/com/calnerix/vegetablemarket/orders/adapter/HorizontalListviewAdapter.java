/*
 * Shows a list of strings as rows of one text line each, reusing row views through a holder kept
 * in the row's tag. The list passed to the constructor is the one displayed, and refreshUi
 * rewrites it in place with duplicates removed before asking the view to redraw.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class HorizontalListviewAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<String> mList;
private List<String> alist = new ArrayList<String>();
	private int selectIndex = -1;

	public HorizontalListviewAdapter(List<String> list, Context context){
		super();
		this.mList = list;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	

	@Override
	public int getCount() {
		// Logs the size on every call, and the list view calls this often during layout.
		Log.i("tag",  mList.size() + "----------------");
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
public void setSelectIndex(int i){
		selectIndex = i;
	}

	public void refreshUi(List<String> list){
		
		// This also clears the caller's list. The entries are copied into alist first, so passing
		// that same list in here still works.
		alist.clear();
		if(list!=null){
			alist.addAll(list);
		}
		mList.clear();
		
		if(alist.size()>0){

			Log.i("tag", alist.size() +"-------------list---");
			// drop duplicate words
			HashSet hs = new HashSet(alist);
			Iterator it = hs.iterator();
			while (it.hasNext()) {
				mList.add((String) it.next());
			}
		}
		
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			// With no parent given, the layout_ attributes on the item layout's root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_search_hot, null);
			
			viewHolder.hot = (TextView) convertView.findViewById(R.id.item_search_hot);
			convertView.setTag(viewHolder);
		}else{
			// Recycled rows carry their holder in the tag, so findViewById runs once per inflated
			// row.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String m = mList.get(position);
		// A null or empty entry shows an empty row.
		if(!TextUtils.isEmpty(m)){
			viewHolder.hot.setText(m);

		
		}else{
			viewHolder.hot.setText("");
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView hot;
	}

}
