/*
 * Binds market entries to grid cells that show a name and an address. For markets whose use flag
 * is not "1", it shows the name in a changed colour and, when the adapter was built with isAll
 * set, shows a vote button. The constructor and refresh copy the given entries into the adapter's
 * own list, so later changes to the caller's list are not seen. Tapping the vote button opens
 * MyWebViewActivity on a server page, passing the chosen market id.
 */
package com.calnerix.vegetablemarket.primary.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.primary.bean.MarketsByCountryId;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 拿到市场GridView的适配器
 *         
 */
public class MarketsByCountryIdAdapter extends BaseAdapter {

	private List<MarketsByCountryId> alistAdNames = new ArrayList<MarketsByCountryId>();
	private Context context;
	private LayoutInflater inflater = null;
	private boolean isAll;//用来判断是否显示投票，true需要显示投票按钮，false不需要显示投票按钮
	
	public MarketsByCountryIdAdapter(List<MarketsByCountryId> listAdNames,
			Context context,boolean isAll) {
		this.alistAdNames.clear();
		// Unlike in refresh, listAdNames must not be null here, since addAll on null throws
		// NullPointerException.
		this.alistAdNames.addAll(listAdNames);
		this.context = context;
		this.isAll = isAll;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return alistAdNames.size();
	}

	@Override
	public Object getItem(int position) {
		return alistAdNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A null or empty list leaves the grid empty instead of keeping the old entries.
	 */
	public void refresh(List<MarketsByCountryId> listAdNames) {
		this.alistAdNames.clear();
		if (listAdNames != null && listAdNames.size() > 0) {
			this.alistAdNames.addAll(listAdNames);
		}
		notifyDataSetChanged();

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder mHolder;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_adname_marketbyid,parent, false);
			mHolder.tvMarkerAddress = (TextView) convertView
					.findViewById(R.id.tv_market_address);
			mHolder.tvMarkerName = (TextView) convertView
					.findViewById(R.id.tv_market_name);
			mHolder.tvVote = (TextView) convertView
			    .findViewById(R.id.tv_vote) ;
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// The default colour is set first so a recycled cell never keeps the changed colour of a
		// previous market.
		mHolder.tvMarkerName.setTextColor(context.getResources().getColor(R.color.new_text));
		// Example: a use flag of "1" gives the default colour and a hidden vote button. "0" or
		// null gives the changed colour, and the button is visible only when isAll is true.
		if(!"1".equals(alistAdNames.get(position).getUse_flag())){
			mHolder.tvMarkerName.setTextColor(context.getResources().getColor(R.color.new_change_text));
			if(isAll){
				mHolder.tvVote.setVisibility(View.VISIBLE);
			}else{
				mHolder.tvVote.setVisibility(View.GONE);
			}
			
		}else{//亲测 如果不写这个else 元素错乱
			mHolder.tvVote.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(alistAdNames.get(position).getMarket_name())) {
			mHolder.tvMarkerName.setText(alistAdNames.get(position)
					.getMarket_name());
		} else {
			mHolder.tvMarkerName.setText("");
		}
		if (!TextUtils.isEmpty(alistAdNames.get(position).getAddress())) {
			mHolder.tvMarkerAddress.setText(alistAdNames.get(position)
					.getAddress());
		} else {
			mHolder.tvMarkerAddress.setText("");
		}
		
		// A new listener is attached on every bind so the captured position matches the row now
		// shown in this recycled cell.
		mHolder.tvVote.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent voteIntent = new Intent();
				voteIntent.setClass(context, MyWebViewActivity.class);
				String loadurl = HttpData.server("http://www.market-app.example/V2.2/html/gk/html/sure.htm");
				String chooseMarketid = alistAdNames.get(position).getId();
				// The activity receives vote type 1, the page to load and the selected market id
				// through these extras.
				voteIntent.putExtra("votetype",1);
				voteIntent.putExtra("loadurl", loadurl);
				voteIntent.putExtra("choose_market_id", chooseMarketid);
				context.startActivity(voteIntent);
				
			}
		});
		
		

		return convertView;

	}

	static class ViewHolder {

		TextView tvMarkerAddress;

		TextView tvMarkerName;
		
		TextView tvVote;

	}
}
