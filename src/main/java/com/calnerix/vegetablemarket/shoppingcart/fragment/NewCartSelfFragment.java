/*
 * Shows the signed-in user's cart items in a list, reloading them from the server every time the
 * fragment resumes and again whenever the adapter reports a deletion. A background task fetches
 * the JSON and checks error_code. It parses the model array into cart beans and passes the result
 * to the shared adapter's refreshUi. A loading view is added over the layout before the request
 * and removed when it returns. When no user ID is present, the list and the empty view are hidden
 * instead. Leaving the view resets two editing values in shared preferences.
 */
package com.calnerix.vegetablemarket.shoppingcart.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.LoginActivity;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.shoppingcart.adapter.NewCartExpandableAdapter;
import com.calnerix.vegetablemarket.shoppingcart.adapter.NewShoppingCartAdapter;
import com.calnerix.vegetablemarket.shoppingcart.bean.NewShoppingCartBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.AdapterViewHeightHelper;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.ExpandedListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's delete callback and as the click handler for the empty-cart and login
 * buttons.
 */
public class NewCartSelfFragment extends BaseFragment implements NewCartExpandableAdapter.DeleteAllCallBack, View.OnClickListener {

    private View view;
    private View view_loading;
    private TextView tv_newcart_emptyText;
    private Button btn_newcart_emptyBtn;
    private Button btn_newcart_loginBtn;
    private ExpandedListView xlv_market;
    private RelativeLayout fragment_newcart;
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    private NewShoppingCartAdapter adapter;
    private LinearLayout ll_newCart_totalAddress;
    private LinearLayout ll_newcart_empty;
    private LinearLayout ll_newcart_unLoading;
    private ScrollView sv_newCart;
    private TextView tv_newCart_self;
    private TextView tv_newCart_send;

    private String product_objects;

    private Context mContext = getActivity();

    /**
     * The same list instance is handed to the adapter's constructor, and later content arrives
     * through adapter.refreshUi.
     */
    private List<NewShoppingCartBean> totaList = new ArrayList<>();
    /**
     * Custom broadcast action sent when the user goes back to the home page from an empty cart.
     */
    private String ACTION_NAME_HOME = "go to homepage";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The main layout must be inflated before initView runs, because every findViewById call
        // there uses this view.
        view = inflater.inflate(R.layout.fragment_newcart_selforsend, container, false);
        // Inflated with no parent so it can be added to fragment_newcart while a request runs and
        // removed afterwards.
        view_loading = inflater.inflate(R.layout.loading, null);

        initView();

