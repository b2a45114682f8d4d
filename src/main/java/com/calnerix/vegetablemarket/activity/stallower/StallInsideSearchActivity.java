/*
 * Runs a product search inside one stall. Typing in the search box fetches keyword suggestions for
 * the stall whose id arrives as the "onwerId" extra. Picking a suggestion, picking a history entry
 * or pressing the search button runs a product search, and its results fill the grid. Each path
 * sets the visibility of the history panel, suggestion list, result grid and cancel/back controls
 * by hand, while isSearch and isEditEmpty keep the text watcher and the cancel button in step.
 * Location and city are read once from the "lonandlatitude" preferences and passed to every
 * product search. The cart badge is reloaded on resume and whenever the product adapter calls back
 * through its static shoppingCartNumSet hook.
 */
package com.calnerix.vegetablemarket.activity.stallower;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
import com.calnerix.vegetablemarket.adapter.SearchHistoryAdapter;
import com.calnerix.vegetablemarket.adapter.stallower.MyStallInSearchDetailAdapter;
import com.calnerix.vegetablemarket.adapter.stallower.StallKeyWordAdapter;
import com.calnerix.vegetablemarket.bean.stallower.SearchBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's cart callback, so a cart change made from a result cell reloads both
 * the results and the badge.
 */
public class StallInsideSearchActivity extends BaseActivity implements
		MyStallInSearchDetailAdapter.IShoppingCartNumSet {

	private ImageButton ibBack;
	private TextView tvCancle;
	private EditText etSearch;
	private ImageView ivDel;
	private ImageButton ibShoppingCart;
	private TextView tvVegetableNum;
	private RelativeLayout rlNothing;
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Coordinates and city default to "" when the preferences hold no value; they are passed
	 * unchanged to every search.
	 */
	private String lng;
	private String lat;
	private String cityname;
	private GridView gvVegatables; // 商品显示gridview
	private RelativeLayout rlHistorySearch;
	private LinearLayout llHistorySearch;

	private ListView lvHistorySearch;
	private Button btnClearHistory;
	private MyStallInSearchDetailAdapter myStallDetailAdapter;
	private static final String TAG = "StallInsideSearchActivity";
	/**
	 * Replaced by the parsed list after each product search, so it may become null when parsing
	 * yields nothing.
	 */
	private List<SearchBean> productBeans = new ArrayList<SearchBean>();
	private int page_no = 0;
	private String page_count = "10";
	/**
	 * Passed as the second argument of refreshUi; set true before searches started from onResume
	 * and from the history or suggestion lists.
	 */
	private boolean isClear = true;
	/**
	 * True while the search box is empty; onClick uses it to decide whether the cancel/search
	 * button closes the screen or runs a search.
	 */
	private boolean isEditEmpty = true;
	private LinearLayout llSearchInfo;
	private View view;
	/**
	 * Stall owner id from the launching intent; null if the extra is absent. Used by the result
	 * adapter and the keyword lookup.
	 */
	private String onwerId;
	private ListView lvKeyWords;
	private List<StallKeyWordBean> keyWordBeans = new ArrayList<StallKeyWordBean>();
	private String keyword;
	// 搜索历史adapter
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Set just before the text is changed in code, so the next afterTextChanged skips the
	 * suggestion lookup once and then resets the flag.
	 */
	private boolean isSearch = false;
	private JSLoadingDialog loadingDialog;

	public static final String ACTION_REFRUSH_STALL_INSEARCH_DETAIL = "action_refrush_stall_insearch_detail";

	private String catalog_id;
	private String sort_id;
	private StallKeyWordAdapter stallKeyWordAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stall_inside_search);
		// getStringExtra returns null when the key is missing.
		onwerId = getIntent().getStringExtra("onwerId");
		loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);
		// peekDecorView can return null, so onPause checks for null before using this view.
		view = getWindow().peekDecorView();
		SharedPreferences sh = getSharedPreferences("lonandlatitude",
				Activity.MODE_PRIVATE);
		lat = sh.getString("lat", "");
		lng = sh.getString("lon", "");
		cityname = sh.getString("city", "");
		// Static hook: the most recently created instance receives cart callbacks until onDestroy
		// clears it.
		MyStallInSearchDetailAdapter.shoppingCartNumSet = this;
		initAllViews();
	}

	// 刷新商品的广播接收者
	private BroadcastReceiver refrushVegetable = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};

	/**
	 * 注册广播接收
	 */
	private void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter
				.addAction(ACTION_REFRUSH_STALL_INSEARCH_DETAIL);
		registerReceiver(refrushVegetable, myIntentFilter);
	}

	private void initAllViews() {
		tvCancle = (TextView) findViewById(R.id.tv_cancle);
		ivDel = (ImageView) findViewById(R.id.iv_del);
		etSearch = (EditText) findViewById(R.id.et_search);
		ibBack = (ImageButton) findViewById(R.id.ib_back);
		rlNothing = (RelativeLayout) findViewById(R.id.rl_nothing);
		llHistorySearch = (LinearLayout) findViewById(R.id.ll_history_search);
		rlHistorySearch = (RelativeLayout) findViewById(R.id.rl_history_search);
		lvHistorySearch = (ListView) findViewById(R.id.lv_history_search);
		btnClearHistory = (Button) findViewById(R.id.btn_clean_history);
		ibShoppingCart = (ImageButton) findViewById(R.id.ib_shopping_cart);
		tvVegetableNum = (TextView) findViewById(R.id.tv_shopping_cart_tip);
		gvVegatables = (GridView) findViewById(R.id.gv_vegetables_search);
		myStallDetailAdapter = new MyStallInSearchDetailAdapter(this,
				productBeans, onwerId);
		gvVegatables.setAdapter(myStallDetailAdapter);
		// Starts the grid from the empty list before any search returns.
		myStallDetailAdapter.refreshUi(productBeans, true);
		llSearchInfo = (LinearLayout) findViewById(R.id.ll_search_info);
		lvKeyWords = (ListView) findViewById(R.id.lv_result_search);
		stallKeyWordAdapter = new StallKeyWordAdapter(this, keyWordBeans);
		lvKeyWords.setAdapter(stallKeyWordAdapter);
		stallKeyWordAdapter.refrushKeys(keyWordBeans);

		// Suggestion click shows the result grid, records the suggestion's name in search history
		// and runs a product search for it.
		lvKeyWords.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isSearch = true;
				llSearchInfo.setVisibility(View.GONE);
				tvCancle.setVisibility(View.GONE);
				lvKeyWords.setVisibility(View.GONE);
				ibBack.setVisibility(View.VISIBLE);
				gvVegatables.setVisibility(View.VISIBLE);
				rlHistorySearch.setVisibility(View.GONE);
				rlHistorySearch.setVisibility(View.GONE);
				// setText fires afterTextChanged at once, and the isSearch flag set above keeps
				// that from starting another keyword lookup.
				etSearch.setText(keyWordBeans.get(position).getName());
				if (!TextUtils.isEmpty(etSearch.getText().toString())) {
					UserInfo.getInstance().addSearchHistory(
							etSearch.getText().toString());
				}
				historyAdapter.setData(UserInfo.getInstance().getSearchHistory());
				isClear = true;
				new foodSearchTask().execute(lng, lat, etSearch.getText()
						.toString());
				hideKeys();
			}
		});

		// Forces the soft keyboard open on touch and returns false, so the EditText still handles
		// focus and cursor placement.
		etSearch.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
		           boolean bool = imm.showSoftInput(v,InputMethodManager.SHOW_FORCED);
		           if (bool) {
		           } else {// 是否显示，再次点击显示
		              imm.showSoftInput(etSearch, InputMethodManager.SHOW_FORCED);
		           }
				return false;
			}
		});
		etSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text change hides the "nothing found" view left by an earlier empty search.
				if (rlNothing.getVisibility() == View.VISIBLE) {
					rlNothing.setVisibility(View.GONE);
				}
				// An emptied box returns to history mode; the button reads "取消" and will close the
				// screen.
				if (TextUtils.isEmpty(etSearch.getText().toString())) {
					tvCancle.setText("取消");
					isEditEmpty = true;
					llSearchInfo.setVisibility(View.VISIBLE);
					lvKeyWords.setVisibility(View.GONE);
					tvCancle.setVisibility(View.VISIBLE);
					ibBack.setVisibility(View.GONE);
					rlHistorySearch.setVisibility(View.VISIBLE);
					llHistorySearch.setVisibility(View.VISIBLE);
				} else {
					// Text typed by the user switches to suggestion mode with a "搜索" button and
					// requests suggestions for the current text.
					if (!isSearch) {
						tvCancle.setText("搜索");
						isEditEmpty = false;
						tvCancle.setVisibility(View.VISIBLE);
						llSearchInfo.setVisibility(View.GONE);
						lvKeyWords.setVisibility(View.VISIBLE);
						rlHistorySearch.setVisibility(View.GONE);
						llHistorySearch.setVisibility(View.GONE);
						keyword = s.toString();
						if (lvKeyWords.getVisibility() == View.VISIBLE) {
							new KeyWordSearchInStallTask().execute(s
									.toString());
						}
					} else {
						// Text set in code is consumed here, so the following keystroke looks up
						// suggestions again.
						isSearch = false;
					}
				}
			}
		});
		
		historyAdapter = new SearchHistoryAdapter(this);
		lvHistorySearch.setAdapter(historyAdapter);
		// History data is only handed to the adapter when there is at least one entry.
		if (UserInfo.getInstance().getSearchHistory() != null
				&& UserInfo.getInstance().getSearchHistory().size() > 0) {
			historyAdapter.setData(UserInfo.getInstance().getSearchHistory());
		}
		lvHistorySearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				isSearch = true;
				llSearchInfo.setVisibility(View.GONE);
				tvCancle.setVisibility(View.GONE);
				lvKeyWords.setVisibility(View.GONE);
				ibBack.setVisibility(View.VISIBLE);
				gvVegatables.setVisibility(View.VISIBLE);
				rlHistorySearch.setVisibility(View.GONE);
				rlHistorySearch.setVisibility(View.GONE);
				// Copies the history into a list so the clicked position can index it; this relies
				// on the adapter listing entries in the same order. Unlike a suggestion click,
				// this does not add the entry to history again.
				List<String> historys = new ArrayList<String>(UserInfo
						.getInstance().getSearchHistory());
				etSearch.setText(historys.get(position));
				isClear = true;
				new foodSearchTask().execute(lng, lat, etSearch.getText()
						.toString());
				hideKeys();
			}
		});

		// All five controls share the onClick dispatcher below, which switches on the view id.
		tvCancle.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		ibBack.setOnClickListener(this);
		btnClearHistory.setOnClickListener(this);
		ibShoppingCart.setOnClickListener(this);
	}

	/**
	 * Each resume resets paging and the clear flag, reruns the search with the current text (empty
	 * on first launch) and reloads the cart count.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		page_no = 0;
		isClear = true;
		new foodSearchTask().execute(lng, lat, etSearch.getText().toString());
		new GetShopPingCountAsyncTask().execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses the decor view captured in onCreate; skipped when it was null then.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static hook only if it still points here, so a newer instance's registration
		// is kept.
		if (MyStallInSearchDetailAdapter.shoppingCartNumSet == this) {
			MyStallInSearchDetailAdapter.shoppingCartNumSet = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_cancle:
			// An empty box makes the button act as cancel and close the screen; otherwise it saves
			// non-empty text to history and searches.
			if (isEditEmpty) {
				rlHistorySearch.setVisibility(View.VISIBLE);
				llHistorySearch.setVisibility(View.VISIBLE);
				finish();
			} else {
				llSearchInfo.setVisibility(View.GONE);
				tvCancle.setVisibility(View.GONE);
				lvKeyWords.setVisibility(View.GONE);
				ibBack.setVisibility(View.VISIBLE);
				gvVegatables.setVisibility(View.VISIBLE);
				rlHistorySearch.setVisibility(View.GONE);
				rlHistorySearch.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(etSearch.getText().toString())) {
					UserInfo.getInstance().addSearchHistory(
							etSearch.getText().toString());
				}
				// Logged at error level only as a trace of the history size.
				Log.e(TAG, "history size==="
						+ UserInfo.getInstance().getSearchHistory().size());
				historyAdapter.setData(UserInfo.getInstance().getSearchHistory());
				new foodSearchTask().execute(lng, lat, etSearch.getText()
						.toString());
				hideKeys();
			}
			break;
		case R.id.iv_del:
			etSearch.setText("");
			break;
		case R.id.btn_clean_history:
			// Clearing passes null to the history setter and then reloads the adapter from the
			// getter.
			UserInfo.getInstance().setSearchHistory(null);
			historyAdapter.setData(UserInfo.getInstance().getSearchHistory());
			break;
		case R.id.ib_shopping_cart:
			intent.setClass(this, NewShoppingCartActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Adapter callback after a cart change: reruns the current search without resetting isClear,
	 * then reloads the badge.
	 */
	@Override
	public void setShoppingCartNum() {
		new foodSearchTask().execute(lng, lat, etSearch.getText()
				.toString());
		new GetShopPingCountAsyncTask().execute();//刷新购物车
	}

	void hideKeys() {
		// Reads the decor view afresh, unlike onPause, which uses the one captured in onCreate.
		View view =  getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Callers pass (lng, lat, text); doInBackground forwards the three values by position to
	 * HttpData.foodSearch together with the user id and city.
	 */
	private class foodSearchTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String lat = params[0];
			String lng = params[1];
			String food_name = params[2];

			return HttpData.foodSearch(lat, lng, food_name, UserInfo
					.getInstance().getUserId(), cityname);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is dismissed in onPostExecute whatever the outcome.
			loadingDialog.show();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			// A null or empty response leaves the grid and the empty-state view as they were, with
			// no message.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject object = new JSONObject(result);
					productBeans = SearchBean.newParser(object);
					myStallDetailAdapter.refreshUi(productBeans,
							StallInsideSearchActivity.this.isClear);
					// The empty-state view shows when parsing gives null or zero items; for
					// example, three items hide it.
					if (productBeans == null || productBeans.size() == 0) {
						rlNothing.setVisibility(View.VISIBLE);
					} else {
						rlNothing.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// A JSON failure is only logged; the dialog was already dismissed above.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Reloads the cart count, reading the location from preferences again on the background
	 * thread.
	 */
	class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... urls) {
			SharedPreferences sp = getSharedPreferences("lonandlatitude",
					Activity.MODE_PRIVATE);
			return HttpData.getShopPingCount(UserInfo.getInstance().getUserId(),
					sp.getString("lon", ""), sp.getString("lat", ""));
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty response shows the network-error toast and leaves the badge unchanged.
			if (TextUtils.isEmpty(result)) {
				Toast.makeText(StallInsideSearchActivity.this, getResources().getString(R.string.net_exception),
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					JSONObject jsonObject = new JSONObject(result);
					String error_msg = JSONUtils.getString(jsonObject,
							"error_msg", "");
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					// Only a "SUCCESS" code touches the badge. The badge shows only for a
					// logged-in user with a count above zero: a count of 3 shows "3", while a
					// count of 0 or a missing count hides it.
					if (error_code.equals("SUCCESS")) {
						int s = JSONUtils.getInt(jsonObject, "count", 0);
						Log.i("cart", "--pp=" + s);
						if (!TextUtils.isEmpty(UserInfo
								.getInstance().getUserId()) && s > 0) {
							tvVegetableNum.setVisibility(View.VISIBLE);
							tvVegetableNum.setText(s + "");
						} else {
							tvVegetableNum.setVisibility(View.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	
	/**
	 * Fetches keyword suggestions for the stall; started from afterTextChanged for text the user
	 * types.
	 */
	private class KeyWordSearchInStallTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			String keyword = params[0];
			return HttpData.searchInStallByKeyWord(keyword, onwerId);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			loadingDialog.dismiss();
			if(result == null || result.isEmpty()){
				return;
			}
			try {
				// parse returns null unless the response succeeded with a non-empty modelList; in
				// that case the search info panel comes back and the list is hidden.
				keyWordBeans = StallKeyWordBean.parse(result);
				if(keyWordBeans != null && keyWordBeans.size() > 0){
					llSearchInfo.setVisibility(View.GONE);
					lvKeyWords.setVisibility(View.VISIBLE);
					stallKeyWordAdapter.refrushKeys(keyWordBeans);
				}else{
					llSearchInfo.setVisibility(View.VISIBLE);
					lvKeyWords.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
