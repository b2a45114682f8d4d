/*
 * Shows the shopping cart as a list with one row per ShoppingCartModel, and turns each row action
 * into a server request run on an AsyncTask. getView binds a model to a recycled ViewHolder. It
 * greys out and disables rows whose is_can_buy is "0", and it attaches listeners for the checkbox,
 * plus, minus, delete and product detail. Every task adds the loading view to fragment_newcart
 * before its request and hides it afterwards. On a response the task calls the static
 * deleteAllCallBack, so the host can reload data and pass it back through refreshUi. The adapter
 * never edits mList after a request, so rows change only when refreshUi supplies new data.
 */
package com.calnerix.vegetablemarket.newshoppingcart.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.NewVegetableDetailesActivity;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.newshoppingcart.bean.ShoppingCartModel;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.RoundFourAngleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 购物车数据适配器
 */

public class ShoppingCartAdapter extends BaseAdapter {

	/**
	 * Holds the holder of whichever row getView bound last; each getView call overwrites it, so
	 * listeners are given the row's views as constructor arguments instead of reading this field
	 * later.
	 */
	private ViewHolder viewHolder = null;
	private Context mContext;
	/**
	 * The adapter's own list; the constructor and refreshUi copy the caller's elements into it, so
	 * later changes to the caller's list stay invisible until refreshUi is called again.
	 */
	private List<ShoppingCartModel> mList = new ArrayList<ShoppingCartModel>();
	/**
	 * Scratch count shared by all ProductOnClick listeners; each plus or minus click first reloads
	 * it from that row's count TextView, so its earlier value never affects a request.
	 */
	private int productCount = 1;

	private LayoutInflater inflater;// 加载布局
	/**
	 * fragment_newcart is the container every task's onPreExecute adds view_loading to;
	 * onPostExecute hides that same view.
	 */
	private RelativeLayout fragment_newcart, rlOutofservice;
	private View view_loading;// 加载动画
	private String ACTION_ADDCART = "AddShopPingObject";

