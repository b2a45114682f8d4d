/*
 * Shows the logged-in user's saved delivery addresses and lets a tap pick one as the current
 * address. ConginessAddressTask fetches the list in the background, in both onCreateView and
 * onResume, and passes it to the ConsigneeAddressAdapter built in initViewListView; a footer row
 * opens ManageAddressActivity. A tap marks the address as the server-side default through
 * SetDefAddressTask and copies its fields into the App singleton. When flag is "home" it also
 * broadcasts a changemarket intent, then it finishes the host activity. Both tasks share the
 * view_loading overlay inside rlConginess.
 */
package com.calnerix.vegetablemarket.primary.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.QueryAddressBean;
import com.calnerix.vegetablemarket.shoppingcart.activity.ManageAddressActivity;
import com.calnerix.vegetablemarket.shoppingcart.adapter.ConsigneeAddressAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaoQuFragment extends BaseFragment4Home {
    private ListView lvConsigneeAddress;
    private ConsigneeAddressAdapter adapter;
    private App app;
    private View view_loading;
    public static final String TAG = "XiaoQuFragment";
    private RelativeLayout rlConginess;
    public static final String ACTION_NAME = "com.calnerix.receiveaddress";
    private List<QueryAddressBean> listQueryAddress;
    public static final String ACTION = "com.calnerix.homeaddress";
    private int flagQuary;
    private String gprsCityName;
    private String flag;
    /**
     * Intent action broadcast when an address is picked from the home entry, carrying the extra
     * flag set to xiaoqu.
     */
    private String ACTION_CHANGEMARKET = "changemarket";
    /**
     * A flag of "home" turns on the changemarket broadcast on selection; other values skip it.
     */
    public XiaoQuFragment(String flag) {
        this.flag=flag;
    }

    public XiaoQuFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xiaoqu, null);
        // Recreated by the system: the flag comes from ChooseXiaoQuOrMarketActivity's intent.
        if (flag == null) {
            flag = getActivity().getIntent().getStringExtra("homeorshop");
        }
        lvConsigneeAddress = (ListView) view.findViewById(R.id.lv_consignee_address);
        rlConginess = (RelativeLayout) view.findViewById(R.id.rl_conginessaddress);
        // One loading view shared by both tasks: each adds it in onPreExecute and hides it in
        // onPostExecute.
        view_loading = LayoutInflater.from(getActivity())
                .inflate(R.layout.loading, null);
        lvConsigneeAddress.setHeaderDividersEnabled(false);
        lvConsigneeAddress.setFooterDividersEnabled(false);
        // Must run after lvConsigneeAddress is found, since it attaches the footer, adapter and
        // click handler to that list.
        initViewListView();
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            // Arguments are user id, page number and page size: the first page of ten addresses;
            // with no user id the list shows only the footer.
            new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(), "1", "10");
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, e.g. after adding an address in
        // ManageAddressActivity; on first display this repeats the request started in
        // onCreateView.
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
            new ConginessAddressTask().execute(UserInfo.getInstance().getUserId(), "1", "10");

        }
        Log.i("==tag", App.getInstance().getFlag()+"--fffctiivty");

    }


    void initViewListView() {
        app = (App) getActivity().getApplication();
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.listview_addfooter_address, null);
        lvConsigneeAddress.setFooterDividersEnabled(false);
        lvConsigneeAddress.setHeaderDividersEnabled(false);
        // The footer is added before setAdapter, which ListView required on older platform
        // versions.
        lvConsigneeAddress.addFooterView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(),
                        ManageAddressActivity.class));
            }
        });
        listQueryAddress = new ArrayList<QueryAddressBean>();
        adapter = new ConsigneeAddressAdapter(getActivity(), listQueryAddress,
                app);
        lvConsigneeAddress.setAdapter(adapter);
        lvConsigneeAddress
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Stores the tapped index in the adapter so the rows redraw with the new
                        // selection.
                        adapter.notifyDataSetInvalidated();
                        adapter.setItemIndex(position);
                        if (!TextUtils.isEmpty(UserInfo.getInstance()
                                .getUserId())) {
                            // Sends the address id, the default flag "1" and the user id; only a
                            // failure is reported back, as a message.
                            new SetDefAddressTask()
                                    .execute(listQueryAddress.get(position)
                                            .getId(), "1", UserInfo
                                            .getInstance().getUserId());
                        }
                        // The following setters replace the previously chosen address on the App
                        // singleton.
                        App app = App.getInstance();
                        app.setChangemarket(false);
                        if (flag.equals("home")){
                            Intent intent=new Intent(ACTION_CHANGEMARKET);
                            intent.putExtra("flag","xiaoqu");
                            getActivity().sendBroadcast(intent);
                        }
                        Log.i("NewCartSendFragmentAgain", "姓名"+listQueryAddress.get(position)
                                .getConsignee() + "id" + listQueryAddress.get(position).getId());
                        app.setConginess(listQueryAddress.get(position)
                                .getConsignee());
                        app.setAddress(listQueryAddress.get(position)
                                .getSalPoiEntity().getName());
                        app.setAddressid(listQueryAddress.get(position)
                                .getId());
                        // City, district and place name are joined with no separator, e.g. city A,
                        // district B and name C give ABC.
                        app.setDaddress(listQueryAddress.get(position)
                                .getSalPoiEntity().getCityname()
                                + listQueryAddress.get(position)
                                .getSalPoiEntity().getAdname()
                                + listQueryAddress.get(position)
                                .getSalPoiEntity().getName());
                        app.setHouse_number(listQueryAddress.get(position)
                                .getHouse_number());
                        // Clears the poi id and poi project left by an earlier selection.
                        app.setPoiid("");
                        app.setTel(listQueryAddress
                                .get(position).getMobile());
                        app.setLocation(listQueryAddress
                                .get(position).getSalPoiEntity()
                                .getLocation());

                        app.setPoi_project("");

                        // The same joined address followed by the house number, e.g. ABC and house
                        // number 12 give ABC12.
                        app.setAddrsssDetial(listQueryAddress
                                .get(position).getSalPoiEntity()
                                .getCityname()
                                + listQueryAddress.get(position)
                                .getSalPoiEntity().getAdname()
                                + listQueryAddress.get(position)
                                .getSalPoiEntity().getName()
                                + listQueryAddress.get(position)
                                .getHouse_number());
                        app.setLocation(listQueryAddress.get(position).getSalPoiEntity().getLocation());

                        Log.i("FragmentHome", "====默认地址---" + listQueryAddress
                                .get(position).getLng() + "," + listQueryAddress
                                .get(position).getLat());
                        app.setFlag(false);
                        // The activity closes right after the default-address request starts,
                        // without waiting for its result.
                        getActivity().finish();
                    }

                });
    }


    /**
     * Loads one page of the user's addresses; params are user id, page number and page size, in
     * that order.
     */
    public class ConginessAddressTask extends AsyncTask<String, String, String> {
        String result = null;

        @Override
        protected String doInBackground(String... params) {
            String user_id = params[0];
            String page_no = params[1];
            String page_count = params[2];
            result = HttpData.queryAddressList(user_id, page_no, page_count);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ChrisLeeUtils.addLoadingViewInCenter(rlConginess, view_loading);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ChrisLeeUtils.hideloadingView(view_loading);
            // A null or empty response counts as a network failure and is reported with the
            // net_exception string.
            if (TextUtils.isEmpty(result)) {
                showMsg(getResources().getString(R.string.net_exception));
            } else {
                try {
                    JSONObject object = new JSONObject(result);
                    String error_code = JSONUtils.getString(object,
                            "error_code", "");
                    // A missing error_code defaults to an empty string, so it takes the else
                    // branch like any other non-SUCCESS code and the list stays unchanged.
                    if (error_code.equals("SUCCESS")) {
                        Log.i("tag11", result);
                        // This local list shadows the field of the same name and is passed only to
                        // the adapter's refreshUi.
                        List<QueryAddressBean> listQueryAddress = new QueryAddressBean()
                                .parse(result);
                        adapter.refreshUi(listQueryAddress);
                    } else {
                        String error_msg = JSONUtils.getString(object,
                                "error_msg", "");

                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Marks one address as the default; params are address id, default flag and user id, in that
     * order.
     */
    public class SetDefAddressTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String addressid = params[0];
            String def = params[1];
            String userId = params[2];
            return HttpData.setDefaultAddress(addressid, def, userId);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ChrisLeeUtils.addLoadingViewInCenter(rlConginess, view_loading);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ChrisLeeUtils.hideloadingView(view_loading);
            // Unlike the list task, an empty response is ignored here without any message.
            if (result != null && !result.isEmpty()) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String msg = JSONUtils.getString(jsonObject, "error_msg",
                            "");
                    String code = JSONUtils.getString(jsonObject, "error_code",
                            "");
                    // Success needs no UI change; any other code shows the server's error_msg,
                    // which may be empty.
                    if (code.equals("SUCCESS")) {

                    } else {
                        showMsg(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
