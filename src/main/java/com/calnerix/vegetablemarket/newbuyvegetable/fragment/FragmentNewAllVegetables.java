/*
 * Shows a paged product list that can be narrowed by three drop-down filters: category (parents on
 * the left, children on the right), sort order and discount. Each filter choice is written into a
 * VegetableChooseBean held by App, sets page_no and isClear, and starts a
 * sellerWithProductAsyncTask. That task sends parent id, child id, sort id and discount id to
 * HttpData.sellerWithProduct and passes the parsed rows to the list adapter. Views, adapters,
 * paging state and category lists are static, so the static nested tasks and the static entry
 * points setCid and setChange can reach them. The filter popups are built on first tap and
 * discarded when closed, so the next tap rebuilds them and refetches their options.
 */
package com.calnerix.vegetablemarket.newbuyvegetable.fragment;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.newbuyvegetable.adapter.MyNewVegtaleAdapter;
import com.calnerix.vegetablemarket.newbuyvegetable.adapter.MySortsAdapter;
import com.calnerix.vegetablemarket.newbuyvegetable.adapter.MySxCsLeftAdapter;
import com.calnerix.vegetablemarket.newbuyvegetable.adapter.MySxCsRightAdapter;
import com.calnerix.vegetablemarket.newbuyvegetable.adapter.MyYuiHuiAdapter;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.NewVegetableBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.SxcsLeftBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.SxcsRightBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.TestPicBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.VegetableChooseBean;
import com.calnerix.vegetablemarket.newbuyvegetable.bean.YuihuiBean;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.Util;
import com.calnerix.vegetablemarket.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：新版蔬菜分类
 */
public class FragmentNewAllVegetables extends Fragment implements View.OnClickListener {