	/***
	 * 构造方法
	 * @param context
	 * @param shoppingCartList
	 * @param fragment_newcart
	 * @param view_loading
	 */
	public ShoppingCartAdapter(Context context, List<ShoppingCartModel> shoppingCartList, RelativeLayout fragment_newcart, View view_loading, RelativeLayout rlOutofservice) {
		this.mContext = context;
		mList.clear();
		mList.addAll(shoppingCartList);
		this.fragment_newcart = fragment_newcart;
		this.view_loading = view_loading;
		this.rlOutofservice = rlOutofservice;
		// Reused both for inflating rows and for inflating the delete dialog's layout.
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 更新UI
	 *
	 * @param stallcart
	 */
	public void refreshUi(List<ShoppingCartModel> stallcart) {
		// The only way new server data reaches the rows: the contents are replaced, and
		// notifyDataSetChanged makes the list call getView again for the visible rows.
		mList.clear();
		mList.addAll(stallcart);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the index, so it changes whenever refreshUi reorders or shortens the
		// list.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Views are looked up only when a row is first inflated; recycled rows get their holder
		// back from the view tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_newshoppingcart_new_product, parent, false);
			viewHolder.ll_newcart_product = (LinearLayout) view.findViewById(R.id.ll_newcart_product);
			viewHolder.ll_newcart_stall_coudan = (LinearLayout) view.findViewById(R.id.ll_newcart_stall_coudan);
			viewHolder.cb_newcart_product = (CheckBox) view.findViewById(R.id.cb_newcart_product_choose);
			viewHolder.iv_newcart_productPic = (RoundFourAngleImageView) view.findViewById(R.id.iv_newcart_productPic);
			viewHolder.iv_newcart_productPic_shadow = (ImageView) view.findViewById(R.id.iv_newcart_productPic_shadow);
			viewHolder.tv_newcart_productName = (TextView) view.findViewById(R.id.tv_newcart_productName);
			viewHolder.tv_newcart_productMoney = (TextView) view.findViewById(R.id.tv_newcart_productMoney);
			viewHolder.tv_newcart_productCount = (TextView) view.findViewById(R.id.tv_newcart_productCount);
			viewHolder.tv_newcart_productXiajia = (TextView) view.findViewById(R.id.tv_newcart_productXiajia);
			viewHolder.tv_newcart_xiajia = (TextView) view.findViewById(R.id.tv_newcart_xiajia);
			viewHolder.tv_newcart_coudan_one = (TextView) view.findViewById(R.id.tv_newcart_coudan_one);
			viewHolder.tv_newcart_coudan_second = (TextView) view.findViewById(R.id.tv_newcart_coudan_second);
			viewHolder.tv_newcart_show_coudan = (TextView) view.findViewById(R.id.tv_newcart_show_coudan);

			viewHolder.ll_newcart_cartAdd = (RelativeLayout) view.findViewById(R.id.ll_newcart_cartAdd);
			viewHolder.ib_newcart_productReduce = (ImageButton) view.findViewById(R.id.ib_newcart_productReduce);
			viewHolder.ib_newcart_productAdd = (ImageButton) view.findViewById(R.id.ib_newcart_productAdd);
			viewHolder.btn_newcart_productDelete = (Button) view.findViewById(R.id.btn_newcart_productDelete);
			viewHolder.tvLimit = (TextView) view.findViewById(R.id.tv_limit_shopping);
			viewHolder.tvSpec = (TextView) view.findViewById(R.id.tv_specification);
			viewHolder.tv_fanweipeisong = (TextView) view.findViewById(R.id.tv_fanweipeisong);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		Log.e("ShoppingCartAdapter", "mList.get(position).getIs_can_buy()" + mList.get(position).getIs_can_buy());
		//商品图片
		AsyncController.displayImage(mList.get(position).getCover_pictures(), viewHolder.iv_newcart_productPic);
		//商品名称
		viewHolder.tv_newcart_productName.setText(mList.get(position).getName());
		//商品规格
		viewHolder.tvSpec.setText(mList.get(position).getSpec_name());
		//商品价格
		viewHolder.tv_newcart_productMoney.setText(mContext.getResources().getString(R.string.str_money_tag) + ChrisLeeUtils.formatMoney(Float.parseFloat(mList.get(position).getQ())));
		//商品数量
		viewHolder.tv_newcart_productCount.setText(mList.get(position).getSp_count());

		//编辑状态，选中状态判断
		boolean isEdited = App.getInstance().isEdit();
		// Two flags pick one of four looks. For example, is_check "1" with is_can_buy "0" gives a
		// greyed row with an unclickable "unchoose" checkbox, disabled plus and minus, and
		// tv_fanweipeisong shown. Each branch resets backgrounds, alpha, drawables and enabled
		// states, because a recycled view may still carry the other state's settings.
		if ("1".equals(mList.get(position).getIs_check())) {
			// Only the exact string "0" counts as not buyable; any other value, including null,
			// takes the buyable branch.
			if ("0".equals(mList.get(position).getIs_can_buy())) {
				//不可买
				viewHolder.cb_newcart_product.setButtonDrawable(R.drawable.unchoose);
				viewHolder.cb_newcart_product.setClickable(false);
				viewHolder.cb_newcart_product.setEnabled(false);
				viewHolder.iv_newcart_productPic.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.iv_newcart_productPic.setAlpha(0.5f);
				viewHolder.ll_newcart_product.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.ib_newcart_productAdd.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.ib_newcart_productReduce.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.tv_newcart_productCount.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.tv_fanweipeisong.setVisibility(View.VISIBLE);
				viewHolder.ib_newcart_productAdd.setImageResource(R.drawable.grayadd);
				viewHolder.ib_newcart_productReduce.setEnabled(false);
				viewHolder.ib_newcart_productAdd.setEnabled(false);
			} else {
				//可买
				viewHolder.cb_newcart_product.setClickable(true);
				// The checkbox mirrors is_check "1" here, so the tick shown comes from server
				// data, not from the user's last tap.
				viewHolder.cb_newcart_product.setChecked(true);
				viewHolder.cb_newcart_product.setEnabled(true);
				viewHolder.tv_fanweipeisong.setVisibility(View.GONE);
				viewHolder.ll_newcart_product.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.iv_newcart_productPic.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.iv_newcart_productPic.setAlpha(0.9f);
				viewHolder.ib_newcart_productAdd.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.ib_newcart_productReduce.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.tv_newcart_productCount.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.cb_newcart_product.setButtonDrawable(R.drawable.bg_newcart_cb);
				viewHolder.tv_newcart_productCount.setTextColor(mContext.getResources().getColor(R.color.newcart_txt_address));
				viewHolder.ib_newcart_productAdd.setImageResource(R.drawable.shopping_jia);
				viewHolder.ib_newcart_productReduce.setEnabled(true);
				viewHolder.ib_newcart_productAdd.setEnabled(true);
			}
		} else {
			//未选中状态，判断是否可买
			if ("0".equals(mList.get(position).getIs_can_buy())) {
				//不可买
				viewHolder.cb_newcart_product.setClickable(false);
				viewHolder.cb_newcart_product.setEnabled(false);
				viewHolder.cb_newcart_product.setButtonDrawable(R.drawable.unchoose);
				viewHolder.iv_newcart_productPic.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.iv_newcart_productPic.setAlpha(0.5f);
				viewHolder.ll_newcart_product.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.ib_newcart_productAdd.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.ib_newcart_productReduce.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.tv_newcart_productCount.setBackgroundColor(mContext.getResources().getColor(R.color.halftranslate_3));
				viewHolder.tv_fanweipeisong.setVisibility(View.VISIBLE);
				viewHolder.ib_newcart_productAdd.setImageResource(R.drawable.grayadd);
				viewHolder.ib_newcart_productReduce.setEnabled(false);
				viewHolder.ib_newcart_productAdd.setEnabled(false);
			} else {
				//可买
				viewHolder.cb_newcart_product.setClickable(true);
				// Any is_check other than exactly "1", including null, reaches this branch and
				// shows an unticked box.
				viewHolder.cb_newcart_product.setChecked(false);
				viewHolder.cb_newcart_product.setEnabled(true);
				viewHolder.tv_fanweipeisong.setVisibility(View.GONE);
				viewHolder.ll_newcart_product.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.iv_newcart_productPic.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.iv_newcart_productPic.setAlpha(0.9f);
				viewHolder.ib_newcart_productAdd.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.ib_newcart_productReduce.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.tv_newcart_productCount.setBackgroundColor(mContext.getResources().getColor(R.color.trans));
				viewHolder.cb_newcart_product.setButtonDrawable(R.drawable.bg_newcart_cb);
				viewHolder.ib_newcart_productAdd.setImageResource(R.drawable.shopping_jia);
				viewHolder.ib_newcart_productReduce.setEnabled(true);
				viewHolder.ib_newcart_productAdd.setEnabled(true);
			}
		}
		// The edit flag is read from the App singleton on each bind, so toggling it changes
		// visible rows only once the list is redrawn, for example through refreshUi.
		if (isEdited) {
			//可编辑就显示删除按钮
			viewHolder.btn_newcart_productDelete.setVisibility(View.VISIBLE);
		} else {
			//不可编辑 隐藏删除按钮
			viewHolder.btn_newcart_productDelete.setVisibility(View.GONE);
		}
		//减号监听事件
		viewHolder.ib_newcart_productReduce.setOnClickListener(new ProductOnClick(viewHolder.cb_newcart_product, viewHolder.iv_newcart_productPic,
				viewHolder.iv_newcart_productPic_shadow, viewHolder.tv_newcart_productName, viewHolder.tv_newcart_productMoney,
				viewHolder.tv_newcart_productCount, viewHolder.ll_newcart_cartAdd, viewHolder.ib_newcart_productReduce,
				viewHolder.ib_newcart_productAdd, viewHolder.btn_newcart_productDelete, position));

		//加号监听事件
		viewHolder.ib_newcart_productAdd.setOnClickListener(new ProductOnClick(viewHolder.cb_newcart_product, viewHolder.iv_newcart_productPic,
				viewHolder.iv_newcart_productPic_shadow, viewHolder.tv_newcart_productName, viewHolder.tv_newcart_productMoney,
				viewHolder.tv_newcart_productCount, viewHolder.ll_newcart_cartAdd, viewHolder.ib_newcart_productReduce,
				viewHolder.ib_newcart_productAdd, viewHolder.btn_newcart_productDelete, position));

		//删除按钮监听事件
		viewHolder.btn_newcart_productDelete.setOnClickListener(new ProductOnClick(viewHolder.cb_newcart_product, viewHolder.iv_newcart_productPic,
				viewHolder.iv_newcart_productPic_shadow, viewHolder.tv_newcart_productName, viewHolder.tv_newcart_productMoney,
				viewHolder.tv_newcart_productCount, viewHolder.ll_newcart_cartAdd, viewHolder.ib_newcart_productReduce,
				viewHolder.ib_newcart_productAdd, viewHolder.btn_newcart_productDelete, position));

		//选框点击监听事件
		viewHolder.cb_newcart_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.i("22", "===ischeck,adapter,product=" + ((CheckBox) view).isChecked());
				// By the time onClick runs, the CheckBox has already toggled, so isChecked gives
				// the new state, which is sent as "1" or "0". The row's look is refreshed only
				// after the server replies and the host reloads.
				if (((CheckBox) view).isChecked()) {
					new ChangeCheckAsyncTask().execute(mList.get(position).getId(), "1");
				} else {
					new ChangeCheckAsyncTask().execute(mList.get(position).getId(), "0");
				}
			}
		});

		/***
		 * 单个商品点击，进入详情
		 */
		viewHolder.ll_newcart_product.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, NewVegetableDetailesActivity.class);
				// The detail screen receives the product id under the key "id".
				intent.putExtra("id", mList.get(position).getId());
				mContext.startActivity(intent);
			}
		});

		//店铺凑单区域点击，不做处理
		viewHolder.ll_newcart_stall_coudan.setOnClickListener(new View.OnClickListener() {
			// Setting an empty listener makes the area clickable, so taps on it are consumed and
			// trigger no action.
			@Override
			public void onClick(View v) {
			}
		});

		return view;
	}

	/***
	 * 删除 提示框
	 */
	private void showDeleteDialog(final int Position) {
		// Opened when minus is pressed at a count of 1. A new Dialog is built on every call;
		// confirm deletes the row's product and cancel only dismisses.
		View view = inflater.inflate(R.layout.dialog_newcart_delete, null);
		final Dialog dialog = new Dialog(mContext, R.style.dialog_forget);
		dialog.setContentView(view);
		TextView tv_forget_call = (TextView) view.findViewById(R.id.btn_newcart_dialog_confirm);
		TextView tv_forget_cancel = (TextView) view.findViewById(R.id.btn_newcart_dialog_cancel);
		tv_forget_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read from mList when confirm is tapped, not when the dialog opened, so
				// if refreshUi has replaced the list in the meantime, the product at the same
				// index in the new list is deleted. Type "1" matches the one the delete button
				// sends.
				new DelCatGoodAsyncTask().execute(mList.get(Position).getId(), "1");
				dialog.dismiss();
			}
		});
		tv_forget_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Caches a row's child views, found once per inflated row in getView and kept in the row's
	 * tag.
	 */
	public static class ViewHolder {
		private TextView tv_fanweipeisong;
		private LinearLayout ll_newcart_product, ll_newcart_stall_coudan;

		public CheckBox cb_newcart_product;
		private RoundFourAngleImageView iv_newcart_productPic;
		private ImageView iv_newcart_productPic_shadow;
		private TextView tv_newcart_productName, tv_newcart_productMoney, tv_newcart_productCount, tv_newcart_productXiajia, tv_newcart_xiajia;
		private RelativeLayout ll_newcart_cartAdd;
		private TextView tv_newcart_coudan_one, tv_newcart_coudan_second;
		public TextView tv_newcart_show_coudan;

		private LinearLayout llayout_newcart_cartAdd;

		private ImageButton ib_newcart_productReduce, ib_newcart_productAdd;
		private Button btn_newcart_productDelete;

		private TextView tvLimit;//限购
		private TextView tvSpec;//规格
	}

	/**
	 * Despite its name, it is called after each parsed response from the check and delete tasks
	 * and after each successful quantity change; it is the hook the host uses to reload the cart.
	 */
	public interface DeleteAllCallBack {
		void delete();
	}

	/**
	 * Static, so one listener is shared by every adapter instance and the last assignment wins;
	 * while it is null, every callback is skipped.
	 */
	public static DeleteAllCallBack deleteAllCallBack;

	/**
	 * Sends a product's checked state; execute takes the product id followed by "1" for checked or
	 * "0" for unchecked.
	 */
	private class ChangeCheckAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			String product_ids = params[0];
			String is_check = params[1];
			Log.i("22", "===afre,product_ids=" + product_ids + ",is_check=" + is_check + ",user_id=" + UserInfo.getInstance().getUserId());
			// Returns the raw response text; onPostExecute treats null or empty as a network
			// failure.
			return HttpData.changeCheck(product_ids, is_check, UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			Log.i("debuginfo", String.valueOf(result));
			// TextUtils.isEmpty covers both null and "", so either shows the network-exception
			// toast with no callback.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					// The callback runs on success and on failure, so the host reloads either way;
					// failure also toasts error_msg. On a JSONException the stack trace is
					// printed, with no callback and no toast, and the loading view is already
					// hidden.
					if (error_code.equals("SUCCESS")) {
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
					} else {
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/***
	 * 自定义点击事件
	 */
	private class ProductOnClick implements View.OnClickListener {
		private TextView tv_newcart_show_coudan;
		private CheckBox cb_newcart_product;
		private ImageView iv_newcart_productPic;
		private ImageView iv_newcart_productPic_shadow;
		private TextView tv_newcart_productName, tv_newcart_productMoney, tv_newcart_productCount;
		private RelativeLayout ll_newcart_cartAdd;
		private ImageButton ib_newcart_productReduce, ib_newcart_productAdd;
		private Button btn_newcart_productDelete;
		/**
		 * Row index captured when getView bound the listener; it is used to look up the product in
		 * mList at click time.
		 */
		private int childPosition;

		public ProductOnClick(CheckBox cb_newcart_product, ImageView iv_newcart_productPic, ImageView iv_newcart_productPic_shadow, TextView tv_newcart_productName, TextView tv_newcart_productMoney,
							  TextView tv_newcart_productCount, RelativeLayout ll_newcart_cartAdd, ImageButton ib_newcart_productReduce, ImageButton ib_newcart_productAdd,
							  Button btn_newcart_productDelete, int childPosition) {
			this.cb_newcart_product = cb_newcart_product;
			this.iv_newcart_productPic = iv_newcart_productPic;
			this.iv_newcart_productPic_shadow = iv_newcart_productPic_shadow;
			this.tv_newcart_productName = tv_newcart_productName;
			this.tv_newcart_productMoney = tv_newcart_productMoney;
			this.tv_newcart_productCount = tv_newcart_productCount;
			this.ll_newcart_cartAdd = ll_newcart_cartAdd;
			this.ib_newcart_productReduce = ib_newcart_productReduce;
			this.ib_newcart_productAdd = ib_newcart_productAdd;
			this.btn_newcart_productDelete = btn_newcart_productDelete;
			this.childPosition = childPosition;
		}

		@Override
		public void onClick(View v) {
			// A single class serves minus, plus and delete, so the clicked view's id picks the
			// action.
			switch (v.getId()) {
				//一个商品减
				case R.id.ib_newcart_productReduce:
					// The count is parsed from the displayed text, which getView filled from
					// sp_count. With text "3" the request sends "2"; with "1" the delete dialog
					// opens and no quantity request is sent.
					productCount = Integer.valueOf(tv_newcart_productCount.getText().toString());
					Log.i("111", "==-count=" + productCount);
					if (productCount == 1) {
						showDeleteDialog(childPosition);
					}

					// Only counts above 1 are decremented; a displayed 0 or a negative value sends
					// nothing and opens no dialog.
					if (productCount > 1) {
						productCount = productCount - 1;
						new PlusMinusCatGoodAsyncTask(childPosition).execute(mList.get(childPosition).getId(), productCount + "");
					}

					break;

				//一个商品加
				case R.id.ib_newcart_productAdd:
					// For example, text "3" sends "4". No limit is checked here; if the server
					// rejects the count, its error_msg is toasted.
					productCount = Integer.valueOf(tv_newcart_productCount.getText().toString());
					productCount = productCount + 1;
					new PlusMinusCatGoodAsyncTask(childPosition).execute(mList.get(childPosition).getId(), productCount + "");
					break;
				//点击删除按钮
				case R.id.btn_newcart_productDelete:
					Log.i("==tag", childPosition + "===mList.get(childPosition).getId()=" + mList.get(childPosition).getId());
					String product_id = mList.get(childPosition).getId();
					// Unlike minus at 1, the delete button removes the product at once with no
					// confirmation, using the same type "1" as the dialog.
					new DelCatGoodAsyncTask().execute(product_id, "1");
					break;
			}
		}
	}

	/**
	 * 删除购物车商品
	 */
	private class DelCatGoodAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			// params[0] is the product id and params[1] is the delete type; the user id comes from
			// UserInfo.
			String product_ids = params[0];
			String type = params[1];
			return HttpData.delCatGood(product_ids, type, UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					Log.i("22", "===del,jsonObject=" + jsonObject);
					// On success the host callback runs, and three broadcasts go out:
					// NewPrimaryActivity.ACTION_ADDCART and the two stall-detail refresh actions,
					// so other screens update their cart state.
					if (error_code.equals("SUCCESS")) {
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
						Intent in = new Intent(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(in);
						Intent intent2 = new Intent("action_refrush_stall_detail");
						mContext.sendBroadcast(intent2);
						Intent intent3 = new Intent("action_refrush_stall_insearch_detail");
						mContext.sendBroadcast(intent3);

					} else {
						// On failure the host still reloads, but unlike the other tasks no error
						// toast is shown.
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 加，减号点击操作（购物车加减）
	 */
	private class PlusMinusCatGoodAsyncTask extends AsyncTask<String, String, String> {

		private int Position;
		public PlusMinusCatGoodAsyncTask(int Position) {
			this.Position = Position ;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
		}

		@Override
		protected String doInBackground(String... params) {
			String product_id = params[0];
			String count = params[1];
			Log.i("22", "===add,reduce,product_id=" + product_id + ",count=" + count + ",user_id=" + UserInfo.getInstance().getUserId());
			// Latitude and longitude come from the "lonandlatitude" preferences and default to ""
			// if they were never stored; they are sent with the new count.
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
			return HttpData.plusMinusCatGood(product_id, count, UserInfo.getInstance().getUserId(), sharedPreferences.getString("lat", ""), sharedPreferences.getString("lon", ""));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			ChrisLeeUtils.hideloadingView(view_loading);
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_exception), Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					String error_code = JSONUtils.getString(jsonObject, "error_code", "");
					Log.i("22", "===add,reduce,jsonObject=" + jsonObject);
					// Success triggers the host callback and the same three refresh broadcasts as
					// a delete.
					if (error_code.equals("SUCCESS")) {
						String count = JSONUtils.getString(jsonObject, "count", "");
						String money = JSONUtils.getString(jsonObject, "money", "");
						if (deleteAllCallBack != null) {
							deleteAllCallBack.delete();
						}
						//购物车刷新
						Intent in = new Intent(NewPrimaryActivity.ACTION_ADDCART);
						mContext.sendBroadcast(in);
						//通知店铺详情页刷新
						Intent intent2 = new Intent("action_refrush_stall_detail");
						mContext.sendBroadcast(intent2);
						Intent intent3 = new Intent("action_refrush_stall_insearch_detail");
						mContext.sendBroadcast(intent3);

					} else {
						// On failure only a toast appears and no callback runs; the row keeps its
						// old count, because the adapter never changed it locally.
						Toast.makeText(mContext, error_msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
