/*
 * Hosts the shopping-cart screen as one shared fragment: it inflates a title bar with two tab
 * labels and puts a NewCartSendFragmentAgain into the ll_newcart_fragment container through the
 * child fragment manager. Which tab is highlighted is known only from its text colour, and
 * initView, the click handler and the refresh receiver each compare that colour with the green
 * title colour before restyling. A receiver for the refreshCartFragment action is registered each
 * time the view is built and unregistered when the view is destroyed, so it acts only while a view
 * exists. SetDefAddressTask sends a default-address change off the main thread and reports
 * failures through showMsg.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.orders.fragment.BaseFragment;
import com.calnerix.vegetablemarket.shoppingcart.fragment.NewCartSendFragmentAgain;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentShopCart extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "FragmentShopCart";

    /**
     * Held statically so getInstance hands back one shared object until onDestroy clears it. Its fields, sendFragment
     * included, outlive each view that is destroyed and recreated.
     */
    private static FragmentShopCart fragmentShopCart = null;
    private LayoutInflater inflater;
    private FragmentManager childFragmentManager;
    private String conginess = "";
    private String poiid;
    private String id;
    private String addressid;
    private String daddress;
    private double lon;
    private double lat;
    private String tel = "";
    private String address = "";
    private String house_number;
    private View view;
    private TextView tv_newCart_self_s, tv_newCart_send;
    private View view_loading;
    private RelativeLayout rl_newcart_quan;
    /**
     * Created once and then reused for every replace. Because it lives in the shared instance, the
     * same child object is put back each time the view is rebuilt or refreshed.
     */
    private NewCartSendFragmentAgain sendFragment;
    private String sendData;
    /**
     * The receiver listens only for this action, so a sender must broadcast an Intent whose action
     * matches this string exactly for the cart to reset.
     */
    private String ACTION_REFRESHCART = "refreshCartFragment";

    /**
     * Creates the instance on the first call and returns the same object until it is destroyed. It is not
     * synchronized, so call it from the main thread only.
     */
    public static FragmentShopCart getInstance() {
        if (fragmentShopCart == null) {
            fragmentShopCart = new FragmentShopCart();
        }

        return fragmentShopCart;
    }

    @Override
    @Deprecated
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.e(TAG, "app.getPoiid()==onAttach()=" + App.getInstance().getPoiid());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "app.getPoiid()==onCreate()=" + App.getInstance().getPoiid());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e(TAG, "app.getPoiid()==onActivityCreated()=" + App.getInstance().getPoiid());
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "app.getPoiid()==onStart()=" + App.getInstance().getPoiid());
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "app.getPoiid()==onPause()=" + App.getInstance().getPoiid());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e(TAG, "app.getPoiid()==onStop()=" + App.getInstance().getPoiid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "app.getPoiid()==onDestroy()=" + App.getInstance().getPoiid());
        // Clears the static slot only while it still points at this object. If getInstance has
        // already made a newer instance, destroying an older one leaves the newer one in place.
        if (fragmentShopCart == this) {
            fragmentShopCart = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i("fragment", "--cart,onCreateView");
        // The view is inflated without attaching it to the container. It must be assigned before
        // initView runs, because every findViewById there goes through this field.
        view = inflater.inflate(R.layout.fragment_shopcart, container, false);
        Log.i("test", "test,cart");
        initView();
        return view;
    }

    private void initView() {
        // This inflater comes from the activity's system service and is used here only for the
        // loading layout. getActivity must be non-null at this point.
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        childFragmentManager = getChildFragmentManager();
        // Inflated with a null parent, so the layout_ attributes on the loading layout's root are
        // ignored and the view stays detached until something adds it.
        view_loading = inflater.inflate(R.layout.loading, null);
        rl_newcart_quan = (RelativeLayout) view.findViewById(R.id.rl_newcart_quan);

        final ImageButton public_titile_back = (ImageButton) view
                .findViewById(R.id.public_titile_back);
        TextView public_title_text = (TextView) view
                .findViewById(R.id.public_title_text);
        public_titile_back.setVisibility(View.GONE);
        public_title_text.setText("购物车");

        tv_newCart_self_s = (TextView) view.findViewById(R.id.tv_newCart_self_s);
        tv_newCart_send = (TextView) view.findViewById(R.id.tv_newCart_send);

        tv_newCart_self_s.setOnClickListener(this);
        tv_newCart_send.setOnClickListener(this);
        // Called on every onCreateView. onDestroyView unregisters the same receiver object, so
        // registrations and unregistrations stay paired one to one across view rebuilds.
        registerBoradcastReceiver();

        // On a fresh layout the self tab's colour decides what happens. If it is not already green
        // (for example white), both tabs are restyled: the self tab becomes green on the
        // left-selected background and the send tab white on its outlined background. If it is
        // already green, nothing is repainted.
        if (tv_newCart_self_s.getCurrentTextColor() != getResources().getColor(R.color.newcart_title_bg_green)) {
            tv_newCart_self_s.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_left));
            tv_newCart_self_s.setTextColor(getResources().getColor(R.color.newcart_title_bg_green));
            tv_newCart_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_right_line));
            tv_newCart_send.setTextColor(getResources().getColor(R.color.newcart_white));
        }
        childFragmentManager.beginTransaction();
        // replace removes whatever sits in ll_newcart_fragment and adds sendFragment.
        // commitAllowingStateLoss lets this run even after the activity has saved its state, but
        // the change can then be lost if that saved state is restored.
        FragmentTransaction send_tTransaction = childFragmentManager.beginTransaction();
        if (sendFragment == null) {
            sendFragment = new NewCartSendFragmentAgain();
        }
        send_tTransaction.replace(R.id.ll_newcart_fragment, sendFragment);
        send_tTransaction.commitAllowingStateLoss();
    }

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_REFRESHCART);
        getActivity().registerReceiver(refreshBroadcastReceiver, myIntentFilter);
    }

    /**
     * Reads the tab views and childFragmentManager of the current view, so it may fire only
     * between registerBoradcastReceiver and onDestroyView. It restores the self-tab styling and
     * puts sendFragment back into the container, the same steps initView takes.
     */
    public BroadcastReceiver refreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (tv_newCart_self_s.getCurrentTextColor() != getResources().getColor(R.color.newcart_title_bg_green)) {
                tv_newCart_self_s.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_left));
                tv_newCart_self_s.setTextColor(getResources().getColor(R.color.newcart_title_bg_green));
                tv_newCart_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_right_line));
                tv_newCart_send.setTextColor(getResources().getColor(R.color.newcart_white));
            }

            FragmentTransaction send_tTransaction = childFragmentManager.beginTransaction();
            if (sendFragment == null) {
                sendFragment = new NewCartSendFragmentAgain();
            }
            send_tTransaction.replace(R.id.ll_newcart_fragment, sendFragment);
            send_tTransaction.commitAllowingStateLoss();
        }
    };

    @Override
    public void onClick(View v) {
        // Tapping the self tab only restyles the tabs and leaves the child fragment as it is.
        // Tapping the send tab restyles them the other way round and puts sendFragment into the
        // container.
        switch (v.getId()) {
            case R.id.tv_newCart_self_s:
                if (tv_newCart_self_s.getCurrentTextColor() != getResources().getColor(R.color.newcart_title_bg_green)) {
                    tv_newCart_self_s.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_left));
                    tv_newCart_self_s.setTextColor(getResources().getColor(R.color.newcart_title_bg_green));
                    tv_newCart_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_right_line));
                    tv_newCart_send.setTextColor(getResources().getColor(R.color.newcart_white));
                }
                childFragmentManager.beginTransaction();
                break;
            case R.id.tv_newCart_send:
                // Mirror of the self-tab check. When the send tab is not green yet, it gets green
                // text on the right-selected background and the self tab becomes white on its
                // outlined background. A second tap finds it green and skips the repaint.
                if (tv_newCart_send.getCurrentTextColor() != getResources().getColor(R.color.newcart_title_bg_green)) {
                    tv_newCart_send.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_right));
                    tv_newCart_send.setTextColor(getResources().getColor(R.color.newcart_title_bg_green));
                    tv_newCart_self_s.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_newcart_self_sendvegetable_left_line));
                    tv_newCart_self_s.setTextColor(getResources().getColor(R.color.newcart_white));
                }

                FragmentTransaction send_tTransaction = childFragmentManager.beginTransaction();

                // Normally already set by initView, so this branch creates a fragment only if the
                // field was still null.
                if (sendFragment == null)
                    sendFragment = new NewCartSendFragmentAgain();
                Log.e(TAG, "app.getPoiid()==+++++++++++=" + App.getInstance().getPoiid());
                send_tTransaction.replace(R.id.ll_newcart_fragment, sendFragment);
                send_tTransaction.commitAllowingStateLoss();

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i("fragment", "--cart,onResume");
        Log.i("debuginfo", "==4444===init--cart,onResume");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("fragment", "--cart,onDestroyView");
        // Pairs with the registration in initView. Unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay in step.
        getActivity().unregisterReceiver(refreshBroadcastReceiver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the private childFragmentManager field declared on the support Fragment
            // class and sets it to null on this instance once detach has run. If no field has that
            // name or it cannot be written, the exception is printed and the method returns
            // normally.
            Field childFragmentManager = Fragment.class.getDeclaredField("childFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置默认地址
     */
    public class SetDefAddressTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            // Expects at least three parameters in this order: address id, default flag, user id.
            // Passing fewer throws ArrayIndexOutOfBoundsException on the background thread.
            String addressid = params[0];
            String defaultFlag = params[1];
            String userId = params[2];
            // The returned string, possibly null, goes unchanged to onPostExecute on the main
            // thread.
            return HttpData.setDefaultAddress(addressid, defaultFlag, userId);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty response is shown as a network error. SUCCESS does nothing; any
            // other code shows error_msg, which is "" when the key is absent. Unparseable JSON is
            // shown as a network error. getResources needs the fragment to still be attached when this runs.
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String errorMsg = JSONUtils.getString(jsonObject, "error_msg", "");
                    if (JSONUtils.getString(jsonObject, "error_code", "")
                            .equals("SUCCESS")) {

                    } else {// 失败
                        showMsg(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMsg(getResources().getString(R.string.net_exception));
                }

            } else {
                showMsg(getResources().getString(R.string.net_exception));
            }
        }
    }


}
