/*
 * Shows the user's messages as a paged, swipe-to-delete list, fetched through HttpData, parsed
 * into MessageCenterBean rows and shown through MessageCenterAdapter. Messages that carry a
 * user_id are deleted on the server by DeleteMessageByIdTask. Messages without one (system
 * messages) are hidden on this device instead: their ids are added to a comma-joined list in
 * SharedPreferences, and GetMessageListTask filters against that list. Callers set the shared
 * fields pageNo and isClear before starting GetMessageListTask, which uses isClear to tell the
 * adapter whether to replace or append rows.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.MessageCenterAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.MessageCenterBean;
import com.calnerix.vegetablemarket.swipe.SwipeMenu;
import com.calnerix.vegetablemarket.swipe.SwipeMenuCreator;
import com.calnerix.vegetablemarket.swipe.SwipeMenuItem;
import com.calnerix.vegetablemarket.swipe.SwipeMenuListView;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.SystemUtils;
import com.calnerix.vegetablemarket.view.CommonDialog;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心Activiy类
 */
public class MessageCenterActivity extends BaseActivity
{

	/** 日志tag */
	private static final String TAG = "MessageCenterActivity";
	/** ListView填充数据集合 */
	private List<MessageCenterBean> messagebeans = new ArrayList<MessageCenterBean>();
	private MessageCenterBean messagebean;
	/** ListView */
	private SwipeMenuListView lv;
	/** 适配器 */
	private MessageCenterAdapter adapter;
	// 请求分页数，默认为1
	private int pageNo = 1;
	// 是否清空原有数据
	private boolean isClear = true;
	// 是否第一次进入页面
	private boolean isFirstIn = true;
	// 删除的消息id
	private String msgIds;
	/**
	 * Preferences file named by MSG_DELETE_ID, which is also the key inside it; holds the
	 * comma-joined ids of system messages the user has hidden.
	 */
	private SharedPreferences msgPref;

	/** 删除消息id key */
	public static final String MSG_DELETE_ID = "msgIds";

	SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagecenter);
		// Must be opened before initView, because initView starts a list load whose result
		// handling reads msgPref.
		msgPref = App.getContext().getSharedPreferences(MSG_DELETE_ID,
				Context.MODE_PRIVATE);
		initView();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 获取删除消息id列表
	 */
	private void getDeleteMsgList()
	{
		// Cached in msgIds for the filter in GetMessageListTask.onPostExecute.
		msgIds = msgPref.getString(MSG_DELETE_ID, "");
		Log.e(TAG, "msgIds====" + msgIds);
	}

	/**
	 * 添加标记删除的消息id
	 *
	 * @param id
	 */
	private void addDeleteId(String id)
	{
		msgIds = msgPref.getString(MSG_DELETE_ID, "");
		editor = msgPref.edit();
		// The first id is stored without a leading comma so the value stays "a,b,c". For example,
		// stored "12" plus id "15" gives "12,15". Duplicates are not checked, so hiding the same
		// id twice appends it again.
		if (TextUtils.isEmpty(msgIds))
		{
			editor.putString(MSG_DELETE_ID, id);
		}
		else
		{
			editor.putString(MSG_DELETE_ID, msgIds + "," + id);
		}
		// commit writes the updated list before returning, so the reload started right after this
		// in the confirm handler filters with it.
		editor.commit();

	}

	/** 初始化数据 */
	private void initData()
	{
		messagebean = new MessageCenterBean();
		for (int i = 0; i < 4; i++)
		{
			messagebeans.add(messagebean);
		}

	}

	/** 初始化视图 */
	private void initView()
	{
		initSlidingMenu();
		initTitle("系统消息中心");
		action_right.setVisibility(View.INVISIBLE);
		lv = (SwipeMenuListView) findViewById(R.id.message_lv);
		adapter = new MessageCenterAdapter(this, messagebeans);
		lv.setAdapter(adapter);
		// 设置Item
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{

			@Override
			public void create(SwipeMenu menu)
			{
				// Each row gets a single 100dp delete item, so the click handler never looks at
				// index.
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						MessageCenterActivity.this);
				deleteItem.setWidth(SystemUtils.dipToPixel(
						MessageCenterActivity.this, 100));
				deleteItem.setBackground(R.color.green);
				deleteItem.setIcon(R.drawable.delete);
				menu.addMenuItem(deleteItem);
			}
		};
		lv.setMenuCreator(creator);

		lv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
		{

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index)
			{
				final CommonDialog dialog = new CommonDialog(
						MessageCenterActivity.this, R.style.common_ios_dialog);
				dialog.setTitleUnEnable();
				View.OnClickListener confirmLisOnClickListener = new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// position indexes messagebeans, the list handed to the adapter when it
						// was built, and is read only when the user confirms.
						MessageCenterBean bean = messagebeans.get(position);
						String id = bean.getId();
						String userId = bean.getUserId();
						Log.e(TAG, "userId===" + userId);
						isClear = true;
						// Messages with a user id are deleted on the server, and the list reloads
						// only after a successful reply. System messages are hidden locally and
						// the list reloads at once from page 1. Both paths set isClear so the
						// reload replaces the rows.
						if (!TextUtils.isEmpty(userId))
						{
							new DeleteMessageByIdTask().execute(id);
						}
						else
						{
							addDeleteId(id);
							pageNo = 1;
							new GetMessageListTask().execute(UserInfo
									.getInstance().getUserId());
						}
						dialog.dismiss();
					}
				};
				View.OnClickListener cancelListener = new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				};
				dialog.setConfirmBtnListener(confirmLisOnClickListener);
				dialog.setCancelBtnListener(cancelListener);
				dialog.setTitle("是否删除该条信息？");
				dialog.show();
			}
		});
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		lv.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				isClear = true;
				pageNo = 1;
				new GetMessageListTask().execute(UserInfo.getInstance()
						.getUserId());
			}

			@Override
			public void onLoadMore()
			{
				isClear = false;
				// pageNo moves forward before the request. If the reply is an error, onPostExecute
				// moves it back, so being on page 2, a failed attempt at page 3 leaves pageNo at
				// 2.
				pageNo++;
				new GetMessageListTask().execute(UserInfo.getInstance()
						.getUserId());
			}
		});
		new GetMessageListTask().execute(UserInfo.getInstance().getUserId());
	}

	/** 消息列表请求异步任务 */
	private class GetMessageListTask extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String uid = params[0];
			Log.e("TAG", "pageNo === " + pageNo);
			// pageNo is read when the background work runs, not when execute was called.
			String result = HttpData.getMessageList(uid, String.valueOf(pageNo));
			return result;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (isFirstIn)
			{
				showProgressDialog("", "正在加载信息列表...");
			}
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// The first load uses the blocking progress dialog. Later loads come from
			// pull-to-refresh or load-more, so both list indicators are stopped because either may
			// be running.
			if (isFirstIn)
			{
				dismissProgressDialog();
				isFirstIn = false;
			}
			else
			{
				lv.stopLoadMore();
				lv.stopRefresh();
			}
			// A null or empty reply leaves the list unchanged and does not undo a load-more page
			// increment.
			if (result != null && !result.isEmpty())
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (errorCode.equals("SUCCESS"))
					{
						JSONArray jsonArray = JSONUtils.getJSONArray(
								jsonObject, "modelList");
						// 消息集合
						List<MessageCenterBean> beans = new ArrayList<MessageCenterBean>();
						if (jsonArray.length() > 0)
						{
							// The hidden-id list is re-read once per page, so ids hidden since the
							// last load take effect.
							getDeleteMsgList();
							for (int i = 0; i < jsonArray.length(); i++)
							{
								MessageCenterBean bean = new MessageCenterBean();
								bean.setImage(JSONUtils.getString(
										jsonArray.getJSONObject(i), "msg_url",
										""));
								bean.setTitle(JSONUtils.getString(
										jsonArray.getJSONObject(i), "msg_title",
										""));
								bean.setDetial(JSONUtils.getString(
										jsonArray.getJSONObject(i),
										"msg_content", ""));
								bean.setData(JSONUtils.getString(
										jsonArray.getJSONObject(i),
										"outtime_date", ""));
								bean.setTime(JSONUtils.getString(
										jsonArray.getJSONObject(i),
										"create_date", ""));
								bean.setMsgtype(JSONUtils.getString(
										jsonArray.getJSONObject(i), "msg_type",
										""));
								String id = JSONUtils.getString(
										jsonArray.getJSONObject(i), "id", "");
								bean.setId(id);
								// 判断是否是系统消息，若不是，则添加到数据显示列表
								String userId = JSONUtils.getString(
										jsonArray.getJSONObject(i), "user_id",
										"");
								bean.setUserId(userId);
								Log.e(TAG, "bean.getId()==" + id);
								Log.e(TAG, "userId==" + userId);
								// Wrapping both values in commas matches whole ids only. With
								// msgIds "12,150", id "15" looks for ",15," in ",12,150," and is
								// kept, while id "150" is dropped.
								if (TextUtils.isEmpty(userId))
								{
									// 系统消息且不被标记删除
									if (!("," + msgIds + ",").contains("," + id + ","))
									{
										{

											beans.add(bean);
										}
									}

								}
								else
								{
									beans.add(bean);
								}

							}
						}
						Log.d(TAG, "beans.size===========" + beans.size());
						// beans may be empty when modelList is empty or every row was filtered. It
						// is still passed on, so a refresh with nothing to show clears the list.
						adapter.refreshUi(beans, isClear);
					}
					else
					{
						// Only a load-more (isClear false) rolls its page back; a refresh already
						// requested page 1.
						if (!isClear)
						{
							// A failed load-more gives its page back so the next attempt requests it again.
							pageNo--;
						}
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");
						if (!TextUtils.isEmpty(errorMsg))
						{
							showMsg(errorMsg);
						}
					}
				}
				catch (JSONException e)
				{
					// Malformed JSON is only logged: the indicators are already stopped, the rows
					// stay as they were, and pageNo is not rolled back.
					e.printStackTrace();
				}
			}

		}
	}

	/** 删除消息中心消息 */
	private class DeleteMessageByIdTask extends
			AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{
			String id = params[0];
			return HttpData.deleteMessage(id);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showProgressDialog("", "正在删除信息...");
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			dismissProgressDialog();
			// An empty reply is treated as a network failure; the list is not reloaded.
			if (TextUtils.isEmpty(result))
			{
				showMsg(R.string.unstabitily_network);
			}
			else
			{
				try
				{
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject,
							"error_code", "");
					String errorMsg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					if (errorCode.equals("SUCCESS"))
					{
						// After a server-side delete the list is reloaded from page 1 and
						// replaced, so the removed row disappears.
						pageNo = 1;
						isClear = true;
						new GetMessageListTask().execute(UserInfo
								.getInstance().getUserId());
					}
					else if (!TextUtils.isEmpty(errorMsg))
					{
						showMsg(errorMsg);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
}
