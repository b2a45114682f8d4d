/*
 * Feeds an ExpandableListView with market rows grouped under parent names: list_parent gives the
 * group order and text, and map_child maps each group name to its markets. The adapter keeps the
 * caller's own list and map and refills them in place in refreshUi. Its notifyDataSetChanged
 * override then expands every group on the list view handed over by refishGoodsList, so that view
 * must be set before any refresh. Child rows show market name and address plus a vote link, and
 * getPositionForSection maps an index letter to a group.
 */
package com.calnerix.vegetablemarket.primary.expandlistviewandletter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.MarketBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.util.List;
import java.util.Map;

public class MyExpandableAdapter extends BaseExpandableListAdapter {

	private Map<String, List<MarketBean>> map_child = null;

	private List<String> list_parent = null;

	private LayoutInflater inflater = null;

	private ExpandableListView expandableListView;

	private Context context;
	
	private boolean isAll;

	
	
	public MyExpandableAdapter(Context context,List<String> list_parent,Map<String, List<MarketBean>> map_child,boolean isAll){
		this.context=context;
		this.list_parent=list_parent;
		this.map_child=map_child;
		this.isAll=isAll;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	


	/**
	 * Reads the group count before notifying and then expands groups 0 to count-1, so with 3
	 * groups it expands indices 0, 1 and 2.
	 */
	public void notifyDataSetChanged() {
		int groupCount = getGroupCount();
		Log.i("-------", "groupCount=" + groupCount);
		super.notifyDataSetChanged();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
	}

	public void refreshUi(Map<String, List<MarketBean>> map, List<String> list) {
		Log.i("===tag", (map.size() + list.size()) + "---");
		// Both collections are cleared first, so a null or empty map leaves the view with no
		// groups; list is copied only when the map is non-empty.
		map_child.clear();
		list_parent.clear();
		if (map != null && map.size() > 0) {
			map_child.putAll(map);
			list_parent.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void refishGoodsList(ExpandableListView expandableListView) {
		this.expandableListView = expandableListView;
		notifyDataSetChanged();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String key = list_parent.get(groupPosition);
		Log.i("", map_child.get(key).get(childPosition).getId());
		return map_child.get(key).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final String key = list_parent.get(groupPosition);
		String markname = map_child.get(key).get(childPosition).getMarket_name();
		String address = map_child.get(key).get(childPosition).getAddress();

		Log.i("tag", markname + "---" + address);
		final ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_adname_marketbyid, parent, false);
			mHolder.tvMarkerAddress = (TextView) convertView.findViewById(R.id.tv_market_address);
			mHolder.tvMarkerName = (TextView) convertView.findViewById(R.id.tv_market_name);
			mHolder.tvVote = (TextView) convertView.findViewById(R.id.tv_vote);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The color is reset on every call because a recycled row may still carry the change color
		// from a market shown earlier.
		mHolder.tvMarkerName.setTextColor(context.getResources().getColor(R.color.new_text));
		// A use_flag other than "1", including null, marks the market as not in use. Its name gets
		// the change color, and the vote link appears only when isAll is true.
		if (!"1".equals(map_child.get(key).get(childPosition).getUse_flag())) {
			mHolder.tvMarkerName.setTextColor(context.getResources().getColor(R.color.new_change_text));
			if (isAll) {
				mHolder.tvVote.setVisibility(View.VISIBLE);
			}else {
				mHolder.tvVote.setVisibility(View.GONE);
			}
		} else {
			mHolder.tvVote.setVisibility(View.GONE);
		}
		mHolder.tvMarkerName.setText(markname);
		mHolder.tvMarkerAddress.setText(address);
		// The listener is replaced on every bind. key and childPosition are final, so a tap looks
		// up the market at this position at the moment of the click.
		mHolder.tvVote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(context, MyWebViewActivity.class);

				// Opens the web view with three extras: votetype 1, the server-resolved address of
				// the vote page, and the chosen market's id.
				String loadurl = HttpData.server("http://www.myxiaoxian.com/V2.2/html/gk/html/sure.htm");
				String chooseMarketid = map_child.get(key).get(childPosition).getId();
				intent.putExtra("votetype", 1);
				intent.putExtra("loadurl", loadurl);
				intent.putExtra("choose_market_id", chooseMarketid);

				context.startActivity(intent);
			}
		});
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group name in list_parent needs an entry in map_child; otherwise get returns null
		// and the size call fails.
		String key = list_parent.get(groupPosition);
		int size = map_child.get(key).size();
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list_parent.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list_parent.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_expandable_parent, parent, false);
		}
		TextView textView_item_parent = (TextView) convertView.findViewById(R.id.textView_item_parent);

		textView_item_parent.setText(list_parent.get(groupPosition));
		return textView_item_parent;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		TextView tvMarkerName;
		TextView tvMarkerAddress, tvVote;
	}

	/**
	 * 返回首字母与给定字符相同的第一个分组的位置，没有则返回 -1
	 */
	public int getPositionForSection(int section) {
		// Compares the upper-cased first letter of each name with section as a character code, so
		// for section 'B' a group named "bay" matches. An empty name throws at charAt(0).
		for (int i = 0; i < list_parent.size(); i++) {
			String sortStr = list_parent.get(i);
			String s = list_parent.get(i);
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

}
