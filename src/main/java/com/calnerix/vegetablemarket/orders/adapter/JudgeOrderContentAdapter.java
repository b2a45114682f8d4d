/*
 * Lists the products of one order as rows with name, amount and a praise check box, and sends a
 * praise request for a product when its box is checked. The checked state of each row lives in
 * mCheckedStates, which is sized from the list at construction. Rows whose request was already
 * sent are kept in mRequested, so each row requests at most once. Products already marked true in
 * the praise list kept by UserInfo are refused locally with a toast. A successful response adds
 * the product to that shared list and calls the listener with the dispatch id and name.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.csinterface.onJudgeSuccess;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class JudgeOrderContentAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private int passIndex;
	private ArrayList<OrderSmallBean> mList;
	/**
	 * One entry per row, all false at start. The list is sized only in the constructor, so it must
	 * stay as long as mList or get(position) throws.
	 */
	private ArrayList<Boolean> mCheckedStates = null;
	private onJudgeSuccess listener;
	private String dispatchId, dispatchName;
	/**
	 * Used as the praise list only when UserInfo has none yet; the first success then stores this
	 * list in UserInfo.
	 */
	private List<Map<String, Boolean>> isPraise = new ArrayList<Map<String, Boolean>>();
	private int count;
	/**
	 * Row positions whose praise request was already started. Set.add returns false for a repeat,
	 * which leads to the toast branch.
	 */
	private Set<Integer> mRequested = new HashSet<Integer>();

	public JudgeOrderContentAdapter(Context context, ArrayList<OrderSmallBean> list,
			onJudgeSuccess listener, String dispatchId, String dispatchName) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mCheckedStates = new ArrayList<Boolean>();
		for (int i = 0; i < list.size(); i++) {
			mCheckedStates.add(false);
		}
		this.mList = list;
		this.listener = listener;
		this.dispatchId = dispatchId;
		this.dispatchName = dispatchName;
	}

	@Override
	public int getCount() {

		return mList.size();
	}

	@Override
	public OrderSmallBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		passIndex = position;
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.item_judge_small_order_content, null);
			holder.name = (TextView) convertView.findViewById(R.id.vegetable_name_judge_item);
			holder.weight = (TextView) convertView.findViewById(R.id.vegetable_weight_judge_item);
			holder.num = (TextView) convertView.findViewById(R.id.vegetable_num_judge_item);
			holder.praise = (CheckBox) convertView.findViewById(R.id.check_box_praise);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final OrderSmallBean bean = getItem(position);
		// passIndex was set to position at the top of this method, so this branch runs on every
		// bind.
		if(passIndex == position){
			holder.praise.setChecked(mCheckedStates.get(position));
			final int pos = position;
			// A new listener replaces the old one on each bind, so a recycled view acts for its
			// current pos and bean.
			holder.praise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the first checked click on each row sends a request; later checked
					// clicks on that row show the toast instead.
					count ++;
					CheckBox cb = (CheckBox) v;
					// The state is saved before any early return, so a refused click still shows
					// the box checked when the row is bound again.
					mCheckedStates.set(pos, cb.isChecked());
					if(cb.isChecked()){
						// skip products that were already praised
						if(UserInfo.getInstance().getIsPraise() != null){
							List<Map<String, Boolean>> isPraise = UserInfo.getInstance().getIsPraise();
							// Each map holds product ids as keys; a match whose value is true
							// stops here and leaves the box enabled.
							for (int i = 0; i < isPraise.size(); i++) {
								Map<String, Boolean> map1 = isPraise.get(i);
								Set<String> set1 = map1.keySet();
								Iterator<String> iterator1 = set1.iterator();
								while(iterator1.hasNext()){
									String id = iterator1.next();
									if(id.equals(bean.getProduct_id())){
										if(map1.get(id)){
											Toast.makeText(mContext, "已经点赞", Toast.LENGTH_SHORT).show();
											return;
										}
									}
									
								}
							}
						}
							if(mRequested.add(pos)){
								new ProductSetGoodTask().execute(bean.getProduct_id());	
								// The praise is recorded when the request succeeds.
								
							}else{
								Toast.makeText(mContext, "已经点赞", Toast.LENGTH_SHORT).show();
							}
							
						}
						// Reached by every click that did not return early, whether it checked or
						// unchecked the box; getView never enables it again.
						cb.setEnabled(false);
					}
			});
			
			holder.name.setText(bean.getProduct_name());
			holder.num.setText("x" + bean.getAmount());
		}			
		return convertView;
	}

	private class ProductSetGoodTask extends AsyncTask<String, String, String>{
		private String productId;

		@Override
		protected String doInBackground(String... args) {
	         // Kept in a field because onPostExecute needs the id and receives only the response
	         // text.
	         productId = args[0];
	         String str = HttpData.productSetGood(args[0]);
	         return str;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null or empty response is ignored without any message.
			if(result != null && !result.isEmpty()){
				Log.i("tag", JudgeOrderContentAdapter.this + "result"+ result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "").equals("SUCCESS")) {
						Map<String, Boolean> map = new HashMap<String, Boolean>();
						map.put(productId, true);
						// Appends to the list that UserInfo returns and sets it back, so later
						// checks in the click handler see this product.
						List<Map<String, Boolean>> praised = UserInfo.getInstance().getIsPraise();
						if(praised == null){
							praised = isPraise;
						}
						praised.add(map);
						UserInfo.getInstance().setIsPraise(praised);
						if(listener != null){
							listener.onSuccess("", dispatchId, dispatchName);
						}
					}
					// Shown after both success and failure, with whatever error_msg holds; a
					// missing key gives an empty toast.
					String error = JSONUtils.getString(jsonObject, "error_msg", "");
					Log.i("tag", error +"--------------");
					Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

	class Holder{
		TextView name;
		TextView weight;
		TextView num;
		CheckBox praise;
	}
}
