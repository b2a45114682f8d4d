/*
 * Shows an order's workflow steps as a timeline of rows, filled through refreshUi. The first row
 * gets highlight colors and an orange marker, and the others are gray. Rows whose step text starts
 * with 带菜员 and ends with 接单 also show a taker name and phone, which ApplyExpmanTask fetches on
 * each bind using the step's operator id. Because rows are recycled, getView first puts every view
 * back to its default colors and visibility. It also tags the taker view, so a late response can
 * tell whether its row was bound again.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.WorkFlowBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class OrderStatesAdapter extends BaseAdapter {
	private static final String TAG = "OrderStatesAdapter";
	private LayoutInflater mInflater;
	private Context mContext;
	private List<WorkFlowBean> mList;
	private int passIndex;
	private String taker;//配送员
	private String mobile;//配送员联系方式

	public OrderStatesAdapter(Context context) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.mList = new ArrayList<WorkFlowBean>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; rows read mList directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//刷新界面
	public void refreshUi(List<WorkFlowBean> list){
		mList.clear();
		if(list!=null&&list.size()>0){
			// Entries are copied, so later changes to the caller's list do not show until the next
			// refresh.
			mList.addAll(list);
		}

		notifyDataSetChanged();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		passIndex = position;
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_order_state, null);
			holder.top = convertView.findViewById(R.id.state_view_top);
			holder.bottom = convertView.findViewById(R.id.state_view_bottom);
			holder.state_pic = (ImageView) convertView.findViewById(R.id.state_pic);
			holder.state_name = (TextView) convertView.findViewById(R.id.state_name);
			holder.taker = (TextView) convertView.findViewById(R.id.state_taker);
			holder.mobile = (TextView) convertView.findViewById(R.id.state_mobile);
			holder.time = (TextView) convertView.findViewById(R.id.state_time);
			// The layout's own text colors are saved once per inflated row, so each later bind can
			// restore them after a highlighted first row recolored the views.
			holder.nameColors = holder.state_name.getTextColors();
			holder.timeColors = holder.time.getTextColors();
			holder.takerColors = holder.taker.getTextColors();
			holder.mobileColors = holder.mobile.getTextColors();
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		WorkFlowBean bean = mList.get(position);
		// Defaults are reset on every bind. Without this, a recycled view that showed row 0 or a
		// taker row would keep its hidden lines, orange colors or taker fields.
		holder.taker.setVisibility(View.GONE);
		holder.mobile.setVisibility(View.GONE);
		// Clearing the tag makes any task still running for this view's previous row see a
		// different tag and drop its result.
		holder.taker.setTag(null);
		holder.top.setVisibility(View.VISIBLE);
		holder.bottom.setVisibility(View.VISIBLE);
		holder.state_name.setTextColor(holder.nameColors);
		holder.time.setTextColor(holder.timeColors);
		holder.taker.setTextColor(holder.takerColors);
		holder.mobile.setTextColor(holder.mobileColors);
		// passIndex equals position here, so this always runs.
		if(passIndex == position){
			if(mList.size() > 0){
				holder.state_pic.setImageResource(R.drawable.order_state_gray);

				// Row 0 hides both connector lines and gets the orange marker. With a single row,
				// the last-row branch below then turns the marker back to gray.
				if(position == 0){
					holder.top.setVisibility(View.INVISIBLE);
					holder.bottom.setVisibility(View.INVISIBLE);
					holder.state_pic.setImageResource(R.drawable.order_state_orange);
					holder.state_name.setTextColor(mContext.getResources()
							.getColor(R.color.take_receive_txt));
					holder.time.setTextColor(mContext.getResources()
							.getColor(R.color.take_receive_txt));
					if(!TextUtils.isEmpty(bean.getOperatorIntro())
							&&bean.getOperatorIntro().endsWith("接单")
							&&bean.getOperatorIntro().startsWith("带菜员")
							){
						holder.taker.setTextColor(
								mContext.getResources()
								.getColor(R.color.take_receive_txt));
						
						holder.mobile.setTextColor(mContext.getResources()
								.getColor(R.color.take_receive_txt));
					}
				}
				// For three rows this matches position 2: its lines are hidden and its marker is
				// gray like the middle row, while position 1 keeps both lines visible.
				if((getCount()-1) == position){
					holder.top.setVisibility(View.INVISIBLE);
					holder.bottom.setVisibility(View.INVISIBLE);
					holder.state_pic.setImageResource(R.drawable.order_state_gray);
				}
				holder.state_name.setText(bean.getOperatorIntro());
				if(!TextUtils.isEmpty(bean.getOperatorIntro())
						&&bean.getOperatorIntro().endsWith("接单")
						&&bean.getOperatorIntro().startsWith("带菜员")
						){
					holder.taker.setVisibility(View.VISIBLE);
					holder.mobile.setVisibility(View.VISIBLE);
					// A fresh object on each bind gives the task a tag that no later bind can
					// reproduce.
					holder.taker.setTag(new Object());
					new ApplyExpmanTask(holder.taker,
							holder.mobile).execute(bean.getOperatorId());
				}
				// Takes the first 19 characters of the date string; a null date, or one shorter
				// than 19 characters, throws.
				holder.time.setText(bean.getOperatorDate().substring(0, 19));
			}
		}			
		return convertView;
	}
	
	//获取配送员姓名和电话
	private class ApplyExpmanTask extends AsyncTask<String, Void, String>{

		/**
		 * The result is written into the TextViews captured at start, only if they have not been
		 * rebound since.
		 */
		private TextView tvTaker;
		private TextView tvMobile;
		private Object bindTag;
				
		public ApplyExpmanTask(TextView tvTaker,TextView tvMobile) {
			this.tvTaker = tvTaker;
			this.tvMobile = tvMobile;
			this.bindTag = tvTaker.getTag();
		}

		@Override
		protected String doInBackground(String... args) {
			String result = "";
			result = HttpData.getUserDetail(args[0]);
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result != null && !result.isEmpty()){
				try {
					JSONObject jsonObject = new JSONObject(result);
					if(JSONUtils.getString(jsonObject,"error_code","").equals("SUCCESS")){
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "model");
						if(jsonArray.length() > 0){
							// These adapter fields hold the latest response from any row, not one
							// value per row.
							taker = JSONUtils.getString(jsonArray.getJSONObject(0), "realname", "");
							mobile = JSONUtils.getString(jsonArray.getJSONObject(0), "mobile", "");
							Log.e(TAG, "taker == "+taker);
							Log.e(TAG, "mobile == "+mobile);
							// Identity check: a rebind sets the tag to null or to a new object, so
							// only the bind that started this task receives the text.
							if(tvTaker.getTag() == bindTag){
								tvTaker.setText(taker);
								tvMobile.setText(mobile);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class Holder{
		View top;
		View bottom;
		ImageView state_pic;
		TextView state_name;
		TextView content;
		TextView time;
		TextView taker;
		TextView mobile;
		ColorStateList nameColors;
		ColorStateList timeColors;
		ColorStateList takerColors;
		ColorStateList mobileColors;
	}
}
