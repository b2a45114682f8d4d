/*
 * A list adapter that renders a user's unfinished orders and keeps each order's countdown ticking.
 * A Timer fires every second and posts message 1 to mHandler, which decrements every positive
 * countdown in mList and triggers a rebind. getView maps each order's pay, order and dispatch
 * codes to a state label and an action button. The click handlers then read that button's text to
 * choose which activity to open, so the label strings double as routing keys. A label containing
 * "取消" starts the cancel flow: cancelTargetBean is stored, a reused confirm dialog is shown, and
 * CancelOrderTask calls the server and removes the order on success.
 */
package com.calnerix.vegetablemarket.orders.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.NotFinishedOrderBean;
import com.calnerix.vegetablemarket.dialog.PayPasswordDialog;
import com.calnerix.vegetablemarket.orders.activity.ConfirmReceiptActivity;
import com.calnerix.vegetablemarket.orders.activity.JudgeActivity;
import com.calnerix.vegetablemarket.orders.activity.PickupSelfAcitivity;
import com.calnerix.vegetablemarket.orders.activity.WaitPayActivity;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from mList, which the adapter both reads and mutates: refreshUi, the countdown handler
 * and the cancel task all change it.
 */
public class MyOrderUnfinishedAdapter extends BaseAdapter {
	private static final String TAG = "MyOrderUnfinishedAdapter";
	private LayoutInflater mInflater;
	/**
	 * This is the caller's list object itself, so clear, addAll and remove here also change the
	 * caller's list.
	 */
	private List<NotFinishedOrderBean> mList;
	private String oldcancelTargetBeanId="";

	private DisplayImageOptions options;
	/**
	 * initState fills this map with one false entry per list index.
	 */
	Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	/**
	 * At most one timer is kept: every path that starts one first checks for or cancels the
	 * previous one.
	 */
	private Timer timer = null;
	/**
	 * This holds the text of the button last clicked; it is read again on each click, so it
	 * carries no state between clicks.
	 */
	private String payState;
	private Context mContext;
	/**
	 * getView sets this to the position it is binding just before it is compared with that same
	 * position.
	 */
	private int passIndex;
	private PayPasswordDialog payPasswordDialog;
	private PayPasswordDialog.InputDialogListener inputDialogListener;
	private Dialog confirmCancelDialog;

	/**
	 * The order chosen for cancelling. The cancel button sets it before the dialog opens, and the
	 * dialog and CancelOrderTask read it later.
	 */
	private NotFinishedOrderBean cancelTargetBean;

