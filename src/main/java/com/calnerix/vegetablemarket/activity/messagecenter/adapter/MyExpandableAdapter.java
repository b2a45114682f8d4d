/*
 * Feeds an ExpandableListView with messages grouped under header strings. Each string in
 * list_parent is a key into map_child for that group's message beans, and every group is expanded
 * again whenever the data changes. Child rows show a themed title, the group string, a summary
 * and, for message type "01", a picture. Tapping a row with a jump URL opens MyWebViewActivity. A
 * long press tints the row and shows a popup above it; tapping the popup runs deleteAsyncTask, and
 * on "SUCCESS" getMessagesByPageAsyncTask reloads the first page and replaces all data through
 * refreshUi.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessActivityAndHotBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.webkit.activity.MyWebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Keyed by group string; getChild, getChildrenCount and getChildView look a list up by the
	 * list_parent entry, so every group string needs a list here.
	 */
	private Map<String, List<MessActivityAndHotBean>> map_child = new HashMap<String, List<MessActivityAndHotBean>>();
	/**
	 * Group order: position i in the list view is index i here, and the string is both the header
	 * text and each child's time label.
	 */
	private List<String> list_parent = new ArrayList<String>();
	private Context context;

	private static final String TAG = "MyExpandableAdapter";
	private LayoutInflater inflater = null;
	/**
	 * Kept so notifyDataSetChanged can expand groups and the reload task can install click
	 * listeners; refishGoodsList replaces it.
	 */
	private ExpandableListView lvSalespromotion;

	/**
	 * Sent as the third delete parameter; nothing in this class changes it from "1".
	 */
	private String type = "1";

	/**
	 * Holds the latest popup so its own click handler can dismiss it; each long press replaces it
	 * with a new window.
	 */
	private PopupWindow popupWindow = null;

	/**
	 * 
	 * @param context
	 * @param list_parent
	 *            父类数据
	 * @param map_child
	 *            子类数据
	 * @param lvSalespromotion
	 */
	public MyExpandableAdapter(Context context, List<String> list_parent,
			Map<String, List<MessActivityAndHotBean>> map_child,
			ExpandableListView lvSalespromotion) {
		// Entries are copied into the adapter's own list and map, so later adds or removes on the
		// caller's collections do not change the adapter, though the child lists themselves are
		// shared.
		this.context = context;
		this.list_parent.clear();
		this.list_parent.addAll(list_parent);
		this.map_child.clear();
		this.map_child.putAll(map_child);
		this.lvSalespromotion = lvSalespromotion;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Empty or failed URIs show the default picture, results are cached in memory and on disk,
		// and RGB_565 decodes at two bytes per pixel.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void notifyDataSetChanged() {
		// After notifying, every group from 0 to count-1 is expanded, so the list always shows all
		// children; with 3 groups it calls expandGroup(0), (1) and (2), and with none the loop is
		// skipped.
		int groupCount = getGroupCount();
		super.notifyDataSetChanged();
		for (int i = 0; i < groupCount; i++) {

			lvSalespromotion.expandGroup(i);

		}
	}

	public void refreshUi(Map<String, List<MessActivityAndHotBean>> map_child,
			List<String> list_parent, boolean isClear) {
		// isClear true replaces the contents; false appends, so groups ["A"] plus ["B"] give
		// ["A","B"].
		if (isClear) {

			this.list_parent.clear();

			this.map_child.clear();

		}

		// A null or empty map skips the merge and leaves list_parent alone too, so with isClear
		// true the adapter ends up empty. A key already present has its list replaced, while its
		// string is appended to list_parent again.
		if (map_child != null && map_child.size() > 0) {
			this.map_child.putAll(map_child);

			this.list_parent.addAll(list_parent);

		}
		notifyDataSetChanged();

	}

	/**
	 * Rebinding before notifying makes the expansion loop act on the new view.
	 */
	public void refishGoodsList(ExpandableListView lvSalespromotion) {

		this.lvSalespromotion = lvSalespromotion;

		notifyDataSetChanged();
	}

	/**
	 * 获取指定的子Item的数据
	 * 
	 * @param groupPosition
	 *            父Item的位置
	 * @param childPosition
	 *            子Item的位置
	 * @return
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {

		String key = list_parent.get(groupPosition);

		// The child position indexes the list stored under that group's string.
		return map_child.get(key).get(childPosition);
	}

	/**
	 * 获取子Item的ID
	 * 
	 * @param groupPosition
	 *            父Item项的位置
	 * @param childPosition
	 *            子Item的位置
	 * @return
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The id is the child's position within its group, so the same id repeats across groups.
		Log.i("==tag", list_parent.size() + "===" + map_child.size()
				+ "===" + 15);
		return childPosition;
	}

	protected DisplayImageOptions imageOptions;

	/**
	 * 获取子Item的显示布局
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Final copies let the listeners below capture this binding's positions; the listeners are
		// set again on every bind, so a recycled row never keeps an earlier row's values.
		final int childindex = childPosition;
		final int parentindex = groupPosition;
		String key = list_parent.get(groupPosition);
		List<MessActivityAndHotBean> listchild = map_child.get(key);
		final ViewHolder mHolder;
		// A new row looks its views up once and stores them in the tag; recycled rows read them
		// back from the tag.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_message_child, parent,
					false);
			mHolder.tvActivityTitle = (TextView) convertView
					.findViewById(R.id.tv_activity_title);
			mHolder.tvActivityPic = (ImageView) convertView
					.findViewById(R.id.tv_activity_pic);
			mHolder.tvActivityTime = (TextView) convertView
					.findViewById(R.id.tv_activity_time);
			mHolder.tvActivityDetail = (TextView) convertView
					.findViewById(R.id.tv_activity_detail);
			mHolder.rlChaKanXiangQing = (RelativeLayout) convertView
					.findViewById(R.id.rl_chakanxiangqing);
			mHolder.rlActivityItemLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_activity);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		// Theme "Sale" and title "Apples" give "【Sale】Apples".
		mHolder.tvActivityTitle.setText("【"
				+ listchild.get(childPosition).getTheme() + "】"
				+ listchild.get(childPosition).getTitle());
		mHolder.tvActivityTime.setText(list_parent.get(groupPosition));
		mHolder.tvActivityDetail.setText((listchild.get(childPosition)
				.getSummary()));
		// Captured for the delete request started from the long-press popup.
		final String id = listchild.get(childPosition).getId();
		final ViewHolder holder = mHolder;
		// The tint set here is reset to message_corner by the ACTION_UP branch of the touch
		// listener below.
		mHolder.rlActivityItemLayout
				.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						holder.rlActivityItemLayout.setBackgroundColor(context
								.getResources().getColor(
										R.color.halftranslate));
						showPopupWindow(holder.rlActivityItemLayout,
								childindex, parentindex, id, type);
						// Returning true consumes the long press, so the tap handler does not run
						// on release.
						return true;
					}
				});
		// Only type "01" shows a picture, loaded from the server base plus image_path. When the
		// view was hidden by an earlier bind it is made visible first; both branches load the
		// image.
		if ("01".equals(listchild.get(childPosition).getMessage_type())) {
			if (mHolder.tvActivityPic.getVisibility() == View.GONE) {
				mHolder.tvActivityPic.setVisibility(View.VISIBLE);
				ImageLoader
						.getInstance()
						.displayImage(
								HttpData.server("http://www.market.example/V2.2")
										+ listchild.get(childPosition)
												.getPictureMessagePush()
												.getImage_path(),
								mHolder.tvActivityPic, imageOptions);

			} else {
				ImageLoader
						.getInstance()
						.displayImage(
								HttpData.server("http://www.market.example/V2.2")
										+ listchild.get(childPosition)
												.getPictureMessagePush()
												.getImage_path(),
								mHolder.tvActivityPic, imageOptions);
			}
		} else {
			// Hiding it here is what makes the visibility check above meaningful for recycled
			// rows.
			mHolder.tvActivityPic.setVisibility(View.GONE);
		}
		// getPictureMessagePush is read for every row, not only type "01", so each bean must carry
		// one.
		final String jumpUrl = listchild.get(childPosition)
				.getPictureMessagePush().getJump_url();
		mHolder.rlActivityItemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null or empty URL makes the tap do nothing.
				if (!TextUtils.isEmpty(jumpUrl)) {
					Intent intent = new Intent();
					intent.setClass(context, MyWebViewActivity.class);
					intent.putExtra("titleType", "1");
					intent.putExtra("loadurl", jumpUrl);
					intent.putExtra("center_title", "1");
					context.startActivity(intent);
				}
			}
		});

		// Returning false leaves the event to the click and long-click handling; only ACTION_UP
		// restores the background after a long-press tint.
		mHolder.rlActivityItemLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					holder.rlActivityItemLayout
							.setBackgroundResource(R.drawable.message_corner);
					break;
				}
				return false;
			}
		});
		return convertView;
	}

	/**
	 * 获取指定父Item的子Item个数
	 * 
	 * @param groupPosition
	 *            父Item的位置
	 * @return
	 */
	@Override
	public int getChildrenCount(int groupPosition) {

		String key = list_parent.get(groupPosition);

		return map_child.get(key).size();
	}

	/**
	 * 获取父Item的数据
	 * 
	 * @param groupPosition
	 *            父Item的位置
	 * @return
	 */
	@Override
	public Object getGroup(int groupPosition) {

		return list_parent.get(groupPosition);
	}

	/**
	 * 获取父Item的个数
	 */
	@Override
	public int getGroupCount() {

		return list_parent.size();
	}

	/**
	 * 获取指定父Item的ID
	 * 
	 * @param groupPosition
	 *            父Item的位置
	 * @return
	 */
	@Override
	public long getGroupId(int groupPosition) {

		// The group id is its position.
		return groupPosition;
	}

	/**
	 * 获取一个父Item的显示布局
	 * 
	 * @param groupPosition
	 *            父Item的位置
	 * @param isExpanded
	 *            父Item是否展开
	 * @param convertView
	 *            显示布局
	 * @param parent
	 *            父Item
	 * @return
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		// A recycled header view is reused; otherwise a new one is inflated.
		View view_item_group = null;

		if (convertView == null) {

			view_item_group = inflater.inflate(R.layout.item_message_parent,
					parent, false);
		} else {
			view_item_group = convertView;

		}
		TextView textView_item_parent = (TextView) view_item_group
				.findViewById(R.id.tv_message_time_parent);
		Log.i(TAG, groupPosition + "---------------"
				+ list_parent.get(groupPosition) + "===");
		textView_item_parent.setText(list_parent.get(groupPosition));

		return textView_item_parent;
	}

	/**
	 * 组和子Item的ID是否稳定
	 * 
	 * @return
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * 二级条目可选中，否则对二级条目监听不到
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Cached in each child row's tag so rebinding avoids repeated findViewById calls.
	 */
	static class ViewHolder {
		TextView tvActivityTitle;
		ImageView tvActivityPic;
		TextView tvActivityTime;
		TextView tvActivityDetail;
		RelativeLayout rlChaKanXiangQing;
		RelativeLayout rlActivityItemLayout;
	}

	/**
	 * position is the child index and parentindex the group index of the pressed row.
	 */
	private void showPopupWindow(View parent, final int position,
			final int parentindex, final String id, final String type) {
		// 加载popupWindow的布局文件
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.message_order_delete, null);
		// The whole popup content acts as the delete button; the arguments go in the order user
		// id, message id, type, matching params[0] to params[2] in doInBackground.
		contentView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("==tag", "4444" + position + "==pop==" + parentindex
						+ "----" + UserInfo.getInstance().getUserId()
						+ "-id==" + id + "-type==" + type);
				new deleteAsyncTask(parentindex, position).execute(new String[] {
						UserInfo.getInstance().getUserId(), id, type });

				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});

		// Being focusable and outside-touchable with a background drawable lets a touch outside
		// the window dismiss it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 为了获取contentView的宽度和高度
		contentView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		// 获取contentView的宽度和高度
		int popupWidth = contentView.getMeasuredWidth();
		int popupHeight = contentView.getMeasuredHeight();
		// Centred above the row: anchor x 100 and width 600 with popup width 200 gives x = 100 +
		// 300 - 100 = 300; anchor y 500 with popup height 80 gives y = 420.
		int[] location = new int[2];
		parent.getLocationOnScreen(location);

		// 在anchor上面对齐显示
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				+ parent.getWidth() / 2 - popupWidth / 2, location[1]
				- popupHeight);
	}

	/**
	 * 删除一条消息
	 */
	class deleteAsyncTask extends AsyncTask<String, String, String> {
		private int parentPosition;
		private int childPosition;

		public deleteAsyncTask(int parentPosition, int childPosition) {
			this.parentPosition = parentPosition;
			this.childPosition = childPosition;
		}

		@Override
		protected String doInBackground(String... params) {
			String user_id = params[0];
			String message_id = params[1];
			String type = params[2];

			// Runs off the main thread; the result string is handed to onPostExecute.
			String result = HttpData.deleteOneMessageById(user_id, message_id,
					type);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("debuginfo", result);
			try {
				// Unparsable JSON lands in the catch and shows the failure toast. On "SUCCESS" the
				// server's error_msg is shown as the message.
				JSONObject object = new JSONObject(result);
				String errorMsg = JSONUtils.getString(object,
						"error_msg", "");
				String errorCode = JSONUtils.getString(object,
						"error_code", "");
				if (errorCode.equals("SUCCESS")) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
					String parent = list_parent.get(parentPosition);
					// The list is reloaded rather than edited locally: user id, type "1", page
					// "0", 20 items.
					new getMessagesByPageAsyncTask().execute(new String[] {
							UserInfo.getInstance().getUserId(), "1", "0", "20" });

				} else {
					Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取消息列表
	 */
	class getMessagesByPageAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String useId = params[0];
			String type = params[1];
			String pageno = params[2];
			String pagecount = params[3];

			String result = HttpData.getMessagesByPage(useId, type, pageno,
					pagecount);
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("debuginfo", result);
			try {
				JSONObject object = new JSONObject(result);
				String errorMsg = JSONUtils.getString(object,
						"error_msg", "");
				String errorCode = JSONUtils.getString(object,
						"error_code", "");
				int page_no = JSONUtils.getInt(object, "page_no", 0);

				// modellist is a JSON object whose keys become group strings and whose values are
				// message arrays parsed into beans.
				if ("SUCCESS".equals(errorCode)) {
					String modellist = JSONUtils
							.getString(object, "modellist", "");
					JSONObject obj = new JSONObject(modellist);
					Iterator<String> keys = obj.keys();
					List<MessActivityAndHotBean> listss = new ArrayList<MessActivityAndHotBean>();
					Map<String, List<MessActivityAndHotBean>> map = new HashMap<String, List<MessActivityAndHotBean>>();

					List<String> list = new ArrayList<String>();
					while (keys.hasNext()) {

						String key = keys.next();
						list.add(key);
						String value = obj.get(key).toString();
						JSONArray array = new JSONArray(value);

						List<MessActivityAndHotBean> lists = new MessActivityAndHotBean()
								.parser(array);
						map.put(key, lists);

					}

					// Replaces all groups at once; refreshUi's notify already expands them, and
					// the loop below expands the same groups again.
					refreshUi(map, list, true);

					for (int i = 0; i < list.size(); i++) {

						lvSalespromotion.expandGroup(i);
					}

					// Returning false leaves the child click unconsumed here.
					lvSalespromotion
							.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

								@Override
								public boolean onChildClick(
										ExpandableListView parent, View v,
										int groupPosition, int childPosition,
										long id) {
									return false;
								}
							});
					// Returning true consumes header taps, so a group cannot be collapsed by
					// tapping its header.
					lvSalespromotion
							.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

								@Override
								public boolean onGroupClick(
										ExpandableListView parent, View v,
										int groupPosition, long id) {
									return true;
								}
							});

				}
			} catch (JSONException e) {
				// A parse failure only prints the trace; the list keeps its previous data.
				e.printStackTrace();
			}

		}
	}

}
