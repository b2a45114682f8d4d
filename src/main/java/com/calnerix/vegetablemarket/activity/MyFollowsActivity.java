/*
 * Shows the signed-in user's followed sellers in a paged, pull-to-refresh list, where swiping a
 * row reveals an unfollow button. Confirming the dialog starts UserUnFavoriteTask, and if it
 * succeeds, GetMyFavoriteListTask reloads page 1. Both tasks share pageNo, isClear and count with
 * the list listeners. Refresh and a successful unfollow set isClear before loading, and load-more
 * advances pageNo only while the server's total exceeds the rows already requested. Page visits
 * are reported to StatService in onResume and onPause.
 */
package com.calnerix.vegetablemarket.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.FollowAdapter;
import com.calnerix.vegetablemarket.bean.FollowBean;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我收藏的店铺
 */
public class MyFollowsActivity extends BaseActivity {

	private FollowAdapter adapter;
	/**
	 * Server's total number of followed sellers, kept as the raw string from the last list
	 * response; it may be null or empty.
	 */
	private String count;
	private SwipeMenuListView follow_list;
	/**
	 * One-based page number sent with every list request; pageCount is the page size.
	 */
	private int pageNo = 1;
	private int pageCount = 20;
	/**
	 * Passed to the adapter with each loaded page to tell it whether to clear the rows it shows
	 * first.
	 */
	private boolean isClear = false;
	/**
	 * Given to the adapter at construction; the swipe menu's position indexes into this list.
	 */
	private List<FollowBean> mList = new ArrayList<FollowBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	private void initView() {
		initTitle("我收藏的店铺");
		follow_list = (SwipeMenuListView) findViewById(R.id.follow_list);
		adapter = new FollowAdapter(this, mList);
		follow_list.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem item = new SwipeMenuItem(MyFollowsActivity.this);
				item.setWidth(SystemUtils.dipToPixel(MyFollowsActivity.this,
						100));
				item.setBackground(R.color.green);
				item.setIcon(R.drawable.quxiaoguanzhu);
				menu.addMenuItem(item);
			}
		};
		// set creator
		follow_list.setMenuCreator(creator);
		follow_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				final CommonDialog dialog = new CommonDialog(
						MyFollowsActivity.this, R.style.common_ios_dialog);
				dialog.setTitleUnEnable();
				View.OnClickListener confirmListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StatService.onEvent(MyFollowsActivity.this, "follow_listItem_MyFollows", "关注列表条目_我的关注页面", 1);
						// Both branches unfollow the same row. When it is the last row, the list
						// is also hidden at once, and UserUnFavoriteTask shows it again unless the
						// server reports success.
						if (mList.size() > 1) {

							FollowBean bean = mList.get(position);
							String id = bean.getId();
							new UserUnFavoriteTask().execute(id, UserInfo.getInstance().getUserId());
						} else {
							FollowBean bean = mList.get(position);
							String id = bean.getId();
							new UserUnFavoriteTask().execute(id, UserInfo.getInstance().getUserId());
							follow_list.setVisibility(View.INVISIBLE);
						}

						dialog.dismiss();
					}
				};
				View.OnClickListener cancelListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				};
				dialog.setConfirmBtnListener(confirmListener);
				dialog.setCancelBtnListener(cancelListener);
				dialog.setTitle("是否确认取消关注该卖家？");
				dialog.show();
			}
		});
		follow_list.setPullRefreshEnable(true);
		follow_list.setPullLoadEnable(true);

		follow_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				isClear = true;
				pageNo = 1;
				new GetMyFavoriteListTask().execute();
			}

			@Override
			public void onLoadMore() {
				String count1 = String.valueOf(count);
				Log.i("tag", count1 + "-----count=====");
				// With count "45" and pageCount 20: at pageNo 1, 45 > 20 loads page 2; at pageNo
				// 2, 45 > 40 loads page 3; at pageNo 3, 45 > 60 is false, so the "more" message
				// shows instead.
				if (count != null && !count.isEmpty()
						&& Integer.parseInt(count) > (pageNo * pageCount)) {
					pageNo++;
					isClear = false;
					new GetMyFavoriteListTask().execute();
				} else {
					showMsg(getResources().getString(R.string.more));
					follow_list.stopLoadMore();
				}

			}
		});

		// First load of page 1 with isClear still false.
		new GetMyFavoriteListTask().execute();
	}

	/**
	 * 异步任务
	 */
	private class GetMyFavoriteListTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Log.e("TAG", "guanzhu-pageNo===" + pageNo);
			return HttpData.getUserFavoriteList(UserInfo.getInstance()
					.getUserId(), pageNo + "", pageCount + "");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Both loading indicators are stopped before the result is checked, so a failed or
			// empty response does not leave them spinning.
			follow_list.stopLoadMore();
			follow_list.stopRefresh();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject obj = new JSONObject(result);
					String error_code = JSONUtils.getString(obj,
							"error_code", "");
					String error_msg = JSONUtils.getString(obj,
							"error_msg", "");
					// count is overwritten even when error_code is not SUCCESS, which becomes ""
					// if the field is absent; onLoadMore then treats it as no more pages.
					count = JSONUtils.getString(obj, "count", "");
					if (error_code.equals("SUCCESS")) {
						FollowBean bean = new FollowBean();
						String favoriteLists = obj.optString("modeList");
						// This local list shadows the field mList; the parsed page reaches the
						// screen only through adapter.setdata.
						ArrayList<FollowBean> mList = bean.parse(favoriteLists);
						adapter.setdata(mList, isClear);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// A null or empty body is reported as an unstable network, and the list is left
				// unchanged.
				showMsg(R.string.unstabitily_network);
			}
		}
	}

	/**
	 * 取消关注
	 */
	private class UserUnFavoriteTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
 			// Argument order matches the call in the confirm handler: seller id first, then user
 			// id.
 			String sellerid = params[0];
			String userid = params[1];
			return HttpData.userUnFavorite(sellerid,userid);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			boolean removed = false;
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject obj = new JSONObject(result);
					String error_code = JSONUtils.getString(obj,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						removed = true;
						// After a successful unfollow, page 1 is reloaded with isClear set in both
						// branches; pageNo is reset first when the user had scrolled past page 1.
						isClear = true;
						if (pageNo > 1) {
							pageNo = 1;
							new GetMyFavoriteListTask().execute();
						} else {
							new GetMyFavoriteListTask().execute();
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Undoes the hiding done for the last row whenever the response is empty, unparsable,
			// or not SUCCESS.
			if (!removed) {
				follow_list.setVisibility(View.VISIBLE);
			}
		}
	}

}