	/**
	 * lv is used only to start and stop the countdown timer with the list view's window
	 * attachment; passing null means only refreshUi starts the timer.
	 */
	public MyOrderUnfinishedAdapter(Context context,
			List<NotFinishedOrderBean> list, XListView lv) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		mList = list;
		// 初始化各item的check状态
		initState();
		// Images fall back to the caipindefault drawable when the URL is empty or loading fails;
		// RGB_565 uses 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
		if (lv != null) {
			lv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					// The timer starts only if none is running and there are orders to count down;
					// an empty list starts no timer until refreshUi adds rows.
					if (timer == null && !mList.isEmpty()) {
						timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								mHandler.sendEmptyMessage(1);
							}
						}, 1000, 1000);
					}
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
					// Detaching cancels the timer and drops queued tick messages, so the handler
					// stops changing mList while the list is off screen.
					if (timer != null) {
						timer.cancel();
						timer.purge();
						timer = null;
					}
					mHandler.removeMessages(1);
				}
			});
		}
	}

	/**
	 * Puts false for indices 0 to size-1 and never removes keys, so a shorter list keeps the
	 * higher keys from before.
	 */
	private void initState() {
		for (int i = 0; i < mList.size(); i++) {

			map.put(i, false);
		}
	}

	public int getCount() {
		return mList.size();
	}

	public NotFinishedOrderBean getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 刷新UI
	 * 
	 * @param list
	 * @param b
	 */
	public void refreshUi(List<NotFinishedOrderBean> list, boolean b) {
		// A null or empty list is ignored entirely: the old rows stay and the timer is not
		// restarted, even when b is true.
		if (list != null && list.size() > 0) {
			// A true b replaces the rows; a false b appends, as in paging. For example, 5 rows
			// plus 3 new ones gives 8 rows.
			if (b) {
				mList.clear();
			}
			mList.addAll(list);
			initState();
			notifyDataSetChanged();

			// The old timer is cancelled before a new one is made, so two timers never post ticks
			// together and countdowns never drop two seconds per second.
			if (timer != null) {
				timer.cancel();
				timer.purge();
				timer = null;

			}
			timer = new Timer();
			TimerTask timerTask = new TimerTask() { // 每秒发一次消息刷新倒计时
				@Override
				public void run() {
					Message message = Message.obtain();
					message.what = 1;
					mHandler.sendMessage(message);
				}
			};
			timer.schedule(timerTask, 1000, 1000); // 开始定时器

		}
	}

	/**
	 * The handler runs on the thread whose Looper was current when the adapter was built, which
	 * moves the timer's ticks off the Timer thread before mList and views are touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				// 每个订单的倒计时减一秒
				for (Integer i = 0; i < mList.size(); i = i + 1) {
					NotFinishedOrderBean bean = mList.get(i);
					// getDaojishi must be a decimal integer string, or Integer.valueOf throws
					// NumberFormatException. A value of 0 or below is left as it is, so each
					// countdown stops at 0.
					Integer daojishi = Integer.valueOf(bean.getDaojishi());
					if (daojishi > 0) {
						bean.setDaojishi((daojishi - 1) + "");
						MyOrderUnfinishedAdapter.this.notifyDataSetChanged();
					}

				}
			}

		}
	};


	/**
	 * Each row is bound in three steps: reuse or create the cached views, fill them from the
	 * order's status codes, then attach click listeners that read the button label.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		passIndex = position;
		ViewHolder holder;
		// Recycled rows keep their old views and any visibility or text that a branch below does
		// not set again, so each branch must set every field it depends on.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.unfinished_order_item,
					null);
			holder.orderPayStateButton = (Button) convertView
					.findViewById(R.id.my_order_item_pay);
			holder.orderDetail=(RelativeLayout) convertView.findViewById(R.id.unfinished_order_detail_rl);
			holder.orderSendTime = (TextView) convertView
					.findViewById(R.id.my_order_item_send_time);
			holder.orderPhone = (TextView) convertView
					.findViewById(R.id.my_order_item_phone);
			holder.phoneLine = convertView.findViewById(R.id.phone_line);
			holder.orderState = (TextView) convertView.findViewById(R.id.my_order_item_state);
			holder.countOrPeople = (TextView) convertView
					.findViewById(R.id.my_order_item_count);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.my_order_item_id);
			holder.orderTime = (TextView) convertView
					.findViewById(R.id.my_order_item_time);
			holder.orderPrice = (TextView) convertView
					.findViewById(R.id.my_order_item_money);
			holder.orderMarket = (TextView) convertView
					.findViewById(R.id.my_order_item_market);
			holder.orderDate = (TextView) convertView
					.findViewById(R.id.my_order_item_date);
			holder.orderImg = (ImageView) convertView
					.findViewById(R.id.my_order_item_img);
			holder.ivTelIcon = (ImageView) convertView
					.findViewById(R.id.iv_tel_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ViewHolder viewHolder = holder;
		final NotFinishedOrderBean bean = mList.get(position);
		// ACTION_CALL dials the dispatch number directly, which on Android requires the CALL_PHONE
		// permission.
		viewHolder.ivTelIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + bean.getDispatchNo()));

				mContext.startActivity(intent);
			}
		});

		if (passIndex == position) {
			// With an empty picture URL, no image is loaded, so a recycled row keeps the previous
			// row's image.
			if ((bean.getPictures() != null)
					&& (!TextUtils.isEmpty(bean.getPictures()))) {
				ImageLoader.getInstance().init(
						ImageLoaderConfiguration.createDefault(mContext));
				ImageLoader imageLoader = ImageLoader.getInstance();
				imageLoader.displayImage(bean.getPictures(),
						viewHolder.orderImg, options);
			}
			viewHolder.orderId.setText(bean.getCode());
			viewHolder.orderMarket.setText(bean.getMarketName());
			viewHolder.orderMarket.setVisibility(View.VISIBLE);
			String createDate = bean.getCreateDate();
			// createDate must have at least 16 characters, or substring throws. For text laid out
			// as yyyy-MM-dd HH:mm:ss, these slices give MM-dd and HH:mm.
			String month = createDate.substring(5, 10);
			String time = createDate.substring(11, 16);
			viewHolder.orderDate.setText(month);
			viewHolder.orderTime.setText(time);
			viewHolder.orderState.setTextColor(mContext.getResources().getColor(R.color.text_black));
			viewHolder.orderPayStateButton.setVisibility(View.VISIBLE);

			// The dispatch rule is split on "|" and only the time part after a space on the right
			// side is kept. For example, "09:00|x 11:00" gives "09:00-11:00", "09:00|11:00" also
			// gives "09:00-11:00", and "09:00" stays "09:00".
			String orderTime = bean.getDispatchRule();
			if (!TextUtils.isEmpty(orderTime)) {
				String[] tmpTimes = orderTime.split("\\|");
				if (tmpTimes.length > 1) {
					String[] subTimes = tmpTimes[1].trim().split(" ");
					if (subTimes.length > 1) {
						viewHolder.orderSendTime.setText("送达时间："
								+ tmpTimes[0].trim() + "-"
								+ tmpTimes[1].trim().split(" ")[1]);
					} else {
						viewHolder.orderSendTime.setText("送达时间："
								+ tmpTimes[0].trim() + "-"
								+ tmpTimes[1].trim());
					}
				} else {
					viewHolder.orderSendTime.setText("送达时间："
							+ tmpTimes[0].trim());
				}
				viewHolder.orderSendTime.setVisibility(View.VISIBLE);
			} else {
				viewHolder.orderSendTime.setText("");
			}
			viewHolder.orderPhone.setVisibility(View.INVISIBLE);
			viewHolder.phoneLine.setVisibility(View.INVISIBLE);
			// getAllMoney must parse as a float, or Float.valueOf throws NumberFormatException; a
			// null value throws NullPointerException.
			viewHolder.orderPrice.setText("¥"
					+ ChrisLeeUtils.formatMoney(Float.valueOf(bean.getAllMoney())));
			// Pay status "01" marks a paid order, and any other value, including one that only
			// differs in case, falls to the unpaid branch. These equals calls throw on a null
			// status.
			Log.i("tag", "MyOrderUnfinishedAdapter==bean.getPayStatus()=="
					+ bean.getPayStatus());
			// 已付款
			if (bean.getPayStatus().equals("01")) {

				viewHolder.countOrPeople.setText(bean.getProductTypeCount()
						+ "种菜品");
				// 接单待提货
				if (bean.getStatus().equals("01")) {
					// 已付款 待取货 待自提
					if ((bean.getDispatchMode().equals("1"))
							|| (bean.getDispatchMode().equals("2"))) {
						// Dispatch modes "1" and "2" map dispatch status 01 to waiting for pickup,
						// 02 to picked up and 03 to delivered. Any other status shows the cancel
						// countdown.
						if (bean.getDispatchStatus().equals("01")) {
							viewHolder.orderState.setText("待取货");
							viewHolder.orderPayStateButton.setText("待收货");
							viewHolder.orderPayStateButton
									.setBackgroundResource(R.drawable.bg_gray_all_radiu);
							// 带菜大妈昵称
							viewHolder.countOrPeople.setText("带菜大妈:"
									+ bean.getDispatchName());
							viewHolder.countOrPeople.setVisibility(View.VISIBLE);
							viewHolder.ivTelIcon.setVisibility(View.VISIBLE);
						} else if (bean.getDispatchStatus().equals("02")) {
							// 点击 确认收货
							viewHolder.orderState.setText("已取货");
							viewHolder.orderPayStateButton.setText("确认收货");
							viewHolder.orderPayStateButton
									.setBackgroundResource(R.drawable.bg_red_all_radiu);
							viewHolder.countOrPeople.setText("带菜大妈:"
									+ bean.getDispatchName());
							viewHolder.countOrPeople.setVisibility(View.VISIBLE);
							viewHolder.ivTelIcon.setVisibility(View.VISIBLE);
						} else if (bean.getDispatchStatus().equals("03")) {
							// 点击 确认收货
							viewHolder.orderState.setText("已送达");
							viewHolder.orderPayStateButton.setText("确认收货");
							viewHolder.orderPayStateButton
									.setBackgroundResource(R.drawable.bg_red_all_radiu);
							viewHolder.countOrPeople.setText("带菜大妈:"
									+ bean.getDispatchName());
							viewHolder.countOrPeople.setVisibility(View.VISIBLE);
							viewHolder.ivTelIcon.setVisibility(View.VISIBLE);
						} else {
							// An accepted order with no dispatch status yet still shows the cancel
							// countdown, the same as status "00" below.
							Integer daojishi = Integer.valueOf(bean
									.getDaojishi());
							viewHolder.orderState.setText("待接单");
							// 当前倒计时大于0,
							if (daojishi > 0) {
								viewHolder.orderPayStateButton
										.setBackgroundResource(R.drawable.bg_green_all_radiu);
								String secondString;
								// The countdown is shown as minutes and zero-padded seconds. For
								// example, 125 gives 125 % 60 = 5, which becomes "05", and 125 /
								// 60 = 2, so the label is "取消02:05".
								Integer second =  daojishi % 60;
		                        if (second > 9)
		                        {
		                            secondString =  "" + second;
		                        }
		                        else
		                        {
		                        	secondString =  "0" + second;
		                        }
								viewHolder.orderPayStateButton.setText("取消0"
										+ daojishi / 60 + ":"
										+ secondString);
								Log.i("tag", "取消0" + daojishi / 60 + ":"
										+ secondString + "----倒计时----");
							} else {// 倒计时结束
								viewHolder.orderPayStateButton
										.setBackgroundResource(R.drawable.bg_red_all_radiu);

								viewHolder.orderPayStateButton.setText("待接单");
								viewHolder.countOrPeople.setText(bean
										.getProductTypeCount() + "种菜品");
								viewHolder.ivTelIcon.setVisibility(View.GONE);
							}
						}
						// 自提界面
					} else if (bean.getDispatchMode().equals("3")) {
						// 按照列表中位置确定点击的自提订单是哪个
						if (passIndex == position) {
							// Self-pickup orders (mode "3") get the "提货" label, which both click
							// handlers send to the pickup screen.
							viewHolder.phoneLine.setVisibility(View.INVISIBLE);
							viewHolder.orderPhone.setVisibility(View.INVISIBLE);
							viewHolder.orderSendTime
									.setVisibility(View.VISIBLE);
							viewHolder.orderState.setText("待自提");
							viewHolder.orderPayStateButton.setText("提货");
							viewHolder.orderPayStateButton
									.setBackgroundResource(R.drawable.bg_red_all_radiu);
							viewHolder.countOrPeople.setText(bean
									.getProductTypeCount() + "种菜品");
						}
						viewHolder.ivTelIcon.setVisibility(View.GONE);
					}
				} else if (bean.getStatus().equals("00")) {

					// Status "00" is a paid order not yet accepted. While the countdown is above 0
					// the button reads "取消m:ss" and can cancel; at 0 it becomes a plain "待接单"
					// label.
					Integer daojishi = Integer.valueOf(bean.getDaojishi());
					viewHolder.orderState.setText("待接单");
					if (daojishi > 0) {// 仍在倒计时中
						Log.e(TAG, "daojishi================="+bean.getDaojishi()+"     "+daojishi/60+":"+daojishi%60);
						viewHolder.orderPayStateButton
								.setBackgroundResource(R.drawable.bg_green_all_radiu);
						String secondString;
						Integer second =  daojishi % 60;
                        if (second > 9)
                        {
                            secondString =  "" + second;
                        }
                        else
                        {
                        	secondString =  "0" + second;
                        }
						viewHolder.orderPayStateButton.setText("取消0" + daojishi
								/ 60 + ":"
								+ secondString);
						viewHolder.ivTelIcon.setVisibility(View.GONE);

					} else {// 已经结束了倒计时
						viewHolder.orderPayStateButton
								.setBackgroundResource(R.drawable.bg_red_all_radiu);
						viewHolder.orderPayStateButton.setText("待接单");
						viewHolder.countOrPeople.setText(bean
								.getProductTypeCount() + "种菜品");
						viewHolder.ivTelIcon.setVisibility(View.GONE);
					}
				} else if (bean.getStatus().equals("02")) {// 待评价
					// Status "02" gives the "评价" label for both delivery modes; only mode "3" also
					// resets the count text.
					if ((bean.getDispatchMode().equals("1"))
							|| (bean.getDispatchMode().equals("2"))) {
						viewHolder.orderState.setText("待评价");
						viewHolder.orderPayStateButton.setText("评价");
						viewHolder.orderPayStateButton
								.setBackgroundResource(R.drawable.bg_red_all_radiu);
						viewHolder.ivTelIcon.setVisibility(View.GONE);
					} else if (bean.getDispatchMode().equals("3")) {
						viewHolder.orderState.setText("待评价");
						viewHolder.orderPayStateButton.setText("评价");
						viewHolder.orderPayStateButton
								.setBackgroundResource(R.drawable.bg_red_all_radiu);
						viewHolder.countOrPeople.setText(bean
								.getProductTypeCount() + "种菜品");

						viewHolder.ivTelIcon.setVisibility(View.GONE);
					}

					// 已经评价
				} else if (bean.getStatus().equals("09")) {
					// For completed orders the button is hidden, so neither click handler can
					// match any label for this row.
					viewHolder.orderState.setText("已完成");
					viewHolder.orderPayStateButton.setVisibility(View.GONE);
					if (!(bean.getDispatchMode().equals("1"))
							&& !(bean.getDispatchMode().equals("2"))
							&& bean.getDispatchMode().equals("3")) {
						viewHolder.countOrPeople.setText(bean
								.getProductTypeCount() + "种菜品");
						viewHolder.ivTelIcon.setVisibility(View.GONE);
					}
				}
			} else {// 待付款
				// Unpaid orders get a red state text; the other branches reset it to black earlier
				// in the bind.
				viewHolder.orderState.setText("待付款");
				viewHolder.orderPayStateButton.setText("待付款");
				viewHolder.orderPayStateButton.setBackgroundResource(R.drawable.bg_red_all_radiu);
				viewHolder.countOrPeople.setText(bean.getProductTypeCount()
						+ "种菜品");
				viewHolder.ivTelIcon.setVisibility(View.GONE);
				viewHolder.orderState.setTextColor(mContext.getResources().getColor(R.color.red_take));
			}

		}

		// 按钮文字决定点击后的去向
		viewHolder.orderPayStateButton.setOnClickListener(new View.OnClickListener() {
					// The routing below uses the label text and not the bean's codes, so any
					// change to the labels in the bind code must also change these comparisons.
					public void onClick(View v) {
						payState = viewHolder.orderPayStateButton.getText()
								.toString();
						Intent in = new Intent();
						// takePhone is set before the label is checked, so it is sent only when
						// the shared intent "in" is started, which happens for "待付款" and "确认收货".
						in.putExtra("takePhone",bean.getDispatchNo());
						if (payState.equals("待付款")) {

							in.putExtra("orderId",
									bean.getId());
							in.putExtra("allMoney",
									bean.getAllMoney());
							in.putExtra("discount_money",
									bean.getDiscountMoney());
							in.putExtra("dispash_fee",
									bean.getDispatchFee());
							in.setClass(mContext,
									WaitPayActivity.class);
							in.putExtra("orderState", "待付款");
							mContext.startActivity(in);

						}
						// The pickup screen gets the order's own id under the key "parentid".
						if (payState.equals("提货")) {
							bean.getParentId();
							Intent quhuoIntent = new Intent(mContext,
									PickupSelfAcitivity.class);
							// 自提来源
							quhuoIntent.putExtra("parentid", bean.getId());
							mContext.startActivity(quhuoIntent);
						}
						if(payState.equals("确认收货")){
							// 待收货页面
							in.putExtra("orderId",
									bean.getId());
							in.putExtra("allMoney",
									bean.getAllMoney());
							in.putExtra("disId",bean.getDispatchId());
							in.putExtra("disName",bean.getDispatchName());
							in.putExtra("discount_money",
									bean.getDiscountMoney());
							in.putExtra("dispash_fee",
									bean.getDispatchFee());
							
							Log.e("MyOrderUnfinishedAdapter", "phone=="+bean.getDispatchNo());
							in.putExtra("takePhone",bean.getDispatchNo());
							in.setClass(mContext,
									ConfirmReceiptActivity.class);
							mContext.startActivity(in);

						}
						if(payState.equals("评价")){
							Intent intent = new Intent(mContext,
									JudgeActivity.class);
							intent.putExtra("orderId",
									bean.getId());
							intent.putExtra("takerPhone",bean.getDispatchNo());
							mContext.startActivity(intent);
						}
						// Only countdown labels contain "取消". The target is stored in a field
						// because the dialog's confirm button, not this listener, starts the
						// request.
						if(payState.contains("取消")){
							/**
							 * 取消订单
							 */
							cancelTargetBean=bean;
							Log.i("lee", "1======="+cancelTargetBean.getId());
							
							showDialogConfirmCancel();
							
						}
					}

					
				});

		// 跳转到订单详情
		viewHolder.orderDetail.setOnClickListener(new View.OnClickListener() {
									// The row body routes by the same button label. It adds the
									// "待接单" and "待收货" labels, which the button itself ignores, and
									// also sends countdown rows to the order screen instead of the
									// cancel flow.
									public void onClick(View v) {
										payState = viewHolder.orderPayStateButton.getText().toString();
										if (payState.equals("待付款")) {
											Intent in = new Intent(mContext,
													WaitPayActivity.class);
											in.putExtra("orderId",
													bean.getId());
											in.putExtra("allMoney",
													bean.getAllMoney());
											in.putExtra("orderState", "待付款");
											in.putExtra("discount_money",
													bean.getDiscountMoney());
											in.putExtra("dispash_fee",
													bean.getDispatchFee());
											mContext.startActivity(in);

										}
										// A paid order awaiting acceptance opens WaitPayActivity
										// with orderState "待接单", whether or not its countdown has
										// run out.
										if(payState.equals("待接单")||(payState.contains("取消"))){
											Intent in = new Intent(mContext,
													WaitPayActivity.class);
											in.putExtra("orderId",bean.getId());
											in.putExtra("allMoney",bean.getAllMoney());
											Log.e("MyOrderUnfinishedAdapter", "daicai_price=="+bean.getDispatchFee());
											in.putExtra("daicai_price",bean.getDispatchFee());
											in.putExtra("orderState","待接单");
											in.putExtra("discount_money",bean.getDiscountMoney());
											in.putExtra("dispash_fee",bean.getDispatchFee());
											mContext.startActivity(in);
										}
										if (payState.equals("待收货")) {
											Intent in = new Intent(mContext,
													WaitPayActivity.class);
											in.putExtra("orderId", bean.getId());
											in.putExtra("allMoney",bean.getAllMoney());
											Log.e("MyOrderUnfinishedAdapter", "bean.getDispatchNo()==="+bean.getDispatchNo());
											in.putExtra("takerName",bean.getDispatchName());
											in.putExtra("takePhone",bean.getDispatchNo());
											in.putExtra("discount_money", bean.getDiscountMoney());
											in.putExtra("dispash_fee",bean.getDispatchFee());
											in.putExtra("orderState", "待收货");
											mContext.startActivity(in);
										}
										if (payState.equals("提货")) {
											Intent in = new Intent(mContext,
													PickupSelfAcitivity.class);
											// 自提来源
											in.putExtra("parentid",bean.getId());
											mContext.startActivity(in);
										}
										if(payState.equals("确认收货")){
											// 待收货页面
											Intent in = new Intent(mContext,
													ConfirmReceiptActivity.class);
											in.putExtra("orderId",bean.getId());
											in.putExtra("allMoney",bean.getAllMoney());
											in.putExtra("disId",bean.getDispatchId());
											in.putExtra("disName",bean.getDispatchName());
											Log.e("MyOrderUnfinishedAdapter", "phone=="+bean.getDispatchNo());
											in.putExtra("takerName",bean.getDispatchName());
											in.putExtra("takePhone",bean.getDispatchNo());
											in.putExtra("discount_money",bean.getDiscountMoney());
											in.putExtra("dispash_fee",bean.getDispatchFee());
											mContext.startActivity(in);
										}
										if(payState.equals("评价")){
											Intent intent = new Intent(mContext,
													JudgeActivity.class);
											intent.putExtra("orderId", bean.getId());
											mContext.startActivity(intent);
										}
									
										
									}
								});
		return convertView;
	}
	

	/**
	 * The dialog and its listeners are built once and then reused. The confirm listener reads
	 * cancelTargetBean when clicked, so it always acts on the order chosen last.
	 */
	void showDialogConfirmCancel(){
		if (confirmCancelDialog == null) {
			confirmCancelDialog = new Dialog(mContext, R.style.dialog);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.dialog_confirm_cancel, null);
			view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("lee", "2======="+cancelTargetBean.getId());
					// A new AsyncTask is made for each confirm click, since an AsyncTask instance
					// can only be executed once.
					new CancelOrderTask().execute(cancelTargetBean.getId());
					
				}
			});
			view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (confirmCancelDialog.isShowing()) {
						confirmCancelDialog.dismiss();
					}
				}
			});
			// A touch outside, or the cancle button, closes the dialog without sending a request.
			confirmCancelDialog.setCanceledOnTouchOutside(true);
			confirmCancelDialog.setContentView(view);
			Window dialogWindow = confirmCancelDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// MATCH_PARENT in both directions makes the dialog window fill the screen.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(lp);
		}
		confirmCancelDialog.show();
	}

	/**
	 * The task sends the cancel request in the background and updates the dialog and list in
	 * onPostExecute on the main thread.
	 */
	private class CancelOrderTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String orderId = params[0];
			Log.i("lee", "3======="+orderId);
			return HttpData.cancelOrder(orderId);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String s) {
			super.onPostExecute(s);
			// A null or empty response does nothing, so the dialog stays open and the order stays
			// in the list.
			if (s != null && !s.isEmpty()) {
				JSONObject jo;
				try {
					jo = new JSONObject(s);
					String state = JSONUtils.getString(jo, "error_code", "");
					// Success requires the error_code field to equal "SUCCESS" exactly; a missing
					// field defaults to "" and counts as failure.
					if (state.equals("SUCCESS")) {
						Toast.makeText(mContext, "取消成功", 3).show();
						confirmCancelDialog.dismiss();
						// The order is removed by object match with the stored bean, and the list
						// is then redrawn without it.
						mList.remove(cancelTargetBean);
						MyOrderUnfinishedAdapter.this.notifyDataSetChanged();
						
					} else {
						Toast.makeText(mContext, "取消失败", 3).show();
						confirmCancelDialog.dismiss();
					}
				} catch (JSONException e) {
					// A response that is not valid JSON is only logged, leaving the dialog open.
					e.printStackTrace();
				}
			}

		}
	};
	

	/**
	 * Holds the row's views so recycled rows skip findViewById; it is stored as the row view's
	 * tag.
	 */
	class ViewHolder {
		Button orderPayStateButton;
		TextView orderSendTime, orderPhone;
		TextView orderState, countOrPeople;
		TextView orderId;
		TextView orderTime;
		TextView orderPrice;
		TextView orderMarket;
		TextView orderDate;
		ImageView orderImg;
		TextView orderCount;
		ImageView ivTelIcon;
		RelativeLayout orderDetail;
		View phoneLine;
	}
}
