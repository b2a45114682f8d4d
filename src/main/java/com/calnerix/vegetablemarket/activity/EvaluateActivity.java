/*
 * Lets a user rate one order: a star rating for the delivery person and a star rating plus message
 * per product. On open it posts for the order's product list, flattens every sub-order's items
 * into smallLists and creates one ProductEvaluateBean per item; both lists go to EvaluateAdapter,
 * and submit reads each bean's star and message. Submit checks all ratings, joins the per-product
 * values into delimited strings, posts them, and on success starts UpdateOrderTask to change the
 * order status and closes the screen.
 */
package com.calnerix.vegetablemarket.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.messagecenter.adapter.EvaluateAdapter;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.bean.OrderSmallBean;
import com.calnerix.vegetablemarket.bean.ProductEvaluateBean;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 评价页面
 */
public class EvaluateActivity extends BaseActivity {

    private static final String TAG = EvaluateActivity.class.getSimpleName();
    @ViewInject(R.id.ib_back)
    private ImageButton mibBack;
    @ViewInject(R.id.rbar_buyvegetable_nomal_gray)
    private RatingBar mrbarStars;
    @ViewInject(R.id.tv_submit_evaluate)
    private TextView mtvSubmitEvaluate;
    @ViewInject(R.id.lv_evaluate_vegatables)
    private InnerListView minlvVegetableEval;
    private EvaluateAdapter evaluateAdapter;
    private JSLoadingDialog loadingDialog;
    /**
     * Parallel to smallLists by index: entry i holds the product id, stars and message for item i.
     */
    private List<ProductEvaluateBean> productEvaluateBeans = new ArrayList<ProductEvaluateBean>();
    @ViewInject(R.id.sv_vegetables_evaluate)
    private ScrollView msvVegetablesEvaluate;

	private  String disptuid;
	private String orderId;
	/**
	 * Submission values: dcyScore comes from the rating bar listener, the other three from
	 * initParams; each starts as an empty string.
	 */
	private String dcyScore = "";
	private String cpId = "";
	private String cpScore = "";
	private String dataJson = "";
	private List<OrderSmallBean> smallLists = new ArrayList<OrderSmallBean>();
	private String dispatch_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        // xUtils fills the @ViewInject fields here, so no view field may be used before this call.
        x.view().inject(this);
        orderId = getIntent().getStringExtra("orderId");
        disptuid = getIntent().getStringExtra("disptuid");
        Log.e(TAG,"orderId=="+orderId);
        Log.e(TAG,"disptuid=="+disptuid);

