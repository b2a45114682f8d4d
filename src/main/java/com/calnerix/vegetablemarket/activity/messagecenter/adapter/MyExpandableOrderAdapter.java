/*
 * Shows order messages in an ExpandableListView: each group is a header string from list_parent,
 * and its rows are the MessageOrderBean list stored under that header in map_child. Every group is
 * expanded again after each data change. A long press on a row opens a popup above it, and tapping
 * the popup sends a delete request on a background task with the user id, the row's id and the
 * adapter's type. When the server answers SUCCESS, a second task loads the first page for the same
 * type, parses its groups and passes them to refreshUi with removalAll set. The list is therefore
 * rebuilt from the server's page rather than by removing the one row.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessageOrderBean;
import com.calnerix.vegetablemarket.activity.messagecenter.view.RoundAngleRelativeLayout;
import com.calnerix.vegetablemarket.primary.activity.NewMyOrderActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyExpandableOrderAdapter extends BaseExpandableListAdapter {

	/**
	 * Child rows for each header. A header whose array was empty maps to null, because
	 * MessageOrderBean.parse returns null for an empty array, so code that reads this map must
	 * allow for a null list.
	 */
	private Map<String, List<MessageOrderBean>> map_child = new HashMap<String, List<MessageOrderBean>>();
	/**
	 * Header strings in display order. A group position is an index into this list, and the same
	 * string is the key into map_child.
	 */
	private List<String> list_parent = new ArrayList<String>();
	private LayoutInflater inflater = null;
	private Context context;
	private ExpandableListView expandableListView;
	/**
	 * Message type sent with every delete request and page request made from this adapter.
	 */
	private String type;
	/**
	 * The caller's group list and map are copied into the adapter's own collections, so later
	 * changes to them do not add or drop groups. The child lists themselves are shared by
	 * reference, and refreshUi may append to them.
	 */
	public MyExpandableOrderAdapter(Context context,
			List<String> data_group,
			Map<String, List<MessageOrderBean>> data_child,ExpandableListView lvSalespromotion,String type) {

		this.context = context;
		list_parent.clear();
		list_parent.addAll(data_group);
		map_child.clear();
		map_child.putAll(data_child);
		this.expandableListView=lvSalespromotion;
		this.type=type;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * The group count is read before the base call, then each group from 0 to that count minus one
	 * is expanded, so headers never show collapsed after a refresh. expandableListView must not be
	 * null whenever at least one group exists.
	 */
	@Override
	public void notifyDataSetChanged() {
		int groupCount = this.getGroupCount();
		Log.i("-------", "groupCount=" + groupCount);
		super.notifyDataSetChanged();
		for (int i = 0; i < groupCount; i++) {
			expandableListView.expandGroup(i);
		}
	}
	/**
	 * With removalAll the old data is cleared first, so a null or empty data_child leaves the list
	 * empty. Groups are added only when data_child has entries, and data_group should name the
	 * same keys. A header sent again in a later call gets the new messages after its own.
	 */
	public void refreshUi(Map<String, List<MessageOrderBean>> data_child,
			List<String> data_group, boolean removalAll) {
		if (removalAll) {
			// 加入同时清除数据
			map_child.clear();
			list_parent.clear();
		}
		if (data_child != null && data_child.size() > 0) {
			for (String key : data_group) {
				if (map_child.containsKey(key)) {
					map_child.get(key).addAll(data_child.get(key));
				} else {
					map_child.put(key, data_child.get(key));
					list_parent.add(key);
				}
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Points the adapter at another list view for the auto-expand done in notifyDataSetChanged,
	 * then redraws with the same data.
	 */
	public void refishGoodsList(ExpandableListView expLvOrder) {
		this.expandableListView=expLvOrder;
		this.notifyDataSetChanged();
	}
	/**
	 * Finds the row by header: the group position gives the header through list_parent, and the
	 * header gives the list through map_child.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		String parent = list_parent.get(groupPosition);
		List<MessageOrderBean> listchild = map_child.get(parent);
		return listchild.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	/**
	 * The delete popup shown most recently. Each long press replaces it, and the popup's click
	 * handler dismisses whatever this field holds at the moment of the click.
	 */
	private PopupWindow popupWindow=null;

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final int childindex=childPosition;
		String parent1 = list_parent.get(groupPosition);
		final List<MessageOrderBean> listchild = map_child.get(parent1);
		ViewHolder mHolder;
		// A newly inflated row looks up its sub-views once and keeps them in a ViewHolder tag. A
		// recycled view reuses that holder, so only the text and the listeners are bound again
		// below.
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_dingdan_child, parent,
					false);
			mHolder.tvDingDanTitle = (TextView) convertView
					.findViewById(R.id.tv_diungdan_title);
			mHolder.tvDingDanDetail = (TextView) convertView
					.findViewById(R.id.tv_dingdan_detail);
			mHolder.rlChaKanXiangQing = (RelativeLayout) convertView
					.findViewById(R.id.rl_dingdan_chakanxiangqing);
			mHolder.rlOrder=(RoundAngleRelativeLayout) convertView
					.findViewById(R.id.rl_zhushou);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		mHolder.tvDingDanTitle.setText(listchild.get(childPosition).getMsg_title());
		mHolder.tvDingDanDetail.setText(listchild.get(childPosition).getMsg_content());
		// Captured as final for the listeners below. The listeners are set again on every bind, so
		// a recycled row's handlers act on the row it now shows, not on the one it showed before.
		final String id =listchild.get(childPosition).getId();
		listchild.get(childPosition).getMsg_type();
		final ViewHolder holder =mHolder;
		// A long press tints the row with the half-translucent color and opens the delete popup
		// above it. Returning true consumes the press, so the plain click handler does not also
		// run.
		mHolder.rlOrder.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				holder.rlOrder.setBackgroundColor(context.getResources().getColor(R.color.halftranslate));
				//弹出popwindow
				Log.i("==tag", "4444"+childindex+"----"+groupPosition+"----");
				showPopupWindow(holder.rlOrder,childindex,groupPosition,id,MyExpandableOrderAdapter.this.type);
				return true;
			}
		});
		// A plain tap opens NewMyOrderActivity and passes no order id or message id.
		mHolder.rlOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳到我的订单页面
				context.startActivity(new Intent(context, NewMyOrderActivity.class));
			}
		});
		// Restores the rounded-corner background when the finger lifts, which undoes the
		// long-press tint.
		mHolder.rlOrder.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) { 
			    case MotionEvent.ACTION_UP:  //手指离开屏幕时恢复背景
			    	holder.rlOrder.setBackgroundResource(R.drawable.message_corner);
			      break; 
			    }
				// Returning false leaves the event to the view's own handling, and that handling
				// is what fires the click and long-click listeners above.
				return false;
			}
		});
				
		return convertView;
		
	}
	/**
	 * 弹出popupwindow 删除订单
	 */
	private void showPopupWindow(View mHolder, final int position,final int groupPosition,final String id,final String type) {

		// A new popup is built for each long press. Tapping anywhere on its content view deletes
		// the message identified by id.
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.message_order_delete, null);
		contentView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delete task starts before the popup is dismissed. groupPosition and position
				// go to the task's constructor, while the user id, message id and type go as its
				// three request parameters, in that order.
				Log.i("==tag", "4444"+position+"==pop=="+groupPosition+"----"+UserInfo.getInstance().getUserId()+"-id=="+id+"-type=="+type);
				//execut delete data
				new deleteAsyncTask(groupPosition, position).execute(new String[]{UserInfo.getInstance().getUserId(),id,type});
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		// 设置PopoupWindow的View
				popupWindow = new PopupWindow(contentView,
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, true);

				// The popup is focusable and outside-touchable, so a tap outside it or the back
				// key closes it instead of the touch reaching the list.
				popupWindow.setFocusable(true);
				popupWindow.setOutsideTouchable(true);

				// An empty drawable background is paired with setOutsideTouchable, because on
				// older platform versions a popup with no background does not dismiss on outside
				// touches.
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// 测量View的宽高
				contentView.measure(View.MeasureSpec.UNSPECIFIED,
						View.MeasureSpec.UNSPECIFIED);
				// The content view is not attached yet, so its size comes from an unspecified
				// measure pass rather than from getWidth, which would still return 0.
				int popupWidth = contentView.getMeasuredWidth();
				int popupHeight = contentView.getMeasuredHeight();

				int[] location = new int[2];
				/**
				 * 获取在整个屏幕内的绝对坐标点,将popupWindow定位在点击按钮的上方
				 */
				mHolder.getLocationOnScreen(location);
				// x centres the popup over the anchor, and y puts the popup's bottom at the
				// anchor's top edge. For an anchor at (100, 500) that is 300 wide, and a popup of
				// 120 by 60, x = 100 + 150 - 60 = 190 and y = 500 - 60 = 440.
				popupWindow.showAtLocation(mHolder, Gravity.NO_GRAVITY,
						location[0] + mHolder.getWidth() / 2 - popupWidth / 2,
						location[1] - popupHeight);
	}

	/**
	 * Sub-views of one row, found once for each inflated view and stored as that view's tag.
	 */
	static class ViewHolder {
		TextView tvDingDanTitle, tvDingDanDetail;
		RelativeLayout rlChaKanXiangQing;
		RoundAngleRelativeLayout rlOrder;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null list, left by an empty array in the response, counts as 0 rows, so the header
		// still shows with nothing under it.
		String group = list_parent.get(groupPosition);
		List<MessageOrderBean> listchild = map_child.get(group);
		// 空分组解析结果为null
		if (listchild == null) {
			return 0;
		}
		return listchild.size();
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Only the header text changes between binds. The method returns the TextView found inside
		// the inflated or reused view.
		TextView textView_item_parent = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message_parent, parent,
					false);
		}
		textView_item_parent = (TextView) convertView
				.findViewById(R.id.tv_message_time_parent);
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
	/**
	 * 请求删除数据
	 */
	class deleteAsyncTask extends AsyncTask<String, String, String>{
		/**
		 * Group position and row position of the message being deleted, set when the popup is
		 * tapped.
		 */
		private int parentPosition;
		private int childPosition;
		
		public deleteAsyncTask(int groudPos, int childPos) {
			super();
			this.parentPosition = groudPos;
			this.childPosition = childPos;
		}

		@Override
		protected String doInBackground(String... params) {
			String user_id = params[0];//用户id,
			String message_id = params[1];//消息推送id
			String type = params[2];//消息类型
			// Runs off the main thread. The params are the user id, the message id and the type,
			// in that order, and the raw server reply is passed to onPostExecute.
			return HttpData.deleteOneMessageById(user_id, message_id, type);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.i("debuginfo", result);
			try {
				// The reply is read on the main thread. A reply that is not valid JSON only prints
				// a stack trace, with no toast and no reload.
				JSONObject object = new JSONObject(result);
				String errorMsg = JSONUtils.getString(object, "error_msg", "");
				String error_code = JSONUtils.getString(object, "error_code", "");
				// Only the code "SUCCESS" counts as deleted. The server's error_msg is then shown
				// as the toast, and the first page (page "0", 20 per page, this list's type) is
				// reloaded and replaces all shown data.
				if(error_code.equals("SUCCESS")){
					Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
					new getMessagesByPageAsyncTask().execute(new String[]{
							UserInfo.getInstance().getUserId(), 
							type, 
							0 +"",
							20 + ""
					});
				}else{
					Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取分页消息
	 *
	 */
	class getMessagesByPageAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String useId=params[0];//用户id
			String type=params[1];//消息类型
			String pageno=params[2];//第几页
			String pagecount=params[3];//每页数量
			// The params arrive as user id, type, page number and page size. The delete task
			// passes the adapter's type, "0" and "20".
			return HttpData.getMessagesByPage(useId, type, pageno, pagecount);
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
				String error_msg = JSONUtils.getString(object, "error_msg", "");
				String error_code = JSONUtils.getString(object, "error_code", "");
				String type = JSONUtils.getString(object, "type", "");
				// modellist is read as a string and then parsed again as an object. Its keys
				// become group headers, and its values are arrays of messages.
				String modellist = JSONUtils.getString(object, "modellist", "");
				//解析json数据
				JSONObject obj = new JSONObject(modellist);
				Iterator<String> keys = obj.keys();
                // 遍历json里所有数据，存放到map当中
				List<MessageOrderBean> data = new ArrayList<MessageOrderBean>();
				Map<String, List<MessageOrderBean>> map = new HashMap<String, List<MessageOrderBean>>();
				List<String> list=new ArrayList<String>();
                // Each key becomes a header in the order obj.keys() returns it. For modellist
                // {"A":[two messages],"B":[]}, the header list is [A, B], A maps to two beans and
                // B maps to null. refreshUi then replaces everything shown. A JSONException
                // anywhere in this block skips refreshUi, so the old rows stay on screen.
                while (keys.hasNext()){
                    String key = keys.next();
                    list.add(key);
                    String value = obj.get(key).toString();
                    JSONArray array =  new JSONArray(value);
                    List<MessageOrderBean> lists = new MessageOrderBean().parse(array);
                    map.put(key, lists);
                }
				//将当前页数据展示
				refreshUi(map, list, true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	
}
