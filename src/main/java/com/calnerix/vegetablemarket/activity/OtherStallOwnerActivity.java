/*
 * Lists other stall owners in the current market who sell the same product, fetching them a page
 * at a time and letting the user pick one. onCreate reads the market id from the app and the
 * product ids from the launching intent, then initView binds the adapter and requests page 1.
 * Pull-to-refresh resets to page 1, and load-more asks for the next page while the server's total
 * exceeds what has been requested. GetSellerSameProductTask fetches in the background, parses each
 * seller and its products, and passes the batch to the adapter on the UI thread. Picking a row
 * broadcasts the chosen seller and product ids and closes the screen.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.OtherStallownerAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.OtherTanzhuBean;
import com.calnerix.vegetablemarket.bean.ProductBean;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * *@description 相同菜品其他摊主
 * 
 */
public class OtherStallOwnerActivity extends BaseActivity {
	/**
	 * Filled from the intent extras productid, code and upccode, each null if the intent lacks it.
	 * Only product_id is sent by the paging requests in initView.
	 */
	private String product_id, code, upc_code;
	private OtherStallownerAdapter otherStallownerAdapter;
	/**
	 * Total matching sellers from the last successful response's count field, 0 when the field is
	 * absent. onLoadMore compares it with page_no times page_count to decide whether another page
	 * exists.
	 */
	private int count;
	private XListView otherStallListView;
	private String marketId;
	/**
	 * Number of the most recently requested page, starting at 1. Refresh resets it to 1, and
	 * load-more increments it before sending the request.
	 */
	private int page_no = 1;
	/**
	 * Kept as a string because it is sent as a request parameter. onLoadMore parses it to an int
	 * for the page arithmetic.
	 */
	private String page_count = "10";
	/**
	 * Given to the adapter at construction. Item clicks read sellers and their products from it by
	 * list position.
	 */
	private List<OtherTanzhuBean> mList = new ArrayList<OtherTanzhuBean>();
	/**
	 * Passed to the adapter with each parsed page. It is true for the first load and for
	 * refreshes, and false for load-more.
	 */
	private boolean isClear = true;
	private SharedPreferences pref;
	private static final String TAG = "OtherStallOwnerActivity";
	/**
	 * Stays true until the first response arrives. While it is true, tasks show and then dismiss a
	 * progress dialog instead of stopping the list's refresh and load-more indicators.
	 */
	private boolean isFirstIn=true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_stallowner);
		pref = App.getContext().getSharedPreferences("market", MODE_PRIVATE);
		marketId = App.getInstance().getMarketId();
		Log.e("123", "marketId1111==" + marketId);

		Intent intent = getIntent();
		product_id = intent.getStringExtra("productid");
		code = intent.getStringExtra("code");
		upc_code = intent.getStringExtra("upccode");

		initView();

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void initView() {
		initTitle("其他摊主");
		otherStallListView = (XListView) findViewById(R.id.other_stall_listview);
		otherStallownerAdapter = new OtherStallownerAdapter(this, mList);
		otherStallListView.setAdapter(otherStallownerAdapter);
		// Requests the first page at once. The arguments go in the order marketId, product_id,
		// page number, page size, which is the order GetSellerSameProductTask.doInBackground
		// unpacks.
		final GetSellerSameProductTask firstTask = new GetSellerSameProductTask();
		firstTask.execute(marketId, product_id,
				String.valueOf(page_no), page_count);
		new Thread() {

			@Override
			public void run() {
				try {
					firstTask.get(100, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				} catch (TimeoutException e) {
					e.printStackTrace();
				}
			}
		}.start();
		otherStallListView.setPullRefreshEnable(true);
		otherStallListView.setPullLoadEnable(true);
		otherStallListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh starts over at page 1 and sets isClear, so the next parsed page reaches
				// the adapter with true.
				isClear = true;
				page_no = 1;
				new GetSellerSameProductTask().execute(marketId, product_id,
						String.valueOf(page_no), page_count);
			}

			@Override
			public void onLoadMore() {
				Log.i("tag", count + "------other-");
				// Example: with count 25, page_no 2 and page_count "10", 25 > 20, so page 3 is
				// requested. On the next pull, 25 > 30 fails and only the load-more indicator
				// stops.
				if (count > page_no * Integer.valueOf(page_count)) {
					isClear = false;
					page_no += 1;
					new GetSellerSameProductTask().execute(marketId, product_id,
							String.valueOf(page_no), page_count);
				} else {
					otherStallListView.stopLoadMore();
				}

			}
		});

		otherStallListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.i("tag", position + "==============");
				ProductBean bean = null;
				Intent intent = new Intent();
				// position is shifted down by one before indexing mList, so position 1 reads
				// mList.get(0). For a seller with one product, that product's id is sent. With two
				// or more products, the second product's id overwrites the first, and later
				// products are ignored.
				if (mList.get(position - 1).getProducts().size() >= 1) {
					bean = mList.get(position - 1).getProducts().get(0);
					intent.putExtra("id", bean.getId());// 相同菜品商品Id
				}

				if (mList.get(position - 1).getProducts().size() >= 2) {
					bean = mList.get(position - 1).getProducts().get(1);
					intent.putExtra("id", bean.getId());// 相同菜品商品Id
				}
				// A seller with no products leaves bean null. Nothing is broadcast and the screen
				// stays open.
				if (bean == null) {
					return;
				}
				Log.e("TAG", "bean.getId()===" + bean.getId());

				intent.putExtra("sellerId", mList.get(position - 1).getSeller_id());// 相同菜品商家Id
				// The chosen product id and seller id are sent as a broadcast with this action,
				// and the screen finishes right after sending it.
				intent.setAction("com.calnerix.vegetablemarket.refresh.vegetabledetails.action");
				sendBroadcast(intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Takes six positional parameters: code, page number, page size, market id, UPC code and
	 * product id. Its onPostExecute parses the sellers and their products the same way as
	 * GetSellerSameProductTask.
	 */
	public class GetSameProductList extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String code = params[0];
			String pageno = params[1];
			String pagecount = params[2];
			String marketid = params[3];
			String upccode = params[4];
			String productid = params[5];
			String json = HttpData.getSameProductList(code, pageno, pagecount,
					marketid, upccode, productid);
			return json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFirstIn){
				showProgressDialog("","正在查询相同菜品的其他摊主...");
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(isFirstIn){
				dismissProgressDialog();
				isFirstIn=false;
			}else{
			otherStallListView.stopRefresh();
			otherStallListView.stopLoadMore();
			}
			// A null or empty body is reported to the user with the unstable-network string.
			if (result != null && !result.isEmpty()) {
				try {
					Log.i("tag", "其他摊主" + result + "其他摊主");
					JSONObject jsonObject = new JSONObject(result);
					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						count = JSONUtils.getInt(jsonObject, "count", 0);
						JSONArray jsonArray = JSONUtils.getJSONArray(
								jsonObject, "modeList");
						if (jsonArray.length() > 0) {
							List<OtherTanzhuBean> list = new ArrayList<OtherTanzhuBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								OtherTanzhuBean bean = new OtherTanzhuBean();
								JSONObject jsonObject2 = jsonArray
										.getJSONObject(i);

								bean.setName(JSONUtils.getString(jsonObject2, "name", ""));
								bean.setSeller_type(JSONUtils.getString(jsonObject2, "seller_management_type", ""));
								Log.e("OtherStallOwnerActivity", "seller_product_number == "+JSONUtils.getString(jsonObject2, "seller_product_number", "")); 
								bean.setSeller_product_number(JSONUtils.getString(jsonObject2, "seller_product_number", ""));
								bean.setSeller_id(JSONUtils.getString(jsonObject2, "id", ""));
								bean.setHaopinglv(JSONUtils.getString(jsonObject2, "haopinglv", ""));
								bean.setUserPhotoUrl(HttpData.server("http://www.market.example/V2.2")+JSONUtils.getString(jsonObject2, "seller_photo", ""));
								Log.e("123","http://www.market.example/V2.2"+ JSONUtils.getString(jsonObject2, "seller_photo", ""));
								 List<ProductBean> products = new ArrayList<ProductBean>();// 每个列表的商品信息
								 JSONArray productsArray = jsonObject2
								 .getJSONArray("catProductList");
								 for (int j = 0; j < productsArray.length(); j++) {
								 JSONObject object2 = productsArray
								 .getJSONObject(j);
								 ProductBean bean2 = new
								 ProductBean(marketId);
								 // Each product field is read with org.json getString, which
								 // throws JSONException when a key is missing. That drops the
								 // whole page into the catch below, and the adapter is not
								 // refreshed.
								 bean2.setBrandId(object2.getString("brand_id"));
								 bean2.setId(object2.getString("id"));
								 bean2.setSpecName(object2.getString("spec_name"));
								 bean2.setSpecPrice(object2.getString("spec_sale_price"));
								 bean2.setSpecValue(object2.getString("spec_value"));
								 products.add(bean2);
								 }
								 bean.setProducts(products);
								list.add(bean);
							}
							otherStallownerAdapter.refreshUi(list, isClear);

						}
					} else {
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");// 错误信息

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			} else {
				showMsg(R.string.unstabitily_network);
			}
		}
	}

	/**
	 * Runs the same-product seller lookup in the background. execute takes marketId, productId,
	 * page number and page size as strings, in that order.
	 */
	private class GetSellerSameProductTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String marketId = params[0];
			String productId = params[1];
			String pageNo = params[2];
			String pageCount = params[3];
			Log.e("TAG", marketId + "  " + productId + "  " + pageNo + "  "
					+ pageCount);
			String json = HttpData.getSellerSameProduct(marketId, productId,
					pageNo, pageCount);
			return json;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isFirstIn){
				showProgressDialog("","正在查询相同菜品的其他摊主...");
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The first completion dismisses the progress dialog and clears isFirstIn. Every later
			// completion stops the list's refresh and load-more indicators instead.
			if(isFirstIn){
				dismissProgressDialog();
				isFirstIn=false;
			}else{
			otherStallListView.stopRefresh();
			otherStallListView.stopLoadMore();
			}
			// A null or empty response changes nothing further: no message is shown and the list
			// keeps its rows.
			if (result != null && !result.isEmpty()) {
				try {
					JSONObject jsonObject = new JSONObject(result);

					String error_code = JSONUtils.getString(jsonObject,
							"error_code", "");
					if (error_code.equals("SUCCESS")) {
						// count is updated on every successful page, so onLoadMore compares
						// against the latest total.
						count = JSONUtils.getInt(jsonObject, "count", 0);
						JSONArray jsonArray = JSONUtils.getJSONArray(
								jsonObject, "modeList");
						// An empty modeList leaves the adapter untouched, even on a refresh.
						if (jsonArray.length() > 0) {
							List<OtherTanzhuBean> list = new ArrayList<OtherTanzhuBean>();
							for (int i = 0; i < jsonArray.length(); i++) {
								OtherTanzhuBean bean = new OtherTanzhuBean();
								JSONObject object = jsonArray.getJSONObject(i);
								bean.setName(JSONUtils.getString(object,
										"name", ""));
								bean.setSeller_type(JSONUtils.getString(object,
										"seller_management_type", ""));
								bean.setSeller_product_number(JSONUtils
										.getString(object,
												"seller_product_number", ""));
								bean.setHaopinglv(JSONUtils.getString(object,
										"haopinglv", ""));
								Log.e("TAG", "其他摊主总销量seller_product_number="
										+ JSONUtils.getString(object,
												"seller_product_number", ""));
								Log.e("TAG", "其他摊主好评率haopinglv="
										+ JSONUtils.getString(object,
												"haopinglv", ""));

								JSONArray catJsonArray = JSONUtils
										.getJSONArray(object, "catProductList");
								// spec_name and spec_sale_price are overwritten on each pass. The
								// seller bean ends up holding the values of the last entry in
								// catProductList.
								if (catJsonArray.length() > 0) {
									for (int j = 0; j < catJsonArray.length(); j++) {
										bean.setSpec_name(JSONUtils.getString(
												catJsonArray.getJSONObject(j),
												"spec_name", ""));
										bean.setSpec_sale_price(JSONUtils
												.getString(catJsonArray
														.getJSONObject(j),
														"spec_sale_price", ""));
									}
								}
								
								bean.setSeller_id(JSONUtils.getString(object,"id",""));
								bean.setUserPhotoUrl(HttpData.server("http://api.market.example/master") + JSONUtils.getString(object, "seller_photo", ""));
								Log.e("123", "其他摊主sellerId===" +bean.getSeller_id());
								bean.setUserPhotoUrl(HttpData.server("http://www.market.example/V2.2") + JSONUtils.getString(object, "seller_photo", ""));
								Log.e("123","http://www.market.example/V2.2"+ JSONUtils.getString(object, "seller_photo", ""));
								
								 List<ProductBean> products = new ArrayList<ProductBean>();// 每个列表的商品信息
								// getJSONArray throws JSONException when catProductList is
								// missing. The catch only prints the trace, so that page is
								// dropped.
								JSONArray productsArray = object
										.getJSONArray("catProductList");
								 for (int j = 0; j < productsArray.length(); j++) {
								 JSONObject object2 = productsArray
								 .getJSONObject(j);
								 // Each catProductList entry becomes a ProductBean tagged with
								 // marketId. Item clicks later take their id from the first or
								 // second of these.
								 ProductBean bean2 = new
								 ProductBean(marketId);
								 bean2.setBrandId(object2.getString("brand_id"));
								 bean2.setId(object2.getString("id"));
								 bean2.setSpecName(object2.getString("spec_name"));
								 bean2.setSpecPrice(object2.getString("spec_sale_price"));
								 bean2.setSpecValue(object2.getString("spec_value"));
								 products.add(bean2);
								 }
								 bean.setProducts(products);
								list.add(bean);
							}
							// The whole page goes to the adapter at once, together with the
							// isClear value set by the gesture that started the request.
							otherStallownerAdapter.refreshUi(list, isClear);
							
						}
					} else {
						String errorMsg = JSONUtils.getString(jsonObject,
								"error_msg", "");// 错误信息
						// When error_code is not SUCCESS, the response's error_msg text is shown
						// to the user and count keeps its previous value.
						showMsg(errorMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