    /**
     * Anchor view below which all three filter popups drop down.
     */
    private View viewLL;
    /**
     * Each popup is null until its header is first tapped and is set back to null when its close
     * method dismisses it, so the next tap builds it anew.
     */
    private PopupWindow popupWindowYouhui, popupWindowSxcs, popupWindowSort;
    private static final String TAG = "FragmentNewAllVegetables";
    //防止多次重复创建
    private static FragmentNewAllVegetables fragmentAllvegeProducts;
    /**
     * Held statically, like the other view and adapter fields below, so the static nested tasks
     * and the static methods setCid, setChange and goTop can use them without a fragment
     * reference.
     */
    private static XListView xlv_newbuycai;
    private static RelativeLayout rlNothing;
    private List<Fragment> listFragments = new ArrayList<>();
    /**
     * Parent categories for the left column of the category popup; a successful parent catalog
     * load replaces the whole list, and each entry carries the parentFlag that marks the tapped
     * row.
     */
    private static List<SxcsLeftBean> listLeftSxcs = new ArrayList<>();
    /**
     * Child categories of the tapped parent; each catalogsRightAsyncTask result replaces the list,
     * and it is cleared when the first left row is chosen.
     */
    private static List<SxcsRightBean> listRightSxcs = new ArrayList<>();
    private List<TestPicBean> listPic;
    private List<YuihuiBean> listYuihui;
    // 商品列表数据
    private static List<NewVegetableBean> list = new ArrayList<>();
    private ListView lvSxcsLeft;
    private ListView lvSxcsRight;
    private MyYuiHuiAdapter myYuiHuiAdapter;
    private MySortsAdapter mySortsAdapter;
    /**
     * Set to the host activity in onCreateView; the static code uses it to look up colors.
     */
    private static Context mContext;
    private static MySxCsLeftAdapter adapterLeft;
    private static MySxCsRightAdapter adapterRight;
    private static MyNewVegtaleAdapter adapter;
    /**
     * Application singleton that holds the shared VegetableChooseBean and supplies the market id
     * for product requests.
     */
    private static App app = App.getInstance();
    /**
     * Zero-based page to request next: reset to 0 for every new filter or pull-to-refresh, raised
     * by one per load-more.
     */
    private static int page_no = 0;
    /**
     * Page size, sent to the server as text with every product request.
     */
    private static String page_count = "100";
    /**
     * Container in which the loading view is centered while a product request runs.
     */
    private static RelativeLayout rlLayout;
    private static View view_loading;
    /**
     * Working selection that the popup click handlers edit and then store on App; findViewById
     * creates a new one.
     */
    private static VegetableChooseBean vegetableChooseBean = null;
    private static TextView tvSxcs, tvHotSell, tvCouponse;
    private static ImageView ivIcon, ivIconHotSell, ivIconYouHui;
    private RelativeLayout rlSxcs, rlHotSell, rlCouponse;
    /**
     * Whether the next product load replaces the shown rows (true) or adds to them (false). It is
     * read once, when a sellerWithProductAsyncTask is constructed.
     */
    private static boolean isClear;
    /**
     * Option lists for the discount and sort popups. Each entry holds a display name under catalog
     * and an id under discount_id or sort_id.
     */
    private List<Map<String, String>> list_discounts = new ArrayList<>();
    private List<Map<String, String>> list_sorts = new ArrayList<>();
    /**
     * Row last tapped in the left category column, or -1 before any tap.
     */
    private int parentPosition = -1;
    /**
     * Category id passed to setCid, and whether that id is still waiting to be matched against a
     * newly loaded parent list.
     */
    private static String cidString;
    private static boolean flag;
    /**
     * Broadcast action that registerBoradcastReceiver subscribes vegetableKindReceiver to.
     */
    private String ACTION_VEGETABLE_KIND_TYPE_EIGHT = "action_vegetable_kind_type_eight";
    public BroadcastReceiver vegetableKindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    };

    /**
     * Inflates the product screen and a separate loading view. mContext is set to the activity
     * before findViewById, so every static field is ready before the first product task runs.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_buycai, null);
        //进度圈
        view_loading = inflater.inflate(R.layout.loading, null);
        mContext = getActivity();
        findViewById(view);
        return view;
    }

    /**
     * Registers vegetableKindReceiver on the host activity for broadcasts that carry
     * ACTION_VEGETABLE_KIND_TYPE_EIGHT.
     */
    private void registerBoradcastReceiver() {
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(ACTION_VEGETABLE_KIND_TYPE_EIGHT);
        getActivity().registerReceiver(vegetableKindReceiver, myIntentFilter);
    }

    /**
     * Returns the one instance kept in a static field, creating it on the first call; every later
     * call returns that same object.
     */
    public static FragmentNewAllVegetables getInstance() {
        //防止创建多个
        if (fragmentAllvegeProducts == null) {
            fragmentAllvegeProducts = new FragmentNewAllVegetables();
        }
        return fragmentAllvegeProducts;
    }

    /**
     * Delegates to getInstance, so both factory methods hand out the same instance.
     */
    public static FragmentNewAllVegetables newInstance() {
        return FragmentNewAllVegetables.getInstance();
    }


    /**
     * Fetches category entries for the given parent id off the main thread and, on success,
     * replaces listLeftSxcs and refreshes the left column. It is static so setCid can start it
     * without a fragment.
     */
    static class catalogsLiftAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String parent_id = params[0];
            return HttpData.catalogs(parent_id);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    // Only an error_code of SUCCESS lets the parsed catalogList be used; any other
                    // code leaves the lists and adapters unchanged.
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "catalogList");
                    Log.i("==tag", cidString + "=cidString=0==");
                    // While flag is set by setCid, the loaded parents are searched for the id in
                    // cidString. The match labels the category tab, becomes the current selection
                    // with an empty child id, and triggers a product load. flag is cleared so
                    // later catalog loads only refresh the left adapter. If no id matches, flag
                    // stays set. The left adapter is refreshed with the loaded list either way.
                    if (error_code.equals("SUCCESS") && listLeftSxcs != null) {
                        // The list is replaced by a newly parsed one rather than filled in place,
                        // so the adapter only sees it through refreshUI.
                        listLeftSxcs = SxcsLeftBean.catalogsParse(jsonArray);
                        Log.i("==tag", cidString + "=cidString===" + listLeftSxcs.size() + "99====flag==" + flag);
                        if (flag) {
                            if (adapterLeft != null) {
                                adapterLeft.refreshUI(listLeftSxcs);
                            }
                            // Linear search by id; the first matching parent wins and break ends
                            // the loop.
                            for (int i = 0; i < listLeftSxcs.size(); i++) {
                                if (cidString.equals(listLeftSxcs.get(i).getId())) {
                                    Log.i("==tag", cidString + "=cidString===" + listLeftSxcs.get(i).getName());
                                    if (tvSxcs != null) {
                                        tvSxcs.setText(listLeftSxcs.get(i).getName());
                                        tvSxcs.setTextColor(mContext.getResources().getColor(R.color.green_clearhistory));
                                    }
                                    VegetableChooseBean bean = new VegetableChooseBean();
                                    bean.setCatalog_parent_id(cidString);
                                    bean.setCatalog_child_id("");
                                    App.getInstance().setVegetableChooseBean(vegetableChooseBean);
                                    bean.setParent_position(i);
                                    App.getInstance().setVegetableChooseBean(bean);

                                    Log.i("==tag", cidString + "==cidString==AsyncTask==");
                                    // Paging is reset before the task is constructed, because the
                                    // task copies page_no and isClear at that moment.
                                    isClear = true;
                                    page_no = 0;
                                    // The request reads its four ids back from the bean just
                                    // stored on App, so sort and discount come from that new bean,
                                    // which sets neither of them.
                                    new sellerWithProductAsyncTask().execute(App.getInstance().getVegetableChooseBean().getCatalog_parent_id(), App.getInstance().getVegetableChooseBean().getCatalog_child_id(), App.getInstance().getVegetableChooseBean().getSort_id(), App.getInstance().getVegetableChooseBean().getDiscount_id());
                                    goTop();
                                    flag = false;
                                    break;
                                }
                            }


                        } else {
                            Log.i("==tag", "=refreshUI======");
                            if (adapterLeft != null) {
                                adapterLeft.refreshUI(listLeftSxcs);

                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Preselects a category by id from outside the fragment. A non-empty id is stored, flag is
     * raised and the parent catalog list is fetched with an empty parent id; the match is applied
     * when that load finishes. A null or empty id starts no request.
     */
    public static void setCid(String cid) {
        cidString = cid;

        if (!TextUtils.isEmpty(cidString)) {
            flag = true;
            Log.i("==tag", "===cidString==" + cidString);
            new catalogsLiftAsyncTask().execute("");
        } else {
            if (App.getInstance().getVegetableChooseBean().getCatalog_parent_id() != null) {
                App.getInstance().getVegetableChooseBean().getCatalog_child_id();
            }
        }
    }

    /**
     * Resets every filter to its default. The three header labels go back to their default texts
     * in gray with down arrows, and all parent and child selection flags are cleared and redrawn.
     * App receives a new bean, and page 0 is reloaded with no filters.
     */
    public static void setChange(String type) {


        //分类
        if (tvSxcs != null) {

            tvSxcs.setText("全部分类");
            tvSxcs.setTextColor(mContext.getResources().getColor(R.color.gray));
            if (ivIcon != null) {
                ivIcon.setImageResource(R.drawable.feinleidown_gray);
            }
        }
        //热销
        if (tvHotSell != null) {
            tvHotSell.setText("综合排序");
            tvHotSell.setTextColor(mContext.getResources().getColor(R.color.gray));
            if (ivIconHotSell != null) {
                ivIconHotSell.setImageResource(R.drawable.feinleidown_gray);
            }
        }
        //优惠
        if (tvCouponse != null) {
            tvCouponse.setText("优惠");
            tvCouponse.setTextColor(mContext.getResources().getColor(R.color.gray));
            if (ivIconYouHui != null) {
                ivIconYouHui.setImageResource(R.drawable.feinleidown_gray);
            }
        }
        for (SxcsLeftBean bean : listLeftSxcs) {
            bean.setParentFlag(false);
        }
        if (adapterLeft != null) {
            adapterLeft.refreshUI(listLeftSxcs);
        }
        for (SxcsRightBean rightBean : listRightSxcs) {
            rightBean.setChildFlag(false);
        }
        if (adapterRight != null) {
            adapterRight.refrashUi(listRightSxcs);
        }
        // The new bean has empty ids for all four filters, so later refreshes and load-mores also
        // run unfiltered until another choice is made.
        VegetableChooseBean bean = new VegetableChooseBean();
        bean.setCatalog_parent_id("");
        bean.setCatalog_child_id("");
        bean.setSort_id("");
        bean.setDiscount_id("");
        App.getInstance().setVegetableChooseBean(bean);
        //刷新服务器数据
        isClear = true;
        page_no = 0;
        new sellerWithProductAsyncTask().execute("", "", "", "");
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * 初始化控件
     *
     * @param view
     */
    void findViewById(View view) {
        // Binds the views into the static fields, wires the three filter headers, builds the
        // adapters, starts the first unfiltered product load, and sets up pull-to-refresh and
        // load-more.
        rlNothing = (RelativeLayout) view.findViewById(R.id.rl_nothing_maicai);
        viewLL = view.findViewById(R.id.ll_buycai);
        rlSxcs = (RelativeLayout) view.findViewById(R.id.rl_sxcs);
        rlHotSell = (RelativeLayout) view.findViewById(R.id.rl_rexiao);
        rlCouponse = (RelativeLayout) view.findViewById(R.id.rl_youhui);
        tvSxcs = (TextView) view.findViewById(R.id.tv_shixuancaishu);
        tvHotSell = (TextView) view.findViewById(R.id.tv_hotsale);
        tvCouponse = (TextView) view.findViewById(R.id.tv_coupon);
        ivIcon = (ImageView) view.findViewById(R.id.iv_shixuancaishu);
        ivIconHotSell = (ImageView) view.findViewById(R.id.iv_hotsale);
        ivIconYouHui = (ImageView) view.findViewById(R.id.iv_coupon);
        xlv_newbuycai = (XListView) view.findViewById(R.id.xlv_newbuycai);
        rlLayout = (RelativeLayout) view.findViewById(R.id.rl_caipinfeilei);
        rlSxcs.setOnClickListener(this);
        rlHotSell.setOnClickListener(this);
        rlCouponse.setOnClickListener(this);
        adapter = new MyNewVegtaleAdapter(getActivity(), list);
        // The right adapter is built first because the left adapter takes it as a constructor
        // argument.
        adapterRight = new MySxCsRightAdapter(getActivity(), listRightSxcs);
        adapterLeft = new MySxCsLeftAdapter(getActivity(), listLeftSxcs, adapterRight);
        isClear = true;
        xlv_newbuycai.setAdapter(adapter);
        // A new VegetableChooseBean becomes the shared selection on App before any filter is
        // chosen.
        vegetableChooseBean = new VegetableChooseBean();
        app.setVegetableChooseBean(vegetableChooseBean);
        // First load: empty parent, child, sort and discount ids. isClear is already true, so the
        // result is passed to the adapter as a reset.
        new sellerWithProductAsyncTask().execute("", "", "", "");
        goTop();
        xlv_newbuycai.setPullLoadEnable(true);
        xlv_newbuycai.setPullRefreshEnable(true);
        //list刷新添加监听
        xlv_newbuycai.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 0 with the filters App currently holds and marks
                // the load as a reset.
                isClear = true;
                page_no = 0;
                Log.i("==tag", "cyyyy3" + app.getVegetableChooseBean().getCatalog_parent_id() + "==" + app.getVegetableChooseBean().getCatalog_child_id());
                new sellerWithProductAsyncTask().execute(app.getVegetableChooseBean().getCatalog_parent_id(), app.getVegetableChooseBean().getCatalog_child_id(), app.getVegetableChooseBean().getSort_id(), app.getVegetableChooseBean().getDiscount_id());
                goTop();

            }

            @Override
            public void onLoadMore() {
                // Load-more keeps the shown rows and asks for the next page with the same filters.
                // For example, after pages 0 and 1 have loaded, page_no becomes 2. A failed
                // response with a positive count steps page_no back in sellerWithProductAsyncTask.
                isClear = false;
                page_no++;
                new sellerWithProductAsyncTask().execute(app.getVegetableChooseBean().getCatalog_parent_id(), app.getVegetableChooseBean().getCatalog_child_id(), app.getVegetableChooseBean().getSort_id(), app.getVegetableChooseBean().getDiscount_id());

            }
        });

    }

    /**
     * Each header toggles its popup: the first tap builds it, a tap while it is showing dismisses
     * it, and any other tap shows it below viewLL. In every case the header text turns green and
     * its icon switches to the up arrow.
     */
    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            //分类
            case R.id.rl_sxcs:
                if (popupWindowSxcs == null) {
                    initPopuptWindowSxcs(viewLL);
                } else if (popupWindowSxcs.isShowing()) {
                    popupWindowSxcs.dismiss();
                } else {
                    popupWindowSxcs.showAsDropDown(viewLL);
                }
                //文字变色
                tvSxcs.setTextColor(getResources().getColor(R.color.green));
                //图片添加
                ivIcon.setImageResource(R.drawable.up_click_btn);
                popupWindowSxcs.showAsDropDown(viewLL);
                break;
            //优惠
            case R.id.rl_youhui:
                tvCouponse.setTextColor(getResources().getColor(R.color.green));
                ivIconYouHui.setImageResource(R.drawable.up_click_btn);
                if (popupWindowYouhui == null) {
                    initPopuptWindowYuihui(viewLL);
                } else if (popupWindowYouhui.isShowing()) {
                    popupWindowYouhui.dismiss();
                } else {
                    popupWindowYouhui.showAsDropDown(viewLL);
                }
                popupWindowYouhui.showAsDropDown(viewLL);
                break;
            //热销
            case R.id.rl_rexiao:
                Log.i("==tag", "===点击了==");
                if (popupWindowSort == null) {
                    initPopuptWindowHotSell(viewLL);
                } else if (popupWindowSort.isShowing()) {
                    popupWindowSort.dismiss();
                } else {
                    popupWindowSort.showAsDropDown(viewLL);
                }

                tvHotSell.setTextColor(getResources().getColor(R.color.green));
                ivIconHotSell.setImageResource(R.drawable.up_click_btn);

                popupWindowSort.showAsDropDown(viewLL);
                break;
            default:
                break;
        }
    }

    /**
     * 创建PopupWindow
     *
     * @param v
     */
    protected void initPopuptWindowYuihui(View v) {
        // Builds the discount popup: a list bound to list_discounts whose options are fetched
        // again each time the popup is built, an item tap that applies a discount, and a backdrop
        // tap that closes the popup.
        getActivity().getWindowManager();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwhindow_youhui, null);

        ListView lv_youhui = (ListView) view.findViewById(R.id.lv_youhui);
        myYuiHuiAdapter = new MyYuiHuiAdapter(getActivity(), list_discounts);
        lv_youhui.setAdapter(myYuiHuiAdapter);
        //获取服务器数据
        new productDiscountsAsyncTask().execute();
        lv_youhui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the row index and discount id in the working selection, publishes it to
                // App, shows the option name on the header, then reloads page 0 with all four
                // current filters.
                vegetableChooseBean.setYuihui_position(position);
                vegetableChooseBean.setDiscount_id(list_discounts.get(position).get("discount_id"));
                app.setVegetableChooseBean(vegetableChooseBean);
                tvCouponse.setText(list_discounts.get(position).get("catalog"));
                isClear = true;
                page_no = 0;

                new sellerWithProductAsyncTask().execute(app.getVegetableChooseBean().getCatalog_parent_id(), app.getVegetableChooseBean().getCatalog_child_id(), app.getVegetableChooseBean().getSort_id(), app.getVegetableChooseBean().getDiscount_id());
                goTop();
                closePopupWindowYuihui();
            }
        });

        // Tapping the transparent area around the list closes the popup without changing any
        // filter.
        view.findViewById(R.id.ll_bg_trans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindowYuihui();
            }
        });

        // 创建PopupWindow对象，指定宽度和高度
        popupWindowYouhui = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        // The popup fills the window, takes focus and accepts outside touches; the transparent
        // background leaves the area around the list see-through.
        popupWindowYouhui.setOutsideTouchable(true);
        popupWindowYouhui.setFocusable(true);
        popupWindowYouhui.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Dismisses the discount popup only while it is showing, then drops it, so the next header tap
     * goes through initPopuptWindowYuihui again and refetches the options.
     */
    private void closePopupWindowYuihui() {
        if (popupWindowYouhui != null && popupWindowYouhui.isShowing()) {
            popupWindowYouhui.dismiss();
            popupWindowYouhui = null;
        }
    }

    /**
     * 创建PopupWindow
     *
     * @param v
     */
    protected void initPopuptWindowSxcs(View v) {

        // Builds the two-column category popup around the shared static adapters, so rows loaded
        // earlier, for example by setCid, appear at once.
        getActivity().getWindowManager();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwhindow_sxcs, null);

        lvSxcsLeft = (ListView) view.findViewById(R.id.lv_sxcs_left);
        lvSxcsRight = (ListView) view.findViewById(R.id.lv_sxcs_right);
        //设置高度
        ViewGroup.LayoutParams params = lvSxcsLeft.getLayoutParams();
        // Each column is half the screen height; a screen height of 1920 gives 960.
        params.height = 1 * Util.getScreenHeightInt(getActivity()) / 2;
        lvSxcsLeft.setLayoutParams(params);


        ViewGroup.LayoutParams paramsRight = lvSxcsRight.getLayoutParams();
        paramsRight.height = 1 * Util.getScreenHeightInt(getActivity()) / 2;
        lvSxcsRight.setLayoutParams(paramsRight);

        lvSxcsRight.setAdapter(adapterRight);
        lvSxcsLeft.setAdapter(adapterLeft);
        // Parent categories are fetched only when none are loaded yet; a list filled earlier is
        // reused.
        if (listLeftSxcs == null || listLeftSxcs.size() == 0) {
            new catalogsLiftAsyncTask().execute("");
        }
        lvSxcsLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SuppressLint("ResourceAsColor")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Left column tap: only the tapped parent keeps its flag, and the column is
                // redrawn.
                parentPosition = position;

                for (int i = 0; i < listLeftSxcs.size(); i++) {
                    listLeftSxcs.get(i).setParentFlag(false);
                }
                parentPosition = position;
                listLeftSxcs.get(position).setParentFlag(true);
                adapterLeft.refreshUI(listLeftSxcs);

                // Row 0 acts as the whole-catalog choice: the child list is emptied, the popup
                // closes, the header shows that row's name, and page 0 is reloaded with no
                // category, sort or discount. Any other row loads that parent's children into the
                // right column, and products reload only after a child tap.
                if (position != 0) {
                    new catalogsRightAsyncTask().execute(listLeftSxcs.get(position).getId());
                } else {
                    listRightSxcs.clear();
                    adapterRight.refrashUi(listRightSxcs);
                    closePopupWindowSxcs();
                    //改变文字
                    tvSxcs.setText(listLeftSxcs.get(position).getName());
                    //改变文字颜色为绿色
                    tvSxcs.setTextColor(getResources().getColor(R.color.green_clearhistory));
                    //点击了全部分类，刷新所有商品
                    isClear = true;
                    page_no = 0;
                    new sellerWithProductAsyncTask().execute("", "", "", "");
                    goTop();
                }
                Log.i("==tag", parentPosition + "====prent-===");
                //用于保存父item的position
                vegetableChooseBean.setParent_position(parentPosition);
                // In both cases the tapped row's position and id are saved into the working
                // selection and published to App.
                vegetableChooseBean.setCatalog_parent_id(listLeftSxcs.get(position).getId());
                app.setVegetableChooseBean(vegetableChooseBean);
            }
        });
        lvSxcsRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //关闭弹窗
                closePopupWindowSxcs();
                // A child tap always starts a fresh page 0 and leaves only the tapped child
                // flagged.
                isClear = true;
                page_no = 0;
                for (int i = 0; i < listRightSxcs.size(); i++) {
                    listRightSxcs.get(i).setChildFlag(false);
                }
                listRightSxcs.get(position).setChildFlag(true);
                adapterRight.refrashUi(listRightSxcs);


                // The parent id is taken from the child entry itself, not from the left column.
                VegetableChooseBean chooseBean = new VegetableChooseBean();
                chooseBean.setCatalog_parent_id(listRightSxcs.get(position).getParent_id());
                chooseBean.setCatalog_child_id(listRightSxcs.get(position).getId());

                tvSxcs.setText(listRightSxcs.get(position).getName());
                tvSxcs.setTextColor(getResources().getColor(R.color.green_clearhistory));
                vegetableChooseBean.setCatalog_parent_id(chooseBean.getCatalog_parent_id());
                vegetableChooseBean.setCatalog_child_id(chooseBean.getCatalog_child_id());
                app.setVegetableChooseBean(vegetableChooseBean);
                //点击了第一个子标签时，刷新当前选中父分类的所有商品
                if (position == 0) {
                    // The reload uses the id of whichever parent row carries the flag, with an
                    // empty child id, and keeps the current sort and discount. If no parent is
                    // flagged, no request is sent.
                    for (int i = 0; i < listLeftSxcs.size(); i++) {
                        if (listLeftSxcs.get(i).isParentFlag()) {
                            tvSxcs.setText(listLeftSxcs.get(i).getName());
                            tvSxcs.setTextColor(getResources().getColor(R.color.green_clearhistory));
                            new sellerWithProductAsyncTask().execute(listLeftSxcs.get(i).getId(), "", app.getVegetableChooseBean().getSort_id(), app.getVegetableChooseBean().getDiscount_id());
                            goTop();
                            break;
                        }
                    }


                } else {
                    // Other child rows reload with that child's parent id and its own id, again
                    // keeping the current sort and discount.
                    new sellerWithProductAsyncTask().execute(listRightSxcs.get(position).getParent_id(), listRightSxcs.get(position).getId(), app.getVegetableChooseBean().getSort_id(), app.getVegetableChooseBean().getDiscount_id());
                    goTop();
                }
            }
        });

        // A tap on the backdrop around the two columns closes the popup and keeps the current
        // selection.
        view.findViewById(R.id.ll_bg_trans_sxcs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindowSxcs();
            }
        });

        // 创建PopupWindow对象，指定宽度和高度
        popupWindowSxcs = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindowSxcs.setOutsideTouchable(true);
        popupWindowSxcs.setFocusable(true);
        popupWindowSxcs.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Dismisses the category popup only while it is showing, then drops it so the next header tap
     * rebuilds it.
     */
    private void closePopupWindowSxcs() {
        if (popupWindowSxcs != null && popupWindowSxcs.isShowing()) {
            popupWindowSxcs.dismiss();
            popupWindowSxcs = null;
        }

    }

    /**
     * Fetches the discount options and turns the ProductDiscounts string into maps for the
     * discount popup.
     */
    class productDiscountsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return HttpData.productDiscounts();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    String ProductDiscounts = JSONUtils.getString(jsonObject, "ProductDiscounts", "");
                    Log.i("vegetable", "---youhui=" + result);
                    if (error_code.equals("SUCCESS")) {
                        List<Map<String, String>> list_dis = new ArrayList<>();

                        // 格式：名称:id,名称:id
                        if (ProductDiscounts.contains(",")) {
                            // Each comma-separated entry stores the text before the first colon as
                            // catalog and the second colon-separated part as discount_id. An entry
                            // without a colon gets an empty discount_id, so "A:1,B" yields {A, 1}
                            // and {B, ""}.
                            String[] catalogs = ProductDiscounts.split(",");
                            for (int i = 0; i < catalogs.length; i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("catalog", catalogs[i].split(":")[0]);
                                if (catalogs[i].split(":").length < 2) {
                                    map.put("discount_id", "");
                                } else {
                                    map.put("discount_id", catalogs[i].split(":")[1]);
                                }
                                list_dis.add(map);
                            }
                        } else {
                            // Without a comma the whole string is treated as one entry and parsed
                            // the same way.
                            Map<String, String> map = new HashMap<>();
                            map.put("catalog", ProductDiscounts.split(":")[0]);
                            if (ProductDiscounts.split(":").length < 2) {
                                map.put("discount_id", "");
                            } else {
                                map.put("discount_id", ProductDiscounts.split(":")[1]);
                            }
                            list_dis.add(map);
                        }
                        // The adapter is refreshed only when the popup has already created it;
                        // otherwise the parsed options are not shown.
                        if (myYuiHuiAdapter != null) {
                            myYuiHuiAdapter.refreshUi(list_dis);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Fetches the sort options and parses ProductSorts into maps for the sort popup, in the same
     * way as the discount task.
     */
    class productSortsAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return HttpData.productSorts();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    String ProductSorts = JSONUtils.getString(jsonObject, "ProductSorts", "");
                    Log.i("vegetable", "---sorts=" + result);
                    if (error_code.equals("SUCCESS")) {
                        List<Map<String, String>> list_sorts = new ArrayList<>();

                        // 格式：名称:id,名称:id
                        if (ProductSorts.contains(",")) {
                            // Each entry is read as name:id: the name goes under catalog and the
                            // second colon-separated part under sort_id.
                            String[] catalogs = ProductSorts.split(",");
                            for (int i = 0; i < catalogs.length; i++) {
                                Map<String, String> map = new HashMap<>();
                                map.put("catalog", catalogs[i].split(":")[0]);
                                map.put("sort_id", catalogs[i].split(":")[1]);
                                list_sorts.add(map);
                            }
                        } else {
                            Log.i("vegetable", "---sort=ProductDiscounts0=" + ProductSorts.split(":")[0] + "ProductDiscounts1=" + ProductSorts.split(":")[1]);
                            Map<String, String> map = new HashMap<>();
                            map.put("catalog", ProductSorts.split(":")[0]);
                            map.put("sort_id", ProductSorts.split(":")[1]);
                            list_sorts.add(map);
                        }
                        if (mySortsAdapter != null) {
                            mySortsAdapter.refreshUi(list_sorts);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Builds the sort popup like the discount one: its options are fetched again on every build,
     * an item tap applies the sort, and a backdrop tap closes it.
     */
    protected void initPopuptWindowHotSell(View v) {
        getActivity().getWindowManager();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwhindow_hotsell, null);

        ListView lv_hotsell = (ListView) view.findViewById(R.id.lv_hotsell);


        mySortsAdapter = new MySortsAdapter(getActivity(), list_sorts);
        lv_hotsell.setAdapter(mySortsAdapter);
        //获取服务器数据
        new productSortsAsyncTask().execute();

        lv_hotsell.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Stores the sort position and id, shows the option name in green on the header,
                // and reloads page 0 with all four current filters.
                vegetableChooseBean.setSort_position(position);
                vegetableChooseBean.setSort_id(list_sorts.get(position).get("sort_id"));
                app.setVegetableChooseBean(vegetableChooseBean);
                tvHotSell.setText(list_sorts.get(position).get("catalog"));
                isClear = true;
                page_no = 0;
                tvHotSell.setTextColor(getResources().getColor(R.color.green_clearhistory));
                Log.i("==tag", list_sorts.get(position).get("sort_id") + "排序==" + app.getVegetableChooseBean().getDiscount_id() + "===销量====" + app.getVegetableChooseBean().getSort_id());
                new sellerWithProductAsyncTask().execute(app.getVegetableChooseBean().getCatalog_parent_id(), app.getVegetableChooseBean().getCatalog_child_id(), app.getVegetableChooseBean().getSort_id(), app.getVegetableChooseBean().getDiscount_id());
                goTop();
                closePopupWindowHotSell();
            }
        });

        // Tapping outside the sort list closes the popup without changing the sort.
        view.findViewById(R.id.ll_bg_trans_hotsell).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePopupWindowHotSell();
            }
        });
        // 创建PopupWindow对象，指定宽度和高度
        popupWindowSort = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, true);
        popupWindowSort.setOutsideTouchable(true);
        popupWindowSort.setFocusable(true);
        popupWindowSort.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Dismisses the sort popup only while it is showing, then drops it so the next header tap
     * rebuilds it and refetches the options.
     */
    private void closePopupWindowHotSell() {
        if (popupWindowSort != null && popupWindowSort.isShowing()) {
            popupWindowSort.dismiss();
            popupWindowSort = null;
        }

    }


    /**
     * 右边listview中标签
     */
    class catalogsRightAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Runs the catalog request for the parent id passed from the left column tap.
         */
        @Override
        protected String doInBackground(String... params) {
            String parent_id = params[0];
            return HttpData.catalogs(parent_id);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    JSONArray jsonArray = JSONUtils.getJSONArray(jsonObject, "catalogList");
                    // On SUCCESS the child list is replaced and the right column redrawn; any
                    // other code leaves the previous children in place.
                    if (error_code.equals("SUCCESS")) {
                        if (listRightSxcs != null) {
                            listRightSxcs = SxcsRightBean.catalogsParse(jsonArray);
                            if (adapterRight != null) {
                                adapterRight.refrashUi(listRightSxcs);
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Moves touch focus into the product list and selects its first row, so new results start at
     * the top. Does nothing before the list is bound.
     */
    private static void goTop() {
        if (xlv_newbuycai != null) {
            xlv_newbuycai.requestFocusFromTouch();
            xlv_newbuycai.setSelection(0);
        }
    }

    /**
     * Loads one page of products for a parent id, child id, sort id and discount id, passed in
     * that order, and hands the rows to the list adapter.
     */
    static class sellerWithProductAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Both fields are copied when the task object is constructed. Callers must set page_no and
         * isClear before calling new; onLoadMore, for example, raises page_no first.
         */
        private final int page = page_no;
        private final boolean clear = isClear;

        @Override
        protected String doInBackground(String... params) {
            // Arguments are positional; callers pass empty strings for the filters they leave out.
            String catalog_parent_id = params[0];
            String catalog_child_id = params[1];
            String sort_id = params[2];
            String discount_id = params[3];
            Log.i("vegetable", "---maketId,async=" + app.getMarketId() + ",parent_id" + catalog_parent_id + ",=child_id=" + catalog_child_id + "sortid==" + sort_id + "dicountid==" + discount_id);
            // page holds the value page_no had when this task was created, so each task sends the
            // page that was current when it was started.
            return HttpData.sellerWithProduct(catalog_parent_id, catalog_child_id, sort_id, app.getMarketId(), discount_id, page + "", page_count);
        }

        @Override
        protected void onPreExecute() {
            // Before the request, the empty-state view is hidden and the loading view is centered
            // in rlLayout.
            super.onPreExecute();
            if (rlNothing != null) {
                rlNothing.setVisibility(View.GONE);
            }
            //进度圈
            ChrisLeeUtils.addLoadingViewInCenter(rlLayout, view_loading);
        }

        @Override
        protected void onPostExecute(String result) {
            // Both pull states are stopped and the loading view hidden whatever the outcome,
            // including an empty result.
            if (xlv_newbuycai != null) {
                xlv_newbuycai.stopLoadMore();
                xlv_newbuycai.stopRefresh();
            }
            //隐藏加载 圈
            ChrisLeeUtils.hideloadingView(view_loading);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    JSONUtils.getString(jsonObject, "error_msg", "");
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    // count defaults to 0 when missing; it only matters when the response is not
                    // SUCCESS.
                    int count = JSONUtils.getInt(jsonObject, "count", 0);
                    String modellist = JSONUtils.getString(jsonObject, "modellist", "");
                    if (error_code.equals("SUCCESS")) {

                        // modellist arrives as a JSON string and is parsed into an array here;
                        // text that is not an array ends in the JSONException handler.
                        JSONArray jsonArray = new JSONArray(modellist);
                        List<NewVegetableBean> list_vegetable = new ArrayList<>();
                        list_vegetable = NewVegetableBean.vegetableParse(jsonArray);
                        Log.i("vegetable", "---list_vegetable.size()" + list_vegetable.size());
                        if (adapter != null) {
                            // The rows go to the adapter together with clear, the value copied
                            // when the task was created.
                            adapter.refreshUi(list_vegetable, clear);
                        }

                        // The empty-state view follows only first-page results: page 0 with no
                        // rows shows it, and later empty pages leave it hidden.
                        if (page == 0) {
                            if (list_vegetable == null || list_vegetable.size() == 0) {
                                if (rlNothing != null) {
                                    rlNothing.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (rlNothing != null) {
                                    rlNothing.setVisibility(View.GONE);
                                }
                            }

                        }
                        // Logs the first product with its catProducts array replaced by an empty
                        // array.
                        Log.i("vegetable", "---modellist2=" + jsonArray.getJSONObject(0).toString().replace(jsonArray.getJSONObject(0).getJSONArray("catProducts").toString(), "[]"));

                    } else {
                        // On failure with a positive count, page_no is stepped back and isClear
                        // set to false, so the next load-more asks for the same page again; a
                        // failed page 3 leaves page_no at 2, and the next onLoadMore requests 3.
                        // With no count, paging resets to 0 and the adapter receives list with
                        // clear set.
                        if (count > 0) {
                            isClear = false;
                            page_no--;
                        } else {
                            isClear = true;
                            page_no = 0;
                            if (adapter != null) {
                                adapter.refreshUi(list, isClear);
                            }
                        }

                        // After that adjustment, if page_no is 0 the empty-state view is shown
                        // when modellist was empty and hidden otherwise.
                        if (page_no == 0) {
                            if (TextUtils.isEmpty(modellist)) {
                                if (rlNothing != null) {
                                    rlNothing.setVisibility(View.VISIBLE);
                                }

                            } else {
                                if (rlNothing != null) {
                                    rlNothing.setVisibility(View.GONE);
                                }
                            }

                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }

    }

}
