/*
 * Shows one market's dishes grouped by category, using a top-level category gallery that can
 * scroll both ways, a second gallery of sub-categories, and a sticky-header grid of dishes.
 * onCreate reads the market from shared preferences and asks GetCatListTask for the top-level
 * categories. The first successful answer centres the top gallery and fetches that category's
 * sub-categories. Picking a top category loads its dishes through GetVegetableListByIdTask and
 * shows its sub-categories, from a per-parent cache or a new fetch; the grid's sections and the
 * sub-category gallery follow each other while scrolling. Buy counts arrive through
 * allSelectCaipin and buyCallBack and are written into the app-wide cart list held by App, which
 * resumeData reads back to set each dish's count and the cart badge.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.StickyGridAdapter;
import com.calnerix.vegetablemarket.adapter.VegetableKindsGalleryAdapter;
import com.calnerix.vegetablemarket.adapter.VegetableKindsGallerySecondAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.CaipinListBean;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.bean.VegetableKindsBean;
import com.calnerix.vegetablemarket.shoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.view.PullToRefreshView;
import com.calnerix.vegetablemarket.widget.stickygridheaders.StickyGridHeadersGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the grid adapter's count callback, the grid view's header callback and the buy popup's
 * callback. The last two are set through static fields, so onDestroy must release them.
 */
