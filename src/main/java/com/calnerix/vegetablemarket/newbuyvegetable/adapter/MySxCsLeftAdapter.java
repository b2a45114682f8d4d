/*
 * Binds a left-hand category list, where each row shows a name, a logo and colours chosen by the
 * item's parent flag. The adapter keeps its own copy of the beans, and refreshUI replaces that
 * copy wholesale. The logo is built from a server base plus the bean's path and loaded through
 * xUtils, with a fallback drawable. The adapter also holds a right-hand adapter, which the nested
 * AsyncTask refreshes after fetching catalog JSON for a parent id off the main thread. The
 * right-hand adapter is refreshed only when the reply's error_code is "SUCCESS".
 */
package com.calnerix.vegetablemarket.newbuyvegetable.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.SxcsLeftBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.SxcsRightBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class MySxCsLeftAdapter extends BaseAdapter {
	private List<SxcsLeftBean> mList = new ArrayList<SxcsLeftBean>();
	private Context mContext;
	MySxCsRightAdapter adapterRight;
	private int index;
	/**
	 * One holder field shared by every getView call; each call overwrites it with the holder of
	 * the row being bound.
	 */
	private ViewHolder holder = null;

	public MySxCsLeftAdapter(Context context, List<SxcsLeftBean> list,
			MySxCsRightAdapter adapterRight) {
		super();
		this.mContext = context;
		// The constructor copies the caller's beans into mList, so adding to or removing from the
		// caller's list later does not change what is shown. A null list throws here, unlike in
		// refreshUI.
		mList.clear();
		mList.addAll(list);
		this.adapterRight = adapterRight;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void refreshUI(List<SxcsLeftBean> list) {
		Log.i("==tag", "right==");
		// A null or empty list leaves the adapter with no rows. notifyDataSetChanged makes the
		// ListView redraw against the new contents.
		mList.clear();
		if (list != null && list.size() > 0) {
			mList.addAll(list);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_sxcs_left, null);
			holder.tvLeftName = (TextView) convertView
					.findViewById(R.id.tv_sxcs_left);
			holder.rlLeftbg = (RelativeLayout) convertView
					.findViewById(R.id.rl_bg_left);
			holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_pic_feilei);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String logo = mList.get(position).getLogo();
		// An empty logo path yields an empty URL rather than a bare server base.
		String httpLogoUrl = TextUtils.isEmpty(logo) ? "" : HttpData.server("http://www.shop.example/V2.2") + logo;
		if (TextUtils.isEmpty(httpLogoUrl)) {
			// The placeholder is set at once for an empty URL; binding still runs below with the
			// same fallback options.
			holder.ivLogo.setImageResource(R.drawable.allkind);
		}
		// The error callback captures this local copy because the holder field is reassigned by
		// every later getView call.
		final ImageView logoView = holder.ivLogo;
		x.image().bind(holder.ivLogo, httpLogoUrl, AsyncController.getImageOptions(R.drawable.allkind), new Callback.CommonCallback<Drawable>() {
			
			@Override
			public void onSuccess(Drawable arg0) {
				
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				logoView.setImageResource(R.drawable.allkind);
			}
			
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				
			}
		});
		// Flagged rows get a white background and the shou text colour; all others get the bg
		// background and cai_text colour. Both branches set both values, so recycled rows never
		// keep a stale style.
		if (mList.get(position).isParentFlag()) {
			holder.rlLeftbg.setBackgroundResource(R.color.white);
			holder.tvLeftName.setTextColor(mContext.getResources().getColor(R.color.shou));
		} else {
			holder.rlLeftbg.setBackgroundResource(R.color.bg);
			holder.tvLeftName.setTextColor(mContext.getResources().getColor(R.color.cai_text));
			Log.i("==tag", "==right=left==false=");
		}
		holder.tvLeftName.setText(mList.get(position).getName());
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rlLeftbg;
		TextView tvLeftName;
		ImageView ivLogo;
	}
	
	/**
	 * Fetches child catalogs for one parent id in the background and passes the parsed beans to
	 * the right-hand adapter on the main thread.
	 */
	class catalogsRightAsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... arg0) {
			// Expects the parent id as the first execute argument.
			String parent_id = arg0[0];
			String catalogsRightJson = HttpData.catalogs(parent_id);
			return catalogsRightJson;
		}

		@Override
		protected void onPostExecute(String catalogsRightJson) {
			super.onPostExecute(catalogsRightJson);
			if (!TextUtils.isEmpty(catalogsRightJson)) {
				try {
					JSONObject catalogsRightObject = new JSONObject(catalogsRightJson);
					JSONUtils.getString(catalogsRightObject, "error_msg", "");
					String error_code = JSONUtils.getString(catalogsRightObject, "error_code", "");
					JSONArray catalogsRightArray = JSONUtils.getJSONArray(catalogsRightObject, "catalogList");
					// Any other error_code leaves the right list unchanged; malformed JSON is only
					// printed.
					if (error_code.equals("SUCCESS")) {
						List<SxcsRightBean> catalogsRightBeanList = SxcsRightBean.catalogsParse(catalogsRightArray);
						adapterRight.refrashUi(catalogsRightBeanList);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
		}
		
	}
}
