/*
 * Shows a delivery person's home screen (name, avatar, rank, praise count, earnings, pickup and
 * delivery badges, completed count and the order total of nearby markets) and routes taps on its
 * rows to other screens. onCreate only binds views and listeners; every data load starts in
 * onResume, which launches one AsyncTask per figure, so the screen refreshes each time it returns
 * to the foreground. Each task fetches a string from HttpData in the background, then in
 * onPostExecute checks error_code for "SUCCESS" and writes into its own views. The market list
 * task feeds the near-order count task, the address task rewrites the village in the shared
 * UserInfo singleton and the title, and the user detail task fills the fields that the personal
 * center tap forwards.
 */
package com.calnerix.vegetablemarket.take.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.AddressBean;
import com.calnerix.vegetablemarket.bean.UserBean;
import com.calnerix.vegetablemarket.take.bean.SurroundingOorderBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配送员个人中心, 用户名， rank
 */
public class TakeHomeActivity extends BaseTakeActivity {
	private static final String TAG = "TakeHomeActivity";
	/**
	 * Completed count, praise count and rank text, written by GetIsOkCountTask, GetUserDetailTask
	 * and GetUserRankTask respectively.
	 */
	private TextView takeTime, likeTime, rank;

	/**
	 * Today, week and month earnings, filled only by GetUserWalletTask.
	 */
	private TextView dayMoney, weekMoney, monthMoney;
	/**
	 * Profile from the last successful GetUserDetailTask; null until then.
	 */
	private UserBean user;
	private ImageView avatar;
	private TextView name, orderCount;
	private ImageLoader imageLoader;
	/**
	 * userUrl through IDCardFUrl are copied from the profile in GetUserDetailTask and forwarded as
	 * extras when the personal center row is tapped; they stay null before the first successful
	 * load.
	 */
	private String userUrl; // 头像url
	private String userName; // 用户名
	private String userPhone; // 手机号
	private String IDCardZUrl; // 身份证照片url
	private String IDCardFUrl;// 身份证照片url
	/**
	 * First entry of the last non-empty address list; its location fields are pushed into
	 * UserInfo.
	 */
	private AddressBean localAddressBean;
	/**
	 * Replaced with a fresh list only when the address response carries entries, so an empty or
	 * failed response leaves the previous list in place.
	 */
	private List<AddressBean> mListAddressBean = new ArrayList<AddressBean>();
	/**
	 * Address page number, sent with a page size of 10; nothing here changes it from 1.
	 */
	private int currentPage = 1;
	private TextView take_daiqu_count, take_daisong_count;
	/**
	 * Badge counts taken from the length of each list's modelList array.
	 */
	private int daiquCount;
	private int daisongcount;
	private String todayStr; // 当前日期
	private SharedPreferences pref;
	private String marketId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_home);
		// Reads marketId from the "market" preferences file, with an empty string when the key is
		// absent.
		pref = App.getContext().getSharedPreferences("market",
				Context.MODE_PRIVATE);
		marketId = pref.getString("marketId", "");
		Log.i("tag", UserInfo.getInstance().getExpVillageName()
				+ "---UserInfo.getInstance().getExpVillageName()-----");
		imageLoader = ImageLoader.getInstance();
		// The title starts from the village cached in UserInfo; GetExpAddressList may replace it
		// later.
		initTitle(UserInfo.getInstance().getExpVillageName());
		// The base class back button is hidden on this screen, and the right title button gets its
		// own background and closes the screen when tapped.
		btBack.setVisibility(View.GONE);
		action_right = (Button) findViewById(R.id.take_public_title_action_right);
		action_right.setBackgroundResource(R.drawable.qiehuan);
		action_right.setVisibility(View.VISIBLE);
		action_right.setOnClickListener(this);
		avatar = (ImageView) findViewById(R.id.avatar);
		name = (TextView) findViewById(R.id.name);
		takeTime = (TextView) findViewById(R.id.take_times);
		likeTime = (TextView) findViewById(R.id.like_times);
		rank = (TextView) findViewById(R.id.rank);

		dayMoney = (TextView) findViewById(R.id.day_money);
		weekMoney = (TextView) findViewById(R.id.week_money);
		monthMoney = (TextView) findViewById(R.id.mouth_money);
		orderCount = (TextView) findViewById(R.id.order_nums);
		take_daiqu_count = (TextView) findViewById(R.id.take_daiqu_count);
		take_daisong_count = (TextView) findViewById(R.id.take_daisong_count);
		// Every clickable row routes to onClick on this activity, which dispatches by view id.
		findViewById(R.id.personal_taker).setOnClickListener(this);
		findViewById(R.id.my_wallet_lv).setOnClickListener(this);
		findViewById(R.id.wait_send_home).setOnClickListener(this);
		findViewById(R.id.wait_get_home).setOnClickListener(this);
		findViewById(R.id.history_send).setOnClickListener(this);
		findViewById(R.id.surrounding_market).setOnClickListener(this);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// Gives a zero-padded yyyy-MM-dd string. It is computed here and again on resume.
		todayStr = formatter.format(curDate);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the page session that StatService.onResume opens in onResume.
		StatService.onPause(this);
	}

	public void onClick(View v) {
		// The base class handles the click first; the switch below acts only on this screen's ids
		// and ignores any others.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.personal_taker:
			// Extras come from GetUserDetailTask; a tap before it finishes sends null values.
			Intent intent = new Intent(this, PersonalCenterActivity.class);
			intent.putExtra("userUrl", userUrl);
			intent.putExtra("name", userName);
			intent.putExtra("phone", userPhone);
			intent.putExtra("zurl", IDCardZUrl);
			intent.putExtra("furl", IDCardFUrl);
			startActivity(intent);
			break;
		case R.id.my_wallet_lv:
			startActivity(new Intent(this, WalletTakeActivity.class));
			break;
		case R.id.wait_get_home:
			startActivity(new Intent(this, TobeTakenActivity.class));
			break;
		case R.id.wait_send_home:
			startActivity(new Intent(this, WaitSendActivity.class));
			break;
		case R.id.history_send:
			// Records one event with count 1 in the statistics library before opening the history
			// screen.
			StatService.onEvent(this, "history_send_TakeHomeActivity",
					"历史_带菜端主页", 1);
			startActivity(new Intent(this, HistorySendActivity.class));
			break;
		case R.id.surrounding_market:
			startActivity(new Intent(this, SurroundingMarketActivity.class));
			break;
		case R.id.take_public_title_action_right:

			 // Closes this screen instead of starting another, returning to whatever activity lies
			 // below it in the back stack.
			 finish();

			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// Each resume creates fresh task instances, because an AsyncTask instance can run only
		// once. Each result arrives on its own and updates only its own views, so the figures may
		// appear in any order.
		new GetUserRankTask().execute();
		new GetUserWalletTask().execute();
		// Sends the user id with a fixed status code; the returned count fills takeTime.
		new GetIsOkCountTask().execute(UserInfo.getInstance().getUserId(), "09");
		// Launched before the initTitle call below, but its result arrives later, so the title can
		// change a second time when the address list comes back.
		new GetExpAddressList().execute();
		initTitle(UserInfo.getInstance().getExpVillageName());
		// The pickup list is filtered by todayStr, which is recomputed here on every resume.
		// The delivery list below passes "" in that slot.
		todayStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
		// The four arguments map in order onto id, disSta, disRule and sta in
		// GetOrederDaiquListTask.
		new GetOrederDaiquListTask().execute(UserInfo.getInstance().getUserId(),
				"01", todayStr, "01");
		new GetOrderDaisongListTask().execute(UserInfo.getInstance().getUserId(),
				"02", "", "01");// 待送列表
		// Refreshes the profile on each resume, so the avatar, name and forwarded extras follow
		// the latest server data.
		new GetUserDetailTask().execute();
		// Asks for the first page of up to 50 markets near the current village, with empty
		// keyword, name and type; the result chains into GetNearOrderCountTask.
		new GetMarketNearVillageTask().execute(UserInfo.getInstance()
				.getExpVillageId(), "", "", "", "1", "50");

	}

	public class GetExpAddressList extends AsyncTask<String, String, String> {
		String result;

		@Override
		protected String doInBackground(String... params) {
			// Fetches page currentPage with 10 entries per page for the current user.
			String result = HttpData.getExpAddressList(UserInfo.getInstance()
					.getUserId(), String.valueOf(currentPage), "10");
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// A null or empty body leaves the title and UserInfo untouched.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject,
								"modelList");
						// A non-empty array replaces the whole list; every field is read with ""
						// passed as its fallback.
						if (jsonArray.length() > 0) {

							mListAddressBean = new ArrayList<AddressBean>();

							for (int i = 0; i < jsonArray.length(); i++) {
								AddressBean bean = new AddressBean();
								bean.setAddress(JSONUtils.getString(
										jsonArray.getJSONObject(i), "address", ""));
								bean.setVillageName(JSONUtils.getString(
										jsonArray.getJSONObject(i), "village_name",
										""));
								bean.setCity(JSONUtils.getString(
										jsonArray.getJSONObject(i), "city_name", ""));
								bean.setCountyName(JSONUtils.getString(
										jsonArray.getJSONObject(i), "county_name", ""));
								bean.setProvinceName(JSONUtils.getString(
										jsonArray.getJSONObject(i), "province_name",
										""));
								bean.setFlag(JSONUtils.getString(
										jsonArray.getJSONObject(i), "default_flag",
										""));
								bean.setName(JSONUtils.getString(
										jsonArray.getJSONObject(i), "consignee", ""));
								bean.setMobile(JSONUtils.getString(
										jsonArray.getJSONObject(i), "mobile", ""));
								bean.setId(JSONUtils.getString(
										jsonArray.getJSONObject(i), "id", ""));
								bean.setUserId(JSONUtils.getString(
										jsonArray.getJSONObject(i), "user_id", ""));
								bean.setVillageId(JSONUtils.getString(
										jsonArray.getJSONObject(i), "village_id", ""));
								mListAddressBean.add(bean);
							}
						}
					}

					Log.e(TAG, "mListAddressBean.size()=-="
							+ mListAddressBean.size());
					// This block also runs when error_code is not SUCCESS, and then reapplies a
					// list kept from an earlier resume. Only the first address is used: its city,
					// county, village name and id go into the UserInfo singleton, which onResume
					// reads for the title and the nearby market query.
					if (mListAddressBean != null && mListAddressBean.size() != 0) {
						localAddressBean = mListAddressBean.get(0);
						UserInfo.getInstance().setExpCityName(
								localAddressBean.getCity());
						UserInfo.getInstance().setExpCountyName(
								localAddressBean.getCountyName());
						UserInfo.getInstance().setExpVillageName(
								localAddressBean.getVillageName());
						UserInfo.getInstance().setExpVillageId(
								localAddressBean.getVillageId());
						initTitle(UserInfo.getInstance().getExpVillageName());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	private class GetIsOkCountTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Parameters are read by position: user id first, status code second.
			String disId = params[0];
			String sta = params[1];

			return HttpData.getIsOkCount(disId, sta);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				Log.e("TAG", "okcount==" + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						// A missing count falls back to 0, so takeTime shows "0" rather than
						// keeping old text.
						int count = JSONUtils.getInt(jsonObject, "count", 0);
						takeTime.setText("" + count);

					}

				} catch (JSONException e) {
					// Malformed JSON is only logged; takeTime keeps its previous text.
					e.printStackTrace();
				}

			}
		}

	}

	/**
	 * 获取小区的边缘市场信息
	 * 
	 */
	private class GetMarketNearVillageTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String word = params[1];
			String marketName = params[2];
			String type = params[3];
			String no = params[4];
			String count = params[5];
			// The six parameters pass straight through; the two trailing "0" arguments are the
			// same on every call.
			return HttpData.getMarketList(id, word, marketName, type, no, count,
					"0", "0");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						List<SurroundingOorderBean> list = new ArrayList<SurroundingOorderBean>();
						JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject,
								"modelList");
						// An empty market list stops here and no order count request is made, so
						// orderCount keeps its earlier text.
						if (jsonArray.length() > 0) {// 边缘市场数据
							SurroundingOorderBean bean;
							JSONObject object;
							for (int i = 0, len = jsonArray.length(); i < len; i++) {
								object = jsonArray.getJSONObject(i);

								bean = new SurroundingOorderBean();
								bean.setAddress(JSONUtils.getString(object, "address", ""));
								bean.setCityId(JSONUtils.getString(object, "city_id", ""));
								bean.setCityName(JSONUtils.getString(object, "city_name", ""));
								bean.setContact(JSONUtils.getString(object, "contact", ""));
								bean.setContactTel(JSONUtils.getString(object, "contact_tel", ""));
								bean.setCountyId(JSONUtils.getString(object, "county_id", ""));
								bean.setCountyName(JSONUtils.getString(object, "county_name", ""));
								bean.setCreateDate(JSONUtils.getString(object, "create_date", ""));
								bean.setCreateUserId(JSONUtils.getString(object, "create_user_id", ""));
								bean.setHotSearch(JSONUtils.getString(object, "hot_search", ""));
								bean.setId(JSONUtils.getString(object, "id", ""));
								bean.setLat(JSONUtils.getString(object, "lat", ""));
								bean.setLng(JSONUtils.getString(object, "lng", ""));
								bean.setMarketName(JSONUtils.getString(object, "market_name", ""));
								bean.setmType(JSONUtils.getString(object, "mtype", ""));
								bean.setOrderNum(JSONUtils.getString(object, "orderNum", ""));
								bean.setPics(JSONUtils.getString(object, "pics", ""));
								bean.setProvinceId(JSONUtils.getString(object, "province_id", ""));
								bean.setProvinceName(JSONUtils.getString(object, "province_name", ""));
								bean.setSortNum(JSONUtils.getString(object, "sort_num", ""));
								bean.setUpdateUserId(JSONUtils.getString(object, "update_user_id", ""));
								bean.setUpdateDate(JSONUtils.getString(object, "updte_date", ""));
								// distance_num is read as an int with 0 as the fallback; every
								// other field is kept as a string.
								bean.setDistanceNum(JSONUtils.getInt(object, "distance_num", 0));
								bean.setId(JSONUtils.getString(object, "id", ""));
								list.add(bean);
							}
							// Joins market ids with the three-character separator quote, comma,
							// quote: ids 11, 12 and 13 become 11","12","13, with no quote added at
							// either end.
							StringBuilder sb = new StringBuilder();
							for (int i = 0; i < list.size(); i++) {
								if (i == list.size() - 1) {
									sb.append(list.get(i).getId());
								} else {
									sb.append(list.get(i).getId()).append("\"").append(",").append("\"");
								}

							}
							new GetNearOrderCountTask().execute(sb.toString());
						}
					} else {
						JSONUtils.getString(jsonObject, "error_msg", "");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				// Only a null or empty body shows the network message; a non-SUCCESS code shows
				// nothing.
				showMsg(R.string.unstabitily_network);
			}
		}

	}

	/**
	 * 获取边缘市场 订单数目
	 * 
	 */
	private class GetNearOrderCountTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Receives the joined id string built in GetMarketNearVillageTask.
			String markrtsId = params[0];
			return HttpData.getNearOrderCount(markrtsId);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty body, an empty error code and any code other than SUCCESS all show a
			// failure message; only SUCCESS touches orderCount.
			if (TextUtils.isEmpty(result)) {
				showMsg("请求失败！");
			} else {
				try {
					JSONObject o = new JSONObject(result);
					String resultCode = o
							.optString("error_code");
					if (TextUtils.isEmpty(resultCode)) {
						showMsg("请求失败");
					} else if (resultCode.equals("SUCCESS")) {
						// optString returns an empty string for a missing key, so in that case the
						// label reads just 单.
						String count = o.optString("count");
						orderCount.setText(count + "单");
					} else {
						showMsg("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * 获取代送列表 代送数目
	 * 
	 */
	private class GetOrderDaisongListTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String disId = params[0];
			String disSta = params[1];
			String disRule = params[2];
			String sta = params[3];
			// Parameters pass through by position to HttpData.getOrderDaisong.
			return HttpData.getOrderDaisong(disId, disSta, disRule, sta);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						// modelList is read as a string and parsed again; an absent or empty value
						// makes new JSONArray throw, which the catch below logs, leaving the badge
						// as it was.
						String modelList = JSONUtils.getString(jsonObject,
								"modelList", "");
						daisongcount = new JSONArray(modelList).length();
						// Three entries show the badge with the text 3, zero hides it, and a
						// non-SUCCESS code hides it too.
						if (daisongcount > 0) {
							take_daisong_count.setVisibility(View.VISIBLE);
							take_daisong_count.setText(daisongcount + "");
						} else {
							if (take_daisong_count.getVisibility() == View.VISIBLE) {
								take_daisong_count.setVisibility(View.GONE);
							}
						}
					} else {
						take_daisong_count.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取代取列表 代取数目
	 * 
	 */
	private class GetOrederDaiquListTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String id = params[0];
			String disSta = params[1];
			String disRule = params[2];
			String sta = params[3];
			return HttpData.getOrderAllList(id, disSta, disRule, sta);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismisses the base class progress dialog whatever the outcome, before the body is
			// checked.
			dismissProgressDialog();
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (JSONUtils.getString(jsonObject, "error_code", "")
							.equals("SUCCESS")) {
						String jsonStr = JSONUtils.getString(jsonObject,
								"modelList", "");
						// The array is parsed once for this log and again for the count.
						Log.i("111", "-daiqu,count=" + new JSONArray(jsonStr));
						// Same badge rule as the delivery task: a positive length shows the
						// number, zero or a non-SUCCESS code hides the badge, and a parse error
						// leaves it unchanged.
						daiquCount = new JSONArray(jsonStr).length();
						if (daiquCount > 0) {
							take_daiqu_count.setVisibility(View.VISIBLE);
							take_daiqu_count.setText(daiquCount + "");
						} else {
							if (take_daiqu_count.getVisibility() == View.VISIBLE) {
								take_daiqu_count.setVisibility(View.GONE);
							}

						}

					} else {
						take_daiqu_count.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetUserDetailTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Loads the profile for the user id held in UserInfo.
			return HttpData.getUserDetail(UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (TextUtils.isEmpty(result)) {
				showMsg("请求失败！");
			} else {
				try {
					JSONObject o = new JSONObject(result);
					String resultCode = o
							.optString("error_code");
					if (TextUtils.isEmpty(resultCode)) {
						showMsg("请求失败");
					} else if (resultCode.equals("SUCCESS")) {
						// model arrives as an array in string form; only its first element is
						// parsed into UserBean, and an empty array leaves every profile view and
						// field unchanged.
						JSONArray array = new JSONArray(o.optString("model"));
						if (array != null && array.length() > 0) {
							user = new UserBean().parse(array.optString(0));
							name.setText(user.getRealname());
							likeTime.setText(user.getGood_cnt());
							// These copies are what onClick forwards to PersonalCenterActivity.
							userUrl = user.getUser_photo();
							userName = user.getRealname();
							userPhone = user.getMobile();
							IDCardZUrl = user.getIdZPhotoUrl();
							IDCardFUrl = user.getIdFPhotoUrl();

							// Initializes the image loader with default settings before each
							// display call.
							imageLoader.init(ImageLoaderConfiguration
									.createDefault(getApplicationContext()));
							// Draws the avatar through a rounded-corner displayer with radius
							// 1000.
							imageLoader
									.displayImage(
											user.getUser_photo(),
											avatar,
											new DisplayImageOptions.Builder()
													.displayer(
															new RoundedBitmapDisplayer(
																	1000))
													.build());
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}

	private class GetUserRankTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			return HttpData.getUserRank(UserInfo.getInstance().getUserId());
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				// The two failure texts differ only by the full-width exclamation mark: it appears
				// for an empty body, not for a bad error code.
				showMsg("请求失败！");
			} else {
				try {
					JSONObject o = new JSONObject(result);
					String resultCode = o
							.optString("error_code");
					if (TextUtils.isEmpty(resultCode)) {
						showMsg("请求失败");
					} else if (resultCode.equals("SUCCESS")) {
						// A missing ranking field gives an empty string, so the label reads 第位.
						String ranking = o.optString("ranking");
						rank.setText("爱心好邻居排名  第" + ranking + "位");
					} else {
						showMsg("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private class GetUserWalletTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... arg0) {
			// Requests page 1 with 10 entries; only the three totals at the top level of the reply
			// are read here.
			return HttpData.getUserBalances(UserInfo.getInstance().getUserId(),
					"1", "10");
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (TextUtils.isEmpty(result)) {
				showMsg("请求失败！");
			} else {
				try {
					JSONObject o = new JSONObject(result);
					String resultCode = o
							.optString("error_code");
					if (TextUtils.isEmpty(resultCode)) {
						showMsg("请求失败");
					} else if (resultCode.equals("SUCCESS")) {
						String t_week_money = o.optString("t_week_money");
						String t_month_money = o.optString("t_month_money");
						String t_today_money = o.optString("t_today_money");
						Log.i("222", "===t_week_money=" + t_week_money + "===t_today_money="+ t_today_money+"t_month_money"+t_month_money);
						// Each total is converted with Float.valueOf; a missing field becomes ""
						// and throws NumberFormatException, caught below. Views are set in the
						// order day, week, month, so a missing week total leaves the day updated
						// but week and month showing their old text.
						dayMoney.setText(ChrisLeeUtils.formatMoney(Float.valueOf(t_today_money)));
						weekMoney.setText(ChrisLeeUtils.formatMoney(Float.valueOf(t_week_money)));
						monthMoney.setText(ChrisLeeUtils.formatMoney(Float.valueOf(t_month_money)));
					} else {
						showMsg("请求失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					// A non-numeric total is logged like a JSON error, and no message is shown.
					e.printStackTrace();
				}
			}
		}
	}

}