public class AllKindsDishesActivity extends BaseActivity implements
        View.OnClickListener, StickyGridAdapter.AllSelectCallBackInterface,
        StickyGridHeadersGridView.HeaderIdByPositionCallBack, BuyVegetableByOptionPopUpWindow.BuyCallBack {

    /**
     * Top-level category gallery; its positions fold onto firstList by taking the position modulo
     * the list size.
     */
    private Gallery kinds_gallery;
    private Gallery kinds_gallery_second;
    private VegetableKindsGallerySecondAdapter adapterSecond;
    private VegetableKindsGalleryAdapter adapter;
    private StickyGridHeadersGridView gridView;
    private TextView shopCartTip;
    /**
     * Latest category list parsed by GetCatListTask, top-level or secondary; it is cleared on a
     * failed secondary fetch, so anything kept longer is copied out of it first.
     */
    private ArrayList<VegetableKindsBean> list;
    /**
     * Top-level categories, filled once by the first successful GetCatListTask with an empty
     * parent id.
     */
    private ArrayList<VegetableKindsBean> firstList = new ArrayList<VegetableKindsBean>();
    /**
     * Cache of sub-category lists keyed by parent category id, so that revisiting a top category
     * skips the network fetch.
     */
    private Map<String, ArrayList<VegetableKindsBean>> secondaryKindsMap = new HashMap<String, ArrayList<VegetableKindsBean>>();
    /**
     * Multiplier for the top gallery's starting position. With 6 categories the start is 100*6/2 =
     * 300, and 300 % 6 = 0, so the first category is picked. Because the value is even, 50*n % n
     * is 0 for any list size n.
     */
    private static int GALLERY_VALUE = 100;
    private LinearLayout vegetable_ly;
    /**
     * Id of the top-level category whose dishes are shown now; the pull-to-refresh handler reloads
     * with it.
     */
    private String parentId;
    private int total;
    private LinearLayout noResultLv;
    private PullToRefreshView pullToRefreshView;
    /**
     * Next section number to hand out. It is static, so numbering continues across loads and
     * across instances of this screen, while sectionMap belongs to one instance.
     */
    private static int section = 1;
    /**
     * Maps a kind name to its section number so that the same kind keeps one grid header across
     * loads.
     */
    private Map<String, Integer> sectionMap = new HashMap<String, Integer>();
    /**
     * List handed to StickyGridAdapter at construction; allSelectCaipin and onResume read it to
     * match dishes by id.
     */
    private List<CaipinListBean> mList = new ArrayList<CaipinListBean>();
    private String marketId;
    private String marketName;
    private SharedPreferences pref;
    /**
     * Per-call flag for allSelectCaipin that marks whether the dish was already in the cart; it is
     * reset to false afterwards so that the next call starts clean.
     */
    private boolean isInclud = false;

    private StickyGridAdapter stickyGridAdapter;
    /**
     * Dishes are requested as a single page of up to 1000 items, which is why pull-to-load-more is
     * switched off.
     */
    private String pageNum = "1";
    private String pageSize = "1000";
    private TextView searchEdit;
    private String sellerId;
    long idLong = 12L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the buy popup before any view exists, so that a count chosen there
        // reaches buyCallBack.
        BuyVegetableByOptionPopUpWindow.callBack = this;
        setContentView(R.layout.activity_allkinds_dishes);
        // Market name and id must be read before initView, because the search hint embeds the
        // name; both fall back to an empty string.
        pref = App.getContext().getSharedPreferences("market", MODE_PRIVATE);
        marketName = pref.getString("marketName", "");
        marketId = pref.getString("marketId", "");
        initView();
        // Placeholder image for empty or failed URIs, memory and disk caching, and RGB_565 to use
        // two bytes per pixel instead of the four of ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.caipindefault)
                .showImageOnFail(R.drawable.caipindefault).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // An empty parent id asks for the top-level categories; GetCatListTask tests for "" to
        // take the top-level branch.
        new GetCatListTask().execute("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initView() {
        // Static callback, so the grid view can reach this instance; onDestroy clears it only if
        // it still points here.
        StickyGridHeadersGridView.callBack = this;
        searchEdit = (TextView) findViewById(R.id.all_kind_searchedit);
        searchEdit.setHint("寻找" + marketName + "的菜品");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.all_kind_pull_refresh_view);
        // Kept invisible until a dish load succeeds, and load-more is disabled because everything
        // comes in one page.
        pullToRefreshView.setVisibility(View.INVISIBLE);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        // Reloads the dishes of the current top category with the same arguments
                        // used when a category is picked.
                        new GetVegetableListByIdTask().execute(parentId,
                                marketId, "0");
                        // Ends the pull header right after the task starts; the task's progress
                        // dialog covers the wait until data arrives.
                        pullToRefreshView.onHeaderRefreshComplete();
                    }
                });

        noResultLv = (LinearLayout) findViewById(R.id.search_no_result_ly);
        gridView = (StickyGridHeadersGridView) findViewById(R.id.asset_grid);
        shopCartTip = (TextView) findViewById(R.id.all_kin_shopping_cart_tip);
        stickyGridAdapter = new StickyGridAdapter(this, mList, gridView, "1",
                this, shopCartTip);
        gridView.setAdapter(stickyGridAdapter);

        initSlidingMenu();
        findViewById(R.id.all_kind_menu).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!mSlidingMenu.isMenuShowing()) {
                            mSlidingMenu.showMenu();
                        }

                    }
                });

        kinds_gallery = (Gallery) findViewById(R.id.gallery_kind);
        adapter = new VegetableKindsGalleryAdapter(this);

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Keep the sub-category gallery in step with the section shown at the top of the grid
                int headerId = gridView.getHeaderIdByPosition(firstVisibleItem);
                kinds_gallery_second.setSelection(headerId);
            }
        });
        kinds_gallery.setAdapter(adapter);
        kinds_gallery
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id) {
                        // Highlights the raw gallery position; the adapter is given the unfolded
                        // position here.
                        adapter.setSelectItem(position);
                        // Position 0 needs no folding, so its id is read directly.
                        if (position == 0) {
                            parentId = adapter.getItem(position).getId();
                            kinds_gallery_second.setSelection(0);
                            new GetVegetableListByIdTask().execute(parentId,
                                    marketId, "0");
                        } else {
                            // Guards the modulo against an empty firstList, which would throw
                            // ArithmeticException; until categories arrive, parentId stays
                            // unchanged.
                            if (firstList != null && firstList.size() > 0) {
                                parentId = adapter.getItem(position
                                        % firstList.size()).getId();
                                kinds_gallery_second.setSelection(0);
                                new GetVegetableListByIdTask().execute(parentId,
                                        marketId, "0");
                            }
                        }
                        // Shows cached sub-categories if present; otherwise GetCatListTask fetches
                        // them and stores a copy in secondaryKindsMap.
                        if (!TextUtils.isEmpty(parentId)) {
                            ArrayList<VegetableKindsBean> path = secondaryKindsMap
                                    .get(parentId);
                            if (path != null && path.size() > 0) {
                                adapterSecond.setData(path);
                            } else {
                                new GetCatListTask().execute(parentId);
                            }
                            // Hides the grid while the new dishes load; GetVegetableListByIdTask
                            // shows it again once items arrive.
                            gridView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

        kinds_gallery_second = (Gallery) findViewById(R.id.gallery_kind_secnd);
        adapterSecond = new VegetableKindsGallerySecondAdapter(this);
        kinds_gallery_second.setAdapter(adapterSecond);
        // Starts in the middle of the sub-category adapter, whose count is read before any data
        // has been set.
        kinds_gallery_second.setSelection(adapterSecond.getCount() / 2);
        kinds_gallery_second
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                            View view, int position, long id) {
                        adapterSecond.getItem(position).getId();
                        // A sub-category position is used as a section id: getHeaderPosition maps
                        // it to the grid position of that header, and -1 means the header is not
                        // in the grid.
                        if (position >= 0 && stickyGridAdapter != null) {
                            int positonImGridView = gridView
                                    .getHeaderPosition(position);
                            if (positonImGridView > -1) {
                                Log.e("WHJ", "section:" + position
                                        + "  position int :"
                                        + positonImGridView);
                                gridView.setSelection(positonImGridView);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });

        findViewById(R.id.all_kind_home).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	finish();
            }
        });
        findViewById(R.id.search_vegetable).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(AllKindsDishesActivity.this,
                                SearchVegetableActivity.class));
                    }
                });
        // The cart button is handled by this activity's onClick, which sends the user to the login
        // screen or the cart.
        findViewById(R.id.all_kind_shopping_cart).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clears the static callbacks only if they still point at this instance, so a newer
        // instance's registration survives and this activity is not held by a static field.
        if (StickyGridHeadersGridView.callBack == this) {
            StickyGridHeadersGridView.callBack = null;
        }
        if (BuyVegetableByOptionPopUpWindow.callBack == this) {
            BuyVegetableByOptionPopUpWindow.callBack = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches categories for a parent id. An empty id loads the top-level list and seeds both
     * galleries; any other id fills the sub-category gallery and the cache.
     */
    private class GetCatListTask extends AsyncTask<String, String, String> {
        String parent_id;
        String result;

        @Override
        protected String doInBackground(String... params) {
            // Keeps the parent id on the task, because onPostExecute needs it to choose between
            // the top-level and sub-category branches.
            parent_id = params[0];
            result = HttpData.getCatList(parent_id);
            return result;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            // Each fetch opens a progress dialog that onPostExecute dismisses before it looks at
            // the result.
            showProgressDialog(null, "正在加载...");
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();

            if (TextUtils.isEmpty(result)) {
                showMsg("请求失败");

            } else {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String resultCode = jsonObject.optString("error_code");
                    // A response without error_code counts as failure, the same as an empty body.
                    if (TextUtils.isEmpty(resultCode)) {
                        showMsg("请求失败");
                    } else if (resultCode.equals("SUCCESS")) {
                        list = new VegetableKindsBean().parse(result);
                        // The empty-id branch appends to firstList, so it relies on the top-level
                        // fetch succeeding only once per instance.
                        if (parent_id.equals("")) {
                            if (list != null && list.size() > 0) {
                                firstList.addAll(list);
                                adapter.setData(firstList);
                                // Start in the middle so the top-level gallery can scroll both ways
                                kinds_gallery.setSelection(GALLERY_VALUE
                                        * firstList.size() / 2);
                                adapter.setSelectItem(GALLERY_VALUE
                                        * firstList.size() / 2);
                                // Folds the centre position back to an index; as worked out at
                                // GALLERY_VALUE it always lands on index 0, the first category.
                                String id = adapter.getItem(
                                        GALLERY_VALUE * firstList.size() / 2
                                                % (firstList.size())).getId();
                                Log.i("tag", new StringBuilder()
                                        .append(id).append("------------").toString()
                                        );
                                // Chains a second fetch for the first category's sub-categories,
                                // so the second gallery is filled on first load.
                                new GetCatListTask().execute(id);
                            }
                        } else {
                            adapterSecond.setData(list);
                            // Caches a copy rather than the list itself, because the failure
                            // branch below clears the shared field in place and would otherwise
                            // empty a cached entry.
                            ArrayList<VegetableKindsBean> temporary = new ArrayList<VegetableKindsBean>();
                            temporary.addAll(list);
                            secondaryKindsMap.put(parent_id, temporary);
                        }
                    } else {
                        // When a sub-category fetch fails, the second gallery is emptied so that
                        // it does not keep showing the previous parent's items; top-level failures
                        // leave the galleries as they are.
                        if (!parent_id.equals("")) {
                            list.clear();
                            adapterSecond.setData(list);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads all dishes of one category, flattens each kind's catlist into CaipinListBean rows
     * tagged with the kind name, numbers the sections, and hands the rows to the grid.
     */
    private class GetVegetableListByIdTask extends
            AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String catalogId = params[0];
            String isMerge = params[1];
            String marketId = params[2];

            // Sends the three task arguments in order along with the fixed page number, page size
            // and the current user id.
            return HttpData.getVegetableListByCatalogId(catalogId, isMerge,
                    marketId, pageNum, pageSize, UserInfo.getInstance().getUserId());
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // An empty body, a missing error_code and a JSON error all lead to the same state:
            // pull view and grid hidden, no-result layout shown.
            if (TextUtils.isEmpty(result)) {
                pullToRefreshView.setVisibility(View.GONE);
                gridView.setVisibility(View.GONE);
                noResultLv.setVisibility(View.VISIBLE);
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String resultCode = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    if (TextUtils.isEmpty(resultCode)) {
                        pullToRefreshView.setVisibility(View.GONE);
                        gridView.setVisibility(View.GONE);
                        noResultLv.setVisibility(View.VISIBLE);
                    } else if (resultCode.equals("SUCCESS")) {
                        JSONArray modelArray = JSONUtils.getJSONArray(
                                jsonObject, "modellist");
                        if (modelArray.length() > 0) {
                            List<CaipinListBean> caiPinList = new ArrayList<CaipinListBean>();
                            for (int i = 0; i < modelArray.length(); i++) {
                                String name = JSONUtils.getString(
                                        modelArray.getJSONObject(i), "name", "");
                                JSONArray catArray = JSONUtils.getJSONArray(
                                        modelArray.getJSONObject(i), "catlist");
                                // A kind with an empty catlist adds no rows, so it gets no section
                                // either.
                                if (catArray.length() > 0) {
                                    for (int j = 0; j < catArray.length(); j++) {
                                        CaipinListBean bean = new CaipinListBean();
                                        bean.setKindName(name);

                                        JSONObject object = catArray
                                                .getJSONObject(j);
                                        Log.i("88", new StringBuilder()
                                                .append("--->modellist,allkinds=")
                                                .append(object).toString());
                                        bean.setBrandId(JSONUtils.getString(
                                                object, "brand_id", ""));
                                        bean.setBrandName(JSONUtils.getString(
                                                object, "brand_name", ""));
                                        bean.setGoodCnt(JSONUtils.getString(
                                                object, "good_cnt", ""));
                                        bean.setName(JSONUtils.getString(object,
                                                "name", ""));
                                        bean.setSaleMCnt(JSONUtils.getString(
                                                catArray.getJSONObject(j),
                                                "sale_m_cnt", ""));
                                        bean.setProductLable(JSONUtils
                                                .getString(object,
                                                        "product_label", ""));
                                        bean.setSpecName(JSONUtils.getString(
                                                object, "spec_name", ""));
                                        bean.setSpecValue(JSONUtils.getString(
                                                object, "spec_value", ""));
                                        bean.setSpecSalePrice(JSONUtils
                                                .getString(object,
                                                        "spec_sale_price", ""));
                                        bean.setId(JSONUtils.getString(object,
                                                "id", ""));
                                        bean.setName(JSONUtils.getString(object,
                                                "name", ""));
                                        bean.setSellerId(JSONUtils.getString(
                                                object, "seller_id", ""));
                                        bean.setSellerName(JSONUtils.getString(
                                                object, "seller_names", ""));
                                        bean.setSellername(JSONUtils.getString(
                                                object, "sellername", ""));
                                        Log.e("TAG", "sellerName" + bean.getSellerName());
                                        bean.setSellerNo(JSONUtils.getString(
                                                object, "seller_no", ""));
                                        bean.setSellerPhone(JSONUtils
                                                .getString(object,
                                                        "seller_mobile", ""));
                                        bean.setOptoption(JSONUtils.getString(
                                                object, "opt_option", ""));
                                        // Uses the activity's market id from preferences, since
                                        // the task's marketId local exists only inside
                                        // doInBackground.
                                        bean.setMarketId(marketId);
                                        bean.setCoverPictures(JSONUtils
                                                .getString(object,
                                                        "cover_pictures", ""));
                                        bean.setPictures(JSONUtils.getString(
                                                object, "pictures", ""));
                                        // Marks the first two dishes of each kind; the counter j
                                        // restarts for every kind.
                                        if (j < 2) {
                                            bean.setStart(true);
                                        } else {
                                            bean.setStart(false);
                                        }
                                        caiPinList.add(bean);
                                        // Overwritten on every row, so after the loop it holds the
                                        // seller of the last dish parsed.
                                        sellerId = bean.getSellerId();
                                    }
                                }
                            }
                            // A non-empty result makes the grid visible again after the category
                            // listener hid it.
                            if (caiPinList.size() > 0
                                    && gridView.getVisibility() == View.GONE) {
                                gridView.setVisibility(View.VISIBLE);
                            }

                            // Give each kind name a section number, reusing the one already assigned
                            ListIterator<CaipinListBean> it = caiPinList
                                    .listIterator();
                            while (it.hasNext()) {
                                CaipinListBean bean = it.next();
                                String kindName = bean.getKindName();
                                if (!sectionMap.containsKey(kindName)) {
                                    bean.setSection(section);
                                    sectionMap.put(kindName, section);
                                    section++;
                                } else {
                                    bean.setSection(sectionMap.get(kindName));
                                }
                            }
                            // Only the pull view, grid and no-result layout change visibility
                            // here; the empty-modellist case further down leaves the pull view
                            // alone.
                            if (caiPinList.size() == 0) {
                                pullToRefreshView.setVisibility(View.GONE);
                                gridView.setVisibility(View.GONE);
                                noResultLv.setVisibility(View.VISIBLE);
                            } else {
                                pullToRefreshView.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.VISIBLE);
                                noResultLv.setVisibility(View.GONE);
                                // The grid is refreshed twice, once with the raw rows and then by
                                // resumeData with the cart counts applied.
                                stickyGridAdapter.refreshUi(caiPinList);
                                resumeData(caiPinList);
                            }
                        } else {
                            noResultLv.setVisibility(View.VISIBLE);
                            gridView.setVisibility(View.GONE);
                        }
                    } else {
                        // Server errors other than a missing code show error_msg and leave the
                        // current grid as it was.
                        String errorMsg = JSONUtils.getString(jsonObject,
                                "error_msg", "");
                        showMsg(errorMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pullToRefreshView.setVisibility(View.GONE);
                    gridView.setVisibility(View.GONE);
                    noResultLv.setVisibility(View.VISIBLE);
                }
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog(null, "正在加载...");
        }
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle its own views first; this switch only handles the cart button.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.all_kind_shopping_cart:
            StatService.onEvent(this, "shopping_cart_AllKindsDishesA", "购物车_选菜品", 1);
            // A user with no id is sent to the login screen; nothing in the cart changes then.
            if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                Intent shopCartIntent = new Intent(this,
                        NewShoppingCartActivity.class);
                if (App.getInstance().shopCartList.size() > 0) {
                    // Takes a snapshot so that zero-count entries can be removed from the live
                    // cart list without shifting the indexes of the loop that walks it.
                    final List<ShopCartBean> shopCartBeans = new ArrayList<ShopCartBean>();
                    for (int i = 0; i < App.getInstance().shopCartList.size(); i++) {
                        final ShopCartBean shopCartBean = App.getInstance().shopCartList
                                .get(i);
                        shopCartBeans.add(shopCartBean);
                    }

                    // Drop entries whose count has gone to zero
                    for (int i = 0, length = shopCartBeans.size(); i < length; i++) {
                        final ShopCartBean shopCartBean = shopCartBeans.get(i);
                        if (shopCartBean.getShopCount() == 0) {
                            App.instance.shopCartList.remove(shopCartBean);
                        }
                    }
                }
                // Passes the cleaned cart list as the "list" extra of the intent that opens the
                // shopping cart.
                shopCartIntent.putExtra("list", (Serializable) App.instance.shopCartList);
                startActivity(shopCartIntent);
            }
            break;
        }

    }

    /**
     * Called by StickyGridAdapter when a dish's count changes. It records the count on the
     * matching row in mList and then updates or adds the cart entry with the same id.
     */
    @Override
    public void allSelectCaipin(CaipinListBean caipinListBean, int count) {
        // Stops at the first row with the same id; a count of 0 is stored like any other value.
        for (int i = 0; i < mList.size(); i++) {
            CaipinListBean bean = mList.get(i);
            if (bean.getId().equals(caipinListBean.getId())) {
                bean.setBuyCount(count);
                break;
            }
        }
        // An existing cart entry only has its count updated, so an entry set to 0 stays in the
        // cart until the cart button removes it.
        if (App.getInstance().shopCartList.size() > 0) {
            for (int i = 0; i < App.getInstance().shopCartList.size(); i++) {
                ShopCartBean bean = App.getInstance().shopCartList.get(i);
                if (bean.getId().equals(caipinListBean.getId())) {
                    bean.setShopCount(count);
                    isInclud = true;
                    break;
                }
            }
            // A new entry copies price, spec, seller and picture fields from the dish so that the
            // cart can show it without the dish list.
            if (!isInclud) {
                ShopCartBean bean = new ShopCartBean();
                bean.setId(caipinListBean.getId());
                bean.setShopName(caipinListBean.getName());
                bean.setShopCount(count);
                bean.setMarketId(caipinListBean.getMarketId());
                bean.setSellerId(caipinListBean.getSellerId());
                bean.setPrice(caipinListBean.getSpecSalePrice());
                bean.setSpecName(caipinListBean.getSpecName());
                bean.setSellerName(caipinListBean.getSellerName());
                bean.setSellerNo(caipinListBean.getSellerNo());
                bean.setSellerPhone(caipinListBean.getSellerPhone());
                bean.setOptoption(caipinListBean.getOptoption());
                bean.setCoverPictures(caipinListBean.getCoverPictures());
                App.getInstance().shopCartList.add(bean);
            } else {
                // Resets the shared flag, so the next call begins its search with false.
                isInclud = false;
            }
        } else {
            // With an empty cart there is nothing to search, so a new entry is added straight
            // away.
            ShopCartBean bean = new ShopCartBean();
            bean.setShopName(caipinListBean.getName());
            bean.setId(caipinListBean.getId());
            bean.setShopCount(count);
            bean.setMarketId(caipinListBean.getMarketId());
            bean.setSellerId(caipinListBean.getSellerId());
            bean.setPrice(caipinListBean.getSpecSalePrice());
            bean.setSpecName(caipinListBean.getSpecName());
            bean.setSellerName(caipinListBean.getSellerName());
            bean.setSellerNo(caipinListBean.getSellerNo());
            bean.setSellerPhone(caipinListBean.getSellerPhone());
            bean.setOptoption(caipinListBean.getOptoption());
            bean.setCoverPictures(caipinListBean.getCoverPictures());
            App.getInstance().shopCartList.add(bean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        setUserInfo();
        // Registers again on every resume, because onDestroy of another instance clears the static
        // field only when it points at that instance.
        BuyVegetableByOptionPopUpWindow.callBack = this;
        // Reapplies cart counts when returning from the cart or other screens, where counts may
        // have changed.
        resumeData(mList);
    }

    /**
     * Sets each dish's buy count from the app-wide cart, updates the cart badge, and refreshes the
     * grid. For example, if the cart holds id X with count 3, then row X shows 3 and every other
     * row shows 0.
     */
    private void resumeData(List<CaipinListBean> caipinListBeans) {
        // A shallow copy: the list is new, but the beans are the caller's objects, so the counts
        // written below also change the caller's rows.
        List<CaipinListBean> caiList = new ArrayList<CaipinListBean>();
        caiList.addAll(caipinListBeans);
        for (int i = 0; i < caiList.size(); i++) {
            CaipinListBean caipinListBean = caiList.get(i);
            // Zeroes all rows first, so that a dish no longer in the cart does not keep an old
            // count.
            caipinListBean.setBuyCount(0);
        }

        // Every cart entry is compared with every row, so the cost grows with cart size times row
        // count.
        if (App.getInstance().shopCartList.size() > 0) {
            for (int j = 0; j < App.getInstance().shopCartList.size(); j++) {
                ShopCartBean shopCartBean = App.getInstance().shopCartList
                        .get(j);
                for (int i = 0; i < caiList.size(); i++) {
                    CaipinListBean caipinListBean = caiList.get(i);
                    if (caipinListBean.getId().equals(shopCartBean.getId())) {
                        Log.e("123", "shopCartBean.getShopCount()=="
                                + shopCartBean.getShopCount());
                        caipinListBean.setBuyCount(shopCartBean.getShopCount());
                    }
                }
            }
        } else {
            for (int i = 0; i < caiList.size(); i++) {
                CaipinListBean bean = caiList.get(i);
                bean.setBuyCount(0);
            }
        }
        // An empty cart forces the badge count to 0, whatever the popup last reported.
        if (App.instance.shopCartList.size() == 0) {
            App.getInstance().buyNum = 0;
        }
        // The badge shows buyNum, which comes from buyCallBack, and not the number of cart
        // entries.
        if (App.getInstance().buyNum == 0) {
            shopCartTip.setVisibility(View.GONE);
        } else {
            shopCartTip.setVisibility(View.VISIBLE);
            shopCartTip.setText(new StringBuilder().append(App.getInstance().buyNum).toString());
        }
        // Pushes the updated rows to the grid adapter.
        stickyGridAdapter.refreshUi(caiList);
    }

    /**
     * Required by the header callback interface; header changes are tracked through the grid's
     * onScroll listener.
     */
    @Override
    public void chooseHeaderId(long headerId) {
    }

    /**
     * Receives the total reported by the buy popup and stores it as the badge count.
     */
    @Override
    public void buyCallBack(int count) {
        Log.e("TAG", "555555555" + count);

        // Written before resumeData, because resumeData reads buyNum to decide whether the badge
        // is shown.
        App.getInstance().buyNum = count;
        resumeData(mList);
    }

}