        return view;
    }

    @Override
    public void onPause() {
        /**百度统计*/
        super.onPause();
        StatService.onPause(this);
    }


    private void initView() {

        // A static field holds a single callback, so whichever instance ran initView most recently
        // receives delete() calls.
        NewCartExpandableAdapter.deleteAllCallBack = this;

        // The "edit" preferences file is opened here, and its isEdited and marketPosition entries
        // are reset in onDestroyView.
        pref = getActivity().getSharedPreferences("edit", Context.MODE_PRIVATE);
        edit = pref.edit();

        ll_newCart_totalAddress = (LinearLayout) view.findViewById(R.id.ll_newCart_totalAddress);

        tv_newcart_emptyText = (TextView) view.findViewById(R.id.tv_newcart_emptyText);
        btn_newcart_emptyBtn = (Button) view.findViewById(R.id.btn_newcart_emptyBtn);
        btn_newcart_loginBtn = (Button) view.findViewById(R.id.btn_newcart_loginBtn);
        xlv_market = (ExpandedListView) view.findViewById(R.id.lv_newcart_market);
        ll_newcart_empty = (LinearLayout) view.findViewById(R.id.ll_newcart_empty);
        ll_newcart_unLoading = (LinearLayout) view.findViewById(R.id.ll_newcart_unLoading);
        sv_newCart = (ScrollView) view.findViewById(R.id.sv_newCart);
        fragment_newcart = (RelativeLayout) view.findViewById(R.id.fragment_newcart);

        btn_newcart_emptyBtn.setOnClickListener(this);
        btn_newcart_loginBtn.setOnClickListener(this);

        // The address summary bar is always hidden in this fragment.
        ll_newCart_totalAddress.setVisibility(View.GONE);

        // The adapter gets the root layout and loading view along with the shared list.
        adapter = new NewShoppingCartAdapter(getActivity(), totaList, fragment_newcart, view_loading);

    }

    @Override
    public void onResume() {
        super.onResume();
        /**百度统计*/
        StatService.onResume(this);
        // Scrolls back to the top on every resume, not just the first display.
        sv_newCart.smoothScrollTo(0, 0);
        // The user counts as signed in when the ID is non-empty. The adapter and empty view are
        // reattached on each resume before a fresh fetch.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            xlv_market.setAdapter(adapter);
            xlv_market.setEmptyView(ll_newcart_empty);
            ll_newcart_unLoading.setVisibility(View.GONE);

            //动态设置ListView的高度
            AdapterViewHeightHelper.setListViewHeightBasedOnChildren(xlv_market);

            new GetCatGoodAsyncTask().execute();

        } else {
            // In the signed-out case ll_newcart_unLoading is not touched here, so it keeps
            // whatever visibility the layout gives it.
            ll_newcart_empty.setVisibility(View.GONE);
            xlv_market.setVisibility(View.GONE);
        }
    }

    @Override
    public void delete() {
        // Any deletion triggers a full reload of the cart from the server instead of removing the
        // item locally.
        Log.i("22", "===delete,self");
        new GetCatGoodAsyncTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_newcart_emptyBtn:
                //返回首页。发自定义广播
                Intent intent = new Intent(ACTION_NAME_HOME);
                // The count extra is sent as the string "0", not an int.
                intent.putExtra("count", "0");
                // The broadcast goes out before finish(), because getActivity() would no longer be
                // usable to send it once the activity is gone.
                getActivity().sendBroadcast(intent);

                getActivity().finish();
                break;

            case R.id.btn_newcart_loginBtn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            default:
                break;
        }

    }

    /**
     * 获取购物车中商品
     */
    private class GetCatGoodAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread, so the loading view appears before the network call starts.
            ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart, view_loading);
        }

        @Override
        protected String doInBackground(String... params) {

            // The user ID is read on the background thread when the task runs, not when it was
            // created.
            String result = HttpData.getCatGood("3", UserInfo.getInstance().getUserId(), "", "");

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden first so the loading view goes away on every outcome, including an empty
            // result or a JSON error.
            ChrisLeeUtils.hideloadingView(view_loading);
            Log.i("55", "----getGod,result=" + result);
            if (TextUtils.isEmpty(result)) {
                // The fragment may already be detached when the task finishes, so the message is
                // shown only if an activity is still attached.
                if (getActivity() != null) {
                    showMsg(getActivity().getResources().getString(R.string.net_exception));
                }
            } else {
                try {
                    JSONObject object = new JSONObject(result);

                    // Missing keys fall back to "", so a response without error_code goes down the
                    // failure branch instead of throwing.
                    String error_msg = JSONUtils.getString(object, "error_msg", "");
                    String error_code = JSONUtils.getString(object, "error_code", "");
                    Log.i("22", "===error_code=" + error_code);

                    // Starts empty so the failure branch clears the adapter; for example, a
                    // non-SUCCESS response leaves the list showing zero items.
                    List<NewShoppingCartBean> list = new ArrayList<>();
                    if (error_code.equals("SUCCESS")) {
                        Log.i("22", "===object=" + object);

                        String modelString = JSONUtils.getString(object, "model", "");
                        // If model is missing or is not a JSON array, this throws, and the catch
                        // below skips refreshUi, so the previous items stay on screen.
                        JSONArray jsonArray = new JSONArray(modelString);
                        Log.i("22", "===jsonArray=" + jsonArray);

                        Log.i("22", "===jsonArray.length=" + jsonArray.length());
                        list = NewShoppingCartBean.parse(jsonArray);
                        adapter.refreshUi(list);
                    } else {
                        adapter.refreshUi(list);
                        showMsg(error_msg);
                    }
                } catch (JSONException e) {
                    // Only the stack trace is printed; the user sees no message for a malformed
                    // response.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the editing state when the view is destroyed. commit() writes synchronously, so
        // the values are stored before any new view reads them.
        edit.putBoolean("isEdited", false);
        edit.putInt("marketPosition", -1);
        edit.commit();
    }

}
