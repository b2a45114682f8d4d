/*
 * Shows message-center news items in an expandable list, grouped under time headings. The group
 * order is held in listParent, and each group's rows are held in map under the same key. The
 * constructor and refreshUi fill these two collections, and each notifyDataSetChanged expands
 * every group of the ExpandableListView passed in through refishList. A child row shows one of two
 * layouts depending on the bean's message type, and a tap opens the item's jump URL in an in-app
 * web view. A long press shows a popup that sends a delete request; after a successful delete,
 * getMessagesByPageAsyncTask fetches the first page again and replaces all content through
 * refreshUi with isClear true.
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
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotInfoExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Log tag used when building group views and when listing keys while parsing a fetched page.
	 */
	private static final String TAG = "HotInfoExpandableAdapter";

	private LayoutInflater inflater;
	private ExpandableListView expandableListView;
	/**
	 * Rows per group, keyed by the same strings that listParent holds; getChildrenCount and
	 * getChildView look up rows here by those keys.
	 */
	private Map<String, List<MessActivityAndHotBean>> map = new HashMap<String, List<MessActivityAndHotBean>>();
	private Context context;
	/**
	 * Built once in the constructor. It falls back to the default dish picture for an empty or
	 * failing URI, caches in memory and on disk, and decodes in RGB_565, which uses half the bytes
	 * per pixel of ARGB_8888.
	 */
	protected DisplayImageOptions imageOptions;
	/**
	 * Passed unchanged as the third parameter of every delete request started from the popup.
	 */
	private String type = "4";// type用来区分系统通知，活动通知，订单助手，热点资讯

	/**
	 * Copies both arguments into the adapter's own collections, so later changes to the caller's
	 * map or key list do not change what is shown; list gives the group order.
	 */
	public HotInfoExpandableAdapter(Context context,
			Map<String, List<MessActivityAndHotBean>> map, List<String> list) {
		this.context = context;
		this.map.clear();
		this.map.putAll(map);
		this.listParent.clear();
		this.listParent.addAll(list);

		inflater = LayoutInflater.from(context);
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.caipindefault)
				.showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void notifyDataSetChanged() {
		// Counted before the refresh so the loop below expands exactly the groups the adapter
		// holds at that moment.
		int groupCount = getGroupCount();
		Log.i("-------", "groupCount=" + groupCount);
		super.notifyDataSetChanged();
		// Every group is opened after each refresh, so all rows are always visible. This uses
		// expandableListView, which refishList must have set before any refresh that has at least
		// one group.
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}

	}

	/**
	 * With isClear false the new keys are appended. A key already present gets the new children
	 * after its own. An empty newmap adds nothing and list is ignored, but the view is still
	 * refreshed.
	 */
	public void refreshUi(Map<String, List<MessActivityAndHotBean>> newmap,
			boolean isClear, List<String> list) {
		// Clearing both collections together keeps listParent and map in step; the fetched-page
		// path passes true, so a reload replaces every group.
		if (isClear) {
			this.map.clear();
			this.listParent.clear();
		}
		if (newmap.size() > 0) {
			Log.i("==tag", newmap.size() + "==newmap=true");

			// Walks the caller's key list rather than newmap, so the order of list becomes the
			// order of the new groups. For example, list ["a","b"] with "a" already present adds
			// rows to group "a" and appends only "b" as a new group.
			for (String key : list) {
				if (this.map.containsKey(key)) {
					// Appends into the list object already stored in map, so that stored list
					// grows in place.
					this.map.get(key).addAll(newmap.get(key));
				} else {
					this.map.put(key, newmap.get(key));
					this.listParent.add(key);
				}
			}

		}

		this.notifyDataSetChanged();
	}

	/**
	 * Binds the list view that notifyDataSetChanged expands, then runs a first refresh that opens
	 * every current group.
	 */
	public void refishList(ExpandableListView expandableListView) {
		this.expandableListView = expandableListView;
		this.notifyDataSetChanged();
	}

	/**
	 * Group keys in display order; group position n is listParent.get(n), and the key is also the
	 * group header's text.
	 */
	private List<String> listParent = new ArrayList<String>();

	@Override
	public int getGroupCount() {
		return this.listParent.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Resolves the group's key, then counts that key's rows in map.
		return this.map.get(listParent.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.listParent.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.map.get(listParent.get(groupPosition));
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Holder pattern: a header view is inflated only when the list offers no recycled one, and
		// the holder kept in its tag avoids repeated findViewById calls.
		HolderParent holderParent = null;
		if (convertView == null) {
			holderParent = new HolderParent();
			convertView = inflater.inflate(R.layout.item_message_parent, parent,
					false);
			holderParent.timeParent = (TextView) convertView
					.findViewById(R.id.tv_message_time_parent);

			convertView.setTag(holderParent);
		} else {
			holderParent = (HolderParent) convertView.getTag();
		}
		Log.e(TAG, "key****************" + listParent.get(groupPosition));
		// The group key itself is the header text.
		holderParent.timeParent.setText(listParent.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final HolderChildShopInfo holderChildShopInfo;
		if (convertView == null) {
			holderChildShopInfo = new HolderChildShopInfo();
			convertView = inflater.inflate(
					R.layout.item_messagecenter_hot_info_msg, parent, false);
			holderChildShopInfo.hotInfoMsg = (LinearLayout) convertView
					.findViewById(R.id.ll_hot_info_msg);
			holderChildShopInfo.intoTitleChild = (TextView) convertView
					.findViewById(R.id.tv_hot_info_title);
			holderChildShopInfo.infoTime = (TextView) convertView
					.findViewById(R.id.tv_hot_info_time);
			holderChildShopInfo.infoContentChild = (TextView) convertView
					.findViewById(R.id.tv_hot_info_content);
			holderChildShopInfo.infoDetailSearch = (ImageView) convertView
					.findViewById(R.id.iv_hot_info_search_detail);
			holderChildShopInfo.ivHot = (ImageView) convertView
					.findViewById(R.id.tv_hot_pic);
			holderChildShopInfo.chatMsg = (LinearLayout) convertView
					.findViewById(R.id.ll_hot_info_chat_msg);
			holderChildShopInfo.picImage = (ImageView) convertView
					.findViewById(R.id.iv_hot_info_stallowner_imag);
			holderChildShopInfo.comment = (TextView) convertView
					.findViewById(R.id.tv_hot_info_comment);
			convertView.setTag(holderChildShopInfo);

		} else {
			holderChildShopInfo = (HolderChildShopInfo) convertView.getTag();
		}
		// Rows come from the same key lookup as getChildrenCount, so childPosition stays within
		// that group's list.
		MessActivityAndHotBean bean = this.map.get(listParent.get(groupPosition))
				.get(childPosition);

		// Type "01" shows the news layout and "02" the chat-style layout; any other type leaves
		// the visibility of a recycled view as it was.
		if ("01".equals(bean.getMessage_type())) {
			holderChildShopInfo.hotInfoMsg.setVisibility(View.VISIBLE);
			holderChildShopInfo.chatMsg.setVisibility(View.GONE);
		} else if ("02".equals(bean.getMessage_type())) {
			holderChildShopInfo.hotInfoMsg.setVisibility(View.GONE);
			holderChildShopInfo.chatMsg.setVisibility(View.VISIBLE);
		}

		// Read for every row whatever its type, then captured by the click listeners set below.
		final String jumpUrl = bean.getPictureMessagePush().getJump_url();
		final String id = bean.getId();

		// Final copy of the holder so the anonymous listeners can reach both row layouts.
		final HolderChildShopInfo info = holderChildShopInfo;
		// A long press tints the row and opens the delete popup above it. Returning true consumes
		// the event, so the normal click does not also fire.
		holderChildShopInfo.hotInfoMsg
				.setOnLongClickListener(new OnLongClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public boolean onLongClick(View arg0) {
						info.hotInfoMsg.setBackgroundColor(context
								.getResources().getColor(R.color.halftranslate));
						showPopupWindow(info.hotInfoMsg, childPosition,
								groupPosition, id, type);
						return true;
					}
				});

		// On release, the rounded-corner drawable replaces the tint. Returning false leaves the
		// touch to the click and long-click handling.
		holderChildShopInfo.hotInfoMsg.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;

				case MotionEvent.ACTION_UP:
					info.hotInfoMsg
							.setBackgroundResource(R.drawable.message_corner);
					break;
				}
				return false;
			}
		});

		holderChildShopInfo.chatMsg
				.setOnLongClickListener(new OnLongClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public boolean onLongClick(View arg0) {
						info.chatMsg.setBackgroundColor(context.getResources()
								.getColor(R.color.halftranslate));
						showPopupWindow(info.chatMsg, childPosition,
								groupPosition, id, type);
						return true;
					}
				});

		// Same reset on release for the chat layout, but back to the gray message-center colour.
		holderChildShopInfo.chatMsg.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;

				case MotionEvent.ACTION_UP:
					info.chatMsg.setBackgroundResource(R.color.msg_center_bg_gray);
					break;
				}
				return false;
			}
		});
		if ("01".equals(bean.getMessage_type())) {
			holderChildShopInfo.intoTitleChild.setText("【" + bean.getTheme()
					+ "】" + bean.getTitle());
			// A news row shows its group key as its time, because rows are grouped under that
			// value.
			holderChildShopInfo.infoTime.setText(listParent.get(groupPosition));
			holderChildShopInfo.infoContentChild.setText(bean.getSummary());

			// The picture URL is the address from HttpData.server followed by the bean's relative
			// image path; an empty or failing load falls back through imageOptions.
			ImageLoader.getInstance().displayImage(
					HttpData.server("http://www.market.example/V2.2")
							+ bean.getPictureMessagePush().getImage_path(),
					holderChildShopInfo.ivHot, imageOptions);
			holderChildShopInfo.hotInfoMsg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// An empty or null jump URL makes the tap do nothing.
					if (!TextUtils.isEmpty(jumpUrl)) {
						// 调用内嵌的webview
						Intent intent1 = new Intent();
						intent1.setClass(context, MyWebViewActivity.class);
						intent1.putExtra("loadurl", jumpUrl);
						// Only the news path passes center_title; the chat path below starts the
						// same web view without it.
						intent1.putExtra("center_title", "1");
						context.startActivity(intent1);
					}
				}
			});
		} else if ("02".equals(bean.getMessage_type())) {
			holderChildShopInfo.comment.setText(bean.getTitle() + ":"
					+ bean.getSummary());
			Log.i("==tag", bean.getTitle() + ":" + bean.getSummary()
					+ "===chat==");

			holderChildShopInfo.chatMsg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(jumpUrl)) {
						// 调用内嵌的webview
						Intent intent1 = new Intent();
						intent1.setClass(context, MyWebViewActivity.class);
						intent1.putExtra("loadurl", jumpUrl);
						context.startActivity(intent1);
					}
				}
			});

		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return super.getChildType(groupPosition, childPosition);
	}

	@Override
	public int getChildTypeCount() {
		return super.getChildTypeCount();
	}

	/**
	 * Cached views of one child row. The news and chat layouts live in the same inflated item, and
	 * their visibility picks which one shows.
	 */
	class HolderChildShopInfo {
		private TextView comment;
		private LinearLayout hotInfoMsg;
		private TextView intoTitleChild;
		private TextView infoTime;
		private TextView infoContentChild;
		private ImageView infoDetailSearch;
		private ImageView ivHot;
		private LinearLayout chatMsg;
		private ImageView picImage;
	}

	class HolderParent {
		TextView timeParent;
	}

	/**
	 * The most recent popup. Each long press replaces this reference, and the delete click
	 * dismisses whichever popup it points to.
	 */
	private PopupWindow popupWindow = null;

	@SuppressWarnings("deprecation")
	private void showPopupWindow(View parent, int position, int parentindex,
			String id, String type) {
		// Inflated without a parent, so its size is unknown until the measure call below.
		View view = LayoutInflater.from(context).inflate(
				R.layout.message_order_delete, null);

		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("==tag", "4444" + position + "==pop==" + parentindex
						+ "----" + UserInfo.getInstance().getUserId()
						+ "-id==" + id + "-type==" + type);
				// Positions, message id and type come from the long-pressed row, while the user id
				// is read at click time.
				new deleteAsyncTask(parentindex, position).execute(UserInfo
						.getInstance().getUserId(), id, type);
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}

			}
		});
		// Created focusable so the popup receives touches and the back key.
		popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// 设置点击外侧消失
		popupWindow.setOutsideTouchable(true);
		// 必须要给调用这个方法,否则点击外侧不消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Measuring with unspecified specs gives the popup's natural size, which the centring
		// below needs before the popup is shown. Example: an anchor at x=100, y=500, 400 wide,
		// with a 120 by 60 popup, gives x = 100 + 200 - 60 = 240 and y = 500 - 60 = 440.
		view.measure(0, 0);
		int popupWidth = view.getMeasuredWidth();
		int popupHeight = view.getMeasuredHeight();
		int[] location = new int[2];
		// Get the x, y location and store it in the location[] array
		// location[0] = x, location[1] = y.
		parent.getLocationOnScreen(location);
		// Using location, the PopupWindow will be displayed horizontally
		// centered right above the anchor view
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
				+ parent.getWidth() / 2 - popupWidth / 2, location[1]
				- popupHeight);
	}

	/**
	 * Sends one delete request off the main thread, then on the main thread reports the result and
	 * reloads the list.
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
			// Parameters are positional: user id, message id, then message type, in the order the
			// popup passes them.
			String user_id = params[0];
			String message_id = params[1];
			String type = params[2];
			return HttpData.deleteOneMessageById(user_id, message_id, type);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("debuginfo", result);
			try {
				// Only error_code "SUCCESS" counts as success, and then the server's error_msg
				// becomes the toast text; any other code, or a response that is not valid JSON,
				// shows the same failure toast.
				JSONObject object = new JSONObject(result);
				String errorMsg = JSONUtils.getString(object, "error_msg", "");
				String error_code = JSONUtils.getString(object, "error_code",
						"");
				if (error_code.equals("SUCCESS")) {
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT)
							.show();
					// Requests page "0" with 20 items of type "4", the same value as the type
					// field; the result replaces the list contents.
					new getMessagesByPageAsyncTask().execute(UserInfo
							.getInstance().getUserId(), "4", "0", "20");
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
	 * Fetches one page of messages and rebuilds all groups from the response.
	 */
	class getMessagesByPageAsyncTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Parameters in order: user id, type, page number, page size.
			String useId = params[0];
			String type = params[1];
			String pageno = params[2];
			String pagecount = params[3];
			return HttpData.getMessagesByPage(useId, type, pageno,
					pagecount);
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
				JSONUtils.getString(object, "error_msg", "");
				JSONUtils.getString(object, "error_code", "");
				JSONUtils.getString(object, "type", "");

				// modellist is a JSON object string whose keys become group keys and whose values
				// are arrays of message rows. Gson parses it only for its key set, and JSONObject
				// parses it for the values.
				String modellist = JSONUtils.getString(object, "modellist", "");

				JSONObject obj = new JSONObject(modellist);
				// 先将数据存到key,再将解析到的数据编辑map集合中
				List<String> list = new ArrayList<String>();
				Map<String, List<MessActivityAndHotBean>> hotInfoBeans = new HashMap<String, List<MessActivityAndHotBean>>();

				Gson gson = new Gson();
				Map<String, Object> mapHashMap = gson.fromJson(modellist,
						new TypeToken<Map<String, Object>>() {
						}.getType());
				// Group order follows the key iteration order of the map Gson returns.
				list.addAll(new ArrayList(mapHashMap.keySet()));

				List<MessActivityAndHotBean> listActivityMessages = new ArrayList<MessActivityAndHotBean>();
				// After this loop, refreshUi with isClear true replaces every group with these
				// keys in this order.
				for (int i = 0; i < list.size(); i++) {
					Log.e(TAG, "sss  Key =======" + list.get(i));
					// Each key's value is turned back into a JSON string and parsed as an array of
					// beans.
					String value = obj.get(list.get(i)).toString();
					JSONArray array = new JSONArray(value);
					List<MessActivityAndHotBean> lists = new MessActivityAndHotBean()
							.parser(array);

					hotInfoBeans.put(list.get(i), lists);
				}

				// 我们要做的就是将解析好的数据与上面的map集合进行匹配，显示到ui上面
				refreshUi(hotInfoBeans, true, list);

			} catch (JSONException e) {
				// A malformed response is only logged, and the list keeps what it already showed.
				e.printStackTrace();
			}
		}
	}
}