        loadingDialog = new JSLoadingDialog(this, R.style.loadingdialog);
        initViews();
        getProductList();
        msvVegetablesEvaluate.smoothScrollTo(0, 0);

    }

    private void initViews() {
        evaluateAdapter = new EvaluateAdapter(this, smallLists, productEvaluateBeans);
        minlvVegetableEval.setAdapter(evaluateAdapter);
        evaluateAdapter.refrushUI(smallLists);
        mrbarStars.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stores the rating as text, e.g. 4.5 becomes "4.5"; submit is gated on the bar's
                // own rating, not on this field.
                dcyScore = String.valueOf(rating);
            }
        });
        mibBack.setOnClickListener(this);
        mtvSubmitEvaluate.setOnClickListener(this);
    }

    private void initParams() {
        if (productEvaluateBeans != null && productEvaluateBeans.size() > 0) {
            // Each value is followed by its delimiter and the trailing one is cut off; for ids
            // "a","b", stars "4.0","5.0" and messages "good","ok" the results are "a,b", "4.0,5.0"
            // and "good|ok". With no beans the fields keep their empty defaults.
            StringBuffer ids = new StringBuffer();
            StringBuffer stars = new StringBuffer();
            StringBuffer msgs = new StringBuffer();
            for (int i = 0; i < productEvaluateBeans.size(); i++) {
                ids.append(productEvaluateBeans.get(i).getProduct_id() + ",");
                stars.append(productEvaluateBeans.get(i).getProduct_star() + ",");
                msgs.append(productEvaluateBeans.get(i).getProduct_msg() + "|");
            }
            cpId = ids.toString().substring(0, ids.toString().length() - 1);
            cpScore = stars.toString().substring(0, stars.toString().length() - 1);
            dataJson = msgs.toString().substring(0, msgs.toString().length() - 1);
        }
    }

    private boolean checkStar() {
        boolean isSubmitAble = true;
        if (productEvaluateBeans != null && productEvaluateBeans.size() > 0) {
            for (int i = 0; i < productEvaluateBeans.size(); i++) {
                // A blank star is checked first, so parseFloat only sees non-empty text, which
                // must be numeric. Any unrated item blocks submit, and an empty list passes.
                if (TextUtils.isEmpty(productEvaluateBeans.get(i).getProduct_star())
                        || Float.parseFloat(productEvaluateBeans.get(i).getProduct_star()) == 0) {
                    isSubmitAble = false;
                }
            }
        }
        return isSubmitAble;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_submit_evaluate:
                // The delivery rating is checked before the product ratings, so its message wins
                // when both are missing.
                if (mrbarStars.getRating() == 0) {
                    showMsg("请对本次配送服务做出评价");
                } else {
                    if (checkStar()) {
                        submitEvaluate();
                    } else {
                        showMsg("请评价完菜品后再提交");
                    }
                }
                break;
        }
    }
    /**
     * 获取listView数据
     */
    private void getProductList() {
    	loadingDialog.show();
        // Every callback dismisses the loading dialog, and onFinished runs after success or error,
        // so it is closed whichever way the request ends.
        x.http().post(AsyncController.getProductList(orderId), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(CancelledException cancelledException) {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                loadingDialog.dismiss();
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                Log.e(TAG, "result==" + result);
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
                    if ("SUCCESS".equals(errorCode)) {
                        List<OrderBigBean> list = new OrderBigBean().parse(jsonObject.optString("modelList"));
                        if (list != null && list.size() > 0) {
                            for (OrderBigBean bigBean : list) {
                                // Sub-orders without items are skipped; the rest are appended in
                                // order. dispatch_name ends up from the last such sub-order whose
                                // dispatch mode is not "3", e.g. modes "1" (name A) then "3" (name
                                // B) give A.
                                if (bigBean.getSmallLists() != null && bigBean.getSmallLists().size() > 0) {
                                    smallLists.addAll(bigBean.getSmallLists());
                                    if ("3".equals(bigBean.getDispatch_mode())) {
                                    } else {
                                    	dispatch_name = bigBean.getDispatch_name();
                                    }
                                }
                            }
                        }
                        // Beans are created after all items are gathered so their order matches
                        // smallLists, which the adapter displays.
                        for (OrderSmallBean smallBean : smallLists) {
                            ProductEvaluateBean evaluateBean = new ProductEvaluateBean();
                            evaluateBean.setProduct_id(smallBean.getProduct_id());
                            productEvaluateBeans.add(evaluateBean);
                        }

                        evaluateAdapter.refrushUI(smallLists);
                    } else {
                        // A non-SUCCESS reply shows the server's error_msg; malformed JSON is only
                        // logged and leaves the list empty.
                        showMsg(JSONUtils.getString(jsonObject, "error_msg", ""));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 提交评价
     */
	private void submitEvaluate() {
		// initParams must run first, since the request is built from cpId, cpScore and dataJson.
		initParams();
		loadingDialog.show();
		Log.e(TAG,"UserInfo.getInstance().getUserId() == "+UserInfo.getInstance().getUserId());
		Log.e(TAG,"disptuid == "+disptuid);
		Log.e(TAG,"dcyScore == "+dcyScore);
		Log.e(TAG,"cpId == "+cpId);
		Log.e(TAG,"cpScore == "+cpScore);
		Log.e(TAG,"dataJson == "+dataJson);
		x.http().post(AsyncController.submitEvaluate(UserInfo.getInstance().getUserId(), disptuid, dcyScore, cpId, cpScore, dataJson)
				, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(CancelledException cancelledException) {
				loadingDialog.dismiss();
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				loadingDialog.dismiss();
			}

			@Override
			public void onFinished() {
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				loadingDialog.dismiss();
				Log.e(TAG, "result == " + result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					String errorCode = JSONUtils.getString(jsonObject, "error_code", "");
					String error_msg = JSONUtils.getString(jsonObject, "error_msg", "");
					if ("SUCCESS".equals(errorCode)) {
						// The status update runs in the background while the screen closes at
						// once; the task's result is shown as a toast.
						new UpdateOrderTask().execute();
						EvaluateActivity.this.finish();
					} else {
						showMsg(error_msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
	
	/*** 改变订单状态*/
    private class UpdateOrderTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Sends the order id with the fixed codes "03" and "09", plus the delivery person's id
            // and the dispatch_name found while loading the product list.
            return HttpData.userExpUpdateOrder(orderId, "03", "09",disptuid,dispatch_name);
            
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply is ignored; otherwise the server's success or error_msg is
            // toasted.
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (JSONUtils.getString(jsonObject, "error_code", "").equals(
                            "SUCCESS")) {
                          Toast.makeText(EvaluateActivity.this,"已评价!",Toast.LENGTH_SHORT).show();
                    } else {
                        String error = JSONUtils.getString(
                                jsonObject, "error_msg", "");
                        Toast.makeText(EvaluateActivity.this,error,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
