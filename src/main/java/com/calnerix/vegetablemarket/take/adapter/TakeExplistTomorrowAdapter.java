/*
 * Shows the child rows of a tomorrow pickup order and holds the flow for confirming a pickup. Each
 * row shows the stall name, stall number and count. Its button only shows a toast saying pickup is
 * possible tomorrow. showDialog builds one confirmation dialog and reuses it. Its confirm button
 * starts UpdateOrderTask, which shows a progress dialog, posts the update through HttpData, then
 * closes both dialogs and notifies the static listener on success. A second task can fill the
 * dialog's detail list with orders fetched by child order id.
 */
package com.calnerix.vegetablemarket.take.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.take.bean.DaiquChildBean;
import com.calnerix.vegetablemarket.utils.DialogTool;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取菜
 * 明天取菜子列表adapter
 */
public class TakeExplistTomorrowAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<DaiquChildBean> mList;
	private Context mcContext;
	/**
	 * Built lazily by showProgressDialog and reused for every later call; UpdateOrderTask opens it
	 * before the request and closes it after.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Created on the first showDialog call and kept; later calls only refresh the two text views
	 * below, so the layout is inflated once per adapter.
	 */
	private Dialog dialog;
	private TextView sellerNameTextView;
	private TextView code;
	/**
	 * Set on every showDialog call; the confirm listener is attached only when the dialog is first
	 * built, so it must read this field rather than the bean captured at that time.
	 */
	private DaiquChildBean currentBean;

	/**
	 * The caller's list is kept by reference, not copied, so later changes to it show up on the
	 * next notify. The detail adapter is created here so that the dialog list and
	 * getOrderListByIdTask share the same instance.
	 */
	public TakeExplistTomorrowAdapter(Context pcContext,
			List<DaiquChildBean> plist) {
		mcContext = pcContext;
		mInflater = LayoutInflater.from(mcContext);
		mList = plist;
		adapter = new SendOrderDetailItemAdapter(mcContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public DaiquChildBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_take_order_today_exp,
					null);
			viewHolder.sellerName = (TextView) convertView
					.findViewById(R.id.item_take_exp_seller_name);
			viewHolder.sellerNo = (TextView) convertView
					.findViewById(R.id.item_take_exp_seller_no);
			viewHolder.productType = (TextView) convertView
					.findViewById(R.id.item_take_exp_product_type);
			viewHolder.takeGet = (TextView) convertView
					.findViewById(R.id.item_take_exp_get);
			viewHolder.iv_line = (ImageView) convertView
					.findViewById(R.id.iv_line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final DaiquChildBean bean = mList.get(position);
		viewHolder.sellerName.setText(bean.getTanweiName());
		viewHolder.sellerNo.setText(bean.getSellerNum() + "号摊位");
		viewHolder.productType.setText(bean.getCount());
		// Rows for tomorrow always get a gray button and a hidden divider, whatever the bean
		// holds.
		viewHolder.takeGet.setBackgroundColor(Color.GRAY);
		viewHolder.iv_line.setVisibility(View.GONE);
		// A new listener is set on each bind, so a recycled row never keeps a listener for its old
		// position; a tap only shows a toast and sends no request.
		viewHolder.takeGet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mcContext, "明天可以取菜", Toast.LENGTH_SHORT).show();
			}
		});
		return convertView;
	}

	SendOrderDetailItemAdapter adapter;

	class ViewHolder {
		TextView sellerName;
		TextView sellerNo;
		TextView productType;
		TextView takeGet;
		ImageView iv_line;
	}

	/**
	 * The dialog cannot be cancelled by the user, so only dismissProgressDialog closes it; a
	 * repeat call just replaces the title and message.
	 */
	protected void showProgressDialog(String title, String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mcContext);
			mProgressDialog.setCancelable(false);
		}

		mProgressDialog.setTitle(title);
		mProgressDialog.setMessage(msg);

		if (!mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		DialogTool.dismissDialog(mProgressDialog);
	}

	void showDialog(final DaiquChildBean bean) {
		currentBean = bean;
		if (dialog == null) {
			dialog = new Dialog(mcContext, R.style.dialog);
			LayoutInflater inflater = LayoutInflater.from(mcContext);
			View view = inflater.inflate(
					R.layout.dialog_confirm_receipt_detail, null);
			ListView coupon_list = (ListView) view
					.findViewById(R.id.confirm_list_dialog);
			// The list shows whatever getOrderListByIdTask last passed to setData on the shared
			// adapter.
			coupon_list.setAdapter(adapter);
			sellerNameTextView = (TextView) view
					.findViewById(R.id.dialog_confirm_name);
			sellerNameTextView.setText(bean.getTanweiName());
			code = (TextView) view.findViewById(R.id.dialog_confirm_code);
			code.setText(bean.getOffline_password());
			view.findViewById(R.id.sure).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							new UpdateOrderTask().execute(currentBean.getChildOrderId(),
									currentBean.getDispatch_id(),
									currentBean.getDispatch_name());
						}
					});
			view.findViewById(R.id.cancel).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
			// lp.width and lp.height set to -1 equal MATCH_PARENT, so the dialog window fills the
			// screen; a tap outside also closes it.
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(view);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp;
			lp = dialogWindow.getAttributes();
			lp.width = -1;
			lp.height = -1;
			dialogWindow.setAttributes(lp);
		} else {
			code.setText(bean.getOffline_password());
			sellerNameTextView.setText(bean.getTanweiName());
		}
		dialog.show();
	}

	/**
	 * Runs with one argument, the child order id. On an error_code of "SUCCESS" it parses the
	 * "modelList" text into OrderSmallBean items and hands them to the dialog's detail adapter.
	 * Empty responses and JSON errors leave that list unchanged.
	 */
	private class getOrderListByIdTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String child_order_id = params[0];
			String resultString = HttpData.getOrderListByChildId(child_order_id);
			return resultString;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_code = jsonObject.optString("error_code");
					if (error_code.equals("SUCCESS")) {
						String resultString = jsonObject.optString("modelList");
						OrderSmallBean parseBean = new OrderSmallBean();
						ArrayList<OrderSmallBean> list = parseBean
								.parse(resultString);
						adapter.setData(list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Takes three arguments in a fixed order: child order id, dispatch id and dispatch name,
	 * matching what the confirm button passes from currentBean.
	 */
	private class UpdateOrderTask extends AsyncTask<String , String, String>{
		@Override
		protected String doInBackground(String... params) {
			String child_order_order_id = params[0];
			// Both type values are fixed strings sent with every update; only the three parameters
			// vary.
			String take_orderType = "02";
			String owner = "01";
			String dispatch_id = params[1];
			String dispatch_name = params[2];
			return HttpData.userExpUpdateOrder(child_order_order_id, take_orderType, owner, dispatch_id, dispatch_name);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog closes before the result is checked, so it also closes on an
			// empty response or a JSON error. In those cases the confirmation dialog stays open
			// and no toast is shown.
			dismissProgressDialog();
			if(!TextUtils.isEmpty(result)){
				try {
					JSONObject obj = new JSONObject(result);
					String error_code = JSONUtils.getString(obj, "error_code", "");
					// On success a toast appears, the dialog closes, and the static listener (if
					// set) is told, so the owning screen can reload.
					if(error_code.equals("SUCCESS")){
						Toast.makeText(mcContext, "取货成功！", Toast.LENGTH_SHORT).show();
						if (dialog != null)
							dialog.dismiss();
						if(daiquOkTomorrowCallBackListener != null){
							daiquOkTomorrowCallBackListener.daiQuTomorrowOk();
						}
					}else{
						// Any other error_code shows the server's error_msg, which is empty text
						// if that key is absent.
						Toast.makeText(mcContext,obj.optString("error_msg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
			
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("", "正在取货...");
		}
	}

	public interface DaiquOkTomorrowCallBackListener {
		public void daiQuTomorrowOk();
	}

	/**
	 * Static, so one listener serves every instance of this adapter and the last assignment wins.
	 */
	public static DaiquOkTomorrowCallBackListener daiquOkTomorrowCallBackListener;
}
