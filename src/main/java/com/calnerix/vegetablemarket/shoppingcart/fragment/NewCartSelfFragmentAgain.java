/*
 * Shows the self-pickup cart and reloads it from the server each time the fragment resumes or
 * receives a "refreshCartFragment" broadcast. Both paths check for a non-empty user id: with one,
 * the list is bound to the NewShoppingCartAdapter and GetCatGoodAsyncTask fetches the cart, parses
 * the "model" array into NewShoppingCartBean objects and passes them to adapter.refreshUi; without
 * one, the login panel is shown instead. The fragment registers itself as
 * NewCartExpandableAdapter's static delete callback, so delete() starts another fetch. The
 * receiver is registered in onCreateView and unregistered in onDestroyView, which also resets the
 * "isEdited" and "marketPosition" preferences.
 */
package com.calnerix.vegetablemarket.shoppingcart.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.primary.activity.NewPrimaryActivity;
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
 *  自提菜篮子
 */
public class NewCartSelfFragmentAgain extends BaseFragment implements NewCartExpandableAdapter.DeleteAllCallBack, View.OnClickListener{

    private static final String TAG = "NewCartSelfFragmentAgain";
    private View view;
    private TextView tv_newCart_self;
    private TextView tv_newCart_send;
    private String product_objects;
    private LinearLayout ll_newcart_empty;
    private Button btn_newcart_emptyBtn;
    private ExpandedListView xlv_market;
    private ScrollView sv_newCart;
    private TextView tv_newcart_emptyText;
    private LinearLayout ll_newCart_totalAddress;
    private LinearLayout ll_newcart_unLoading;
    private Button btn_newcart_loginBtn;
    private Context mContext=getActivity();
    private SharedPreferences pref;
    private SharedPreferences.Editor edit;
    /**
     * List handed to the adapter when it is built; after that, cart contents change only through
     * adapter.refreshUi.
     */
    private List<NewShoppingCartBean> totaList=new ArrayList<NewShoppingCartBean>();
    private NewShoppingCartAdapter adapter;
    private View view_loading;
    private RelativeLayout fragment_newcart;
    /**
     * Action the receiver listens for; a broadcast with it runs the same refresh steps as
     * onResume.
     */
    private String ACTION_REFRESHCART = "refreshCartFragment";
    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "app.getPoiid()==onAttach()="+App.getInstance().getPoiid());
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "app.getPoiid()==onCreate()="+App.getInstance().getPoiid());
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "app.getPoiid()==onActivityCreated()="+App.getInstance().getPoiid());
    }
    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "app.getPoiid()==onStart()="+App.getInstance().getPoiid());
    }
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        Log.e(TAG, "app.getPoiid()==onPause()="+App.getInstance().getPoiid());
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "app.getPoiid()==onStop()="+App.getInstance().getPoiid());
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "app.getPoiid()==onDestroy()="+App.getInstance().getPoiid());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("fragment", "--self,onCreateView");
        view = inflater.inflate(R.layout.fragment_newcart_selforsend,
                container, false);
        // Loading view inflated with no parent; GetCatGoodAsyncTask adds it to the center of
        // fragment_newcart and hides it again.
        view_loading = inflater.inflate(R.layout.loading, null);//实例化加载页面
        initView();
        // Registered on every view creation and matched by the unregister in onDestroyView.
        registerBoradcastReceiver();
        return view;
    }

    /**
     * Must run before onResume or a broadcast, since both use sv_newCart, xlv_market and adapter,
     * which are only set here.
     */
    private void initView() {
        //购物车没有数据的时候callback
        NewCartExpandableAdapter.deleteAllCallBack=this;
        // Preferences file whose "isEdited" and "marketPosition" keys onDestroyView resets.
        pref = getActivity().getSharedPreferences("edit", Context.MODE_PRIVATE);
        edit = pref.edit();
        ll_newCart_totalAddress = (LinearLayout) view.findViewById(R.id.ll_newCart_totalAddress);
        tv_newcart_emptyText = (TextView) view.findViewById(R.id.tv_newcart_emptyText);
        btn_newcart_emptyBtn = (Button) view.findViewById(R.id.btn_newcart_emptyBtn);
        btn_newcart_loginBtn = (Button) view.findViewById(R.id.btn_newcart_loginBtn);
        xlv_market = (ExpandedListView) view.findViewById(R.id.lv_newcart_market);
        ll_newcart_empty = (LinearLayout) view.findViewById(R.id.ll_newcart_empty);//没有菜的状态
        ll_newcart_unLoading = (LinearLayout) view.findViewById(R.id.ll_newcart_unLoading);//未登录
        sv_newCart = (ScrollView) view.findViewById(R.id.sv_newCart);
        fragment_newcart = (RelativeLayout) view.findViewById(R.id.fragment_newcart);
        //监听器
        btn_newcart_emptyBtn.setOnClickListener(this);
        btn_newcart_loginBtn.setOnClickListener(this);
        // Hidden here and again in the logged-out branch; nothing in this class makes it visible.
        ll_newCart_totalAddress.setVisibility(View.GONE);
        adapter = new NewShoppingCartAdapter(getActivity(), totaList, fragment_newcart, view_loading);//电商购物车适配器
        Log.i("33", ">>>userId"+ UserInfo.getInstance().getUserId());
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_REFRESHCART);
        //注册广播
        getActivity().registerReceiver(refreshBroadcastReceiver, myIntentFilter);
    }

    /**
     * Fetches the cart: the loading view is added on the UI thread, the HTTP call runs in the
     * background, and the result is parsed back on the UI thread.
     */
    private class GetCatGoodAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //添加中间loading页面
            ChrisLeeUtils.addLoadingViewInCenter(fragment_newcart,view_loading);
        }
        @Override
        protected String doInBackground(String... params) {

            // The trailing comment marks "3" as the self-pickup cart type; the two last arguments
            // are empty strings.
            return HttpData.getCatGood("3", UserInfo.getInstance()
                    .getUserId(), "", "");//自提
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Hidden before any parsing, so the loading view is removed on every path, including
            // an empty result or a JSON error.
            ChrisLeeUtils.hideloadingView(view_loading);
            Log.i("55", "----getGod,result=" + result);
            // An empty or null result is reported as a network error; the getActivity check covers
            // a task that finishes after the fragment has detached.
            if (TextUtils.isEmpty(result)) {
                if (getActivity() != null) {
                    showMsg(getActivity().getResources().getString(R.string.net_exception));
                }
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    // Defaults to "", so a missing error_code goes to the else branch below.
                    String error_msg = JSONUtils.getString(object, "error_msg", "");
                    String error_code = JSONUtils.getString(object, "error_code",
                            "");
                    JSONUtils.getInt(object, "all_count",
                            0);// 商品总数

                    Log.i("22", "===error_code=" + error_code);

                    List<NewShoppingCartBean> list = new ArrayList<NewShoppingCartBean>();

                    String modelString = JSONUtils.getString(object, "model",
                            "");

                    // "model" is parsed only after error_code is SUCCESS. A missing or non-array
                    // model there throws JSONException, so the list is not updated.
                    if (error_code.equals("SUCCESS")) {
                        JSONArray jsonArray = new JSONArray(modelString);
                        Log.i("22", "===object=" + object);
                        Log.i("22", "===jsonArray=" + jsonArray);
                        Log.i("22", "===jsonArray.length=" + jsonArray.length() + ",userId=" + UserInfo.getInstance()
                                .getUserId());

                        list = NewShoppingCartBean.parse(jsonArray);
                        adapter.refreshUi(list);
                    } else {
                        // Passes the empty list, so the shown cart is cleared before the server's
                        // error_msg is displayed.
                        adapter.refreshUi(list);
                        showMsg(error_msg);
                    }

                } catch (JSONException e) {
                    // On a parse error the message is only logged; the list keeps its earlier
                    // contents, and the loading view is already hidden.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Runs the same steps as onResume, so code that sends the refresh action gets a reload without
     * the fragment being resumed.
     */
    public BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StatService.onResume(NewCartSelfFragmentAgain.this);
            Log.i("fragment", "--self,onResume");
            //归零
            sv_newCart.smoothScrollTo(0, 0);

            // A non-empty user id is the only check for whether the user is logged in.
            if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                xlv_market.setAdapter(adapter);
                // The list shows ll_newcart_empty whenever the adapter has no rows, for example
                // after the error branch clears it.
                xlv_market.setEmptyView(ll_newcart_empty);
                ll_newcart_unLoading.setVisibility(View.GONE);
                //动态设置listview高度
                AdapterViewHeightHelper
                        .setListViewHeightBasedOnChildren(xlv_market);
                //刷新下数据
                new GetCatGoodAsyncTask().execute();
            } else {
                // Logged out: the cart views are hidden and the login panel is shown; its button
                // opens LoginActivity.
                ll_newcart_empty.setVisibility(View.GONE);
                ll_newCart_totalAddress.setVisibility(View.GONE);
                xlv_market.setVisibility(View.GONE);
                ll_newcart_unLoading.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Runs on every return to the fragment, so each resume starts a new fetch and shows the
     * loading view.
     */
    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        Log.i("fragment", "--self,onResume");
        //归零
        sv_newCart.smoothScrollTo(0, 0);

        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            xlv_market.setAdapter(adapter);
            xlv_market.setEmptyView(ll_newcart_empty);
            ll_newcart_unLoading.setVisibility(View.GONE);
            //动态设置listview高度
            AdapterViewHeightHelper
                    .setListViewHeightBasedOnChildren(xlv_market);
            //刷新下数据
            new GetCatGoodAsyncTask().execute();
        } else {
            ll_newcart_empty.setVisibility(View.GONE);
            ll_newCart_totalAddress.setVisibility(View.GONE);
            xlv_market.setVisibility(View.GONE);
            ll_newcart_unLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach((Activity) context);
    }

    @Override
    public void delete() {
        Log.i("22", "===delete,self");
        //再次请求刷新数据
        new GetCatGoodAsyncTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Switches the host to tab index 0; the cast requires the host activity to be a
            // NewPrimaryActivity.
            case R.id.btn_newcart_emptyBtn:
                ((NewPrimaryActivity)getActivity()).setNowIndex(0);
                break;
            case R.id.btn_newcart_loginBtn:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        Log.i("fragment", "--self,onDestroyView");
        super.onDestroyView();
        // Matches the registration in onCreateView; getActivity() must still return the host here.
        getActivity().unregisterReceiver(refreshBroadcastReceiver);
        // Clears edit mode and sets marketPosition to -1; commit() writes the change before
        // returning.
        edit.putBoolean("isEdited",false);
        edit.putInt("marketPosition",-1);
        edit.commit();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("fragment", "--self,onDetach");
    }

}
