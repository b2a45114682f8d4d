/*
 * Runs a product search screen. It shows market hot words and saved search history, asks the
 * server for suggestions as the user types, and runs full searches whose results fill a two-column
 * grid. It also keeps a shopping-cart badge current. Each way of searching (the button, a hot
 * word, a history entry or a suggestion) sets the shared keyword field and starts foodSearchTask,
 * and that task's result decides which of four panels is visible. While keyword is empty, a
 * successful search refreshes the hot-word strip instead of the grid. The class fills two static
 * callback slots in initView and clears them in onDestroy.
 */
package com.calnerix.vegetablemarket.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.adapter.SearchFuzzyAdapter;
import com.calnerix.vegetablemarket.adapter.SearchHistoryAdapter;
import com.calnerix.vegetablemarket.adapter.SearchVegetableAdapter;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.SearchFuzzyBean;
import com.calnerix.vegetablemarket.bean.SearchHistoryBean;
import com.calnerix.vegetablemarket.bean.SearchHotBean;
import com.calnerix.vegetablemarket.bean.ShopCartBean;
import com.calnerix.vegetablemarket.bean.VegetableSearchBean;
import com.calnerix.vegetablemarket.bean.stallower.SearchBean;
import com.calnerix.vegetablemarket.newshoppingcart.activity.NewShoppingCartActivity;
import com.calnerix.vegetablemarket.orders.adapter.HorizontalListviewAdapter;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.utils.LogUtils;
import com.calnerix.vegetablemarket.view.BuyVegetableByOptionPopUpWindow;
import com.calnerix.vegetablemarket.view.HorizontalListView;
import com.calnerix.vegetablemarket.view.TotiPotentGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜素
 */
public class SearchVegetableActivity extends BaseActivity implements TotiPotentGridView.ICommViewListener, SearchVegetableAdapter.SearchSelectCallBackInterface, BuyVegetableByOptionPopUpWindow.BuyCallBack, SearchVegetableAdapter.IShoppingCartNumSet {

    /**
     * Log tag passed to LogUtils when search results are parsed.
     */
    private static final String TAG = "SearchVegetableActivity";
    private List<SearchHotBean> hotbeans = new ArrayList<SearchHotBean>();
    private List<SearchHistoryBean> historybeans = new ArrayList<SearchHistoryBean>();
    private int mPage = 1;
    private int mPerPage = 10;
    private EditText search_et;
    private Button search_action;
    private Button clean_history;
    private LinearLayout search_history_ly;
    private SearchHotBean hotbean;
    private SearchHistoryBean historybean;
    private SearchHistoryAdapter historyAdapter;
    private HorizontalListviewAdapter hotadapter;
    private ListView search_history;
    private GridView vegetablesSearch;
    private SearchVegetableAdapter adapter;
    /**
     * Current search term, shared by the click handlers and foodSearchTask. It starts empty, so
     * the first search run from initView is the hot-word query. onPostExecute reads the value at
     * completion time, not the value the task was started with.
     */
    private String keyword = "";
    private LinearLayout like_list_ly;
    private ListView search_like_list;
    private SearchFuzzyAdapter likeAdapter;
    /**
     * Backing list given to the grid adapter when it is created. It stays empty here, and later
     * results reach the adapter through setData.
     */
    private List<SearchBean> list = new ArrayList<SearchBean>();
    private TextView shopCartTip;
    private SharedPreferences pref;
    private LinearLayout search_no_result_ly;
    /**
     * Passed to the suggestion adapter as its clear flag. Nothing in this class reassigns it, so
     * it stays true.
     */
    private boolean isClear = true;
    private boolean isInclud = false;
    private List<SearchBean> productBeans = new ArrayList<SearchBean>();
    private String lat,lng,cityname;
    /**
     * List the hot-word adapter was built on. The hot-word click handler indexes into this list by
     * the clicked position.
     */
    private List<String> hotlist = new ArrayList<String>();
    private HorizontalListView search_hot;

    //购物车中的ACTION_ADDCART
    private String ACTION_ADDCART="AddShopPingObject";
    //商户Id
    private String marketId;
    //商户名字
    private String marketName;
    //热搜字段
    private String marketHotSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vegetables);
        // Preferences are read before initView runs, because initView splits marketHotSearch and
        // starts the first search with lat and lng.
        pref = App.getContext().
                getSharedPreferences("market", Context.MODE_PRIVATE);
        //商户ID，商户名字
        marketId= App.getInstance().getMarketId();
        marketName=App.getInstance().getMarketName();
        //热搜字段
        marketHotSearch = pref.getString("marketHotSearch","");
        //经纬度
        SharedPreferences pref1 = getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
        // Missing keys default to empty strings, so searches still run, with empty coordinates and
        // city.
        lat= pref1.getString("lat", "");
        lng= pref1.getString("lon", "");
        cityname= pref1.getString("city", "");

        // Order matters here. initView looks up shopCartTip, which initSearchResultGridView then
        // hands to the grid adapter; run the other way round, the adapter would receive null.
        initData();
        initView();
        initSearchResultGridView();
    }

    @Override
    protected void onPause() {
        super.onPause();//统计页面
        // Pairs with StatService.onResume in onResume for page statistics.
        StatService.onPause(this);
    }

    private void initData() {
        hotbean = new SearchHotBean();
        historybean = new SearchHistoryBean();
        // Adds the same bean instance twice, so each list ends up with two references to one
        // object.
        for (int i = 0; i < 2; i++) {
            hotbeans.add(hotbean);
            historybeans.add(historybean);
        }

    }

    private void initView() {

        //注册购买回调和购物车数量回调
        BuyVegetableByOptionPopUpWindow.callBack = this;
        SearchVegetableAdapter.shoppingCartNumSet = this;
        findViewById(R.id.shopping_cart).setOnClickListener(this);

        shopCartTip = (TextView) findViewById(R.id.shopping_cart_tip);//购物车
        int buynum = App.getInstance().buyNum;

        search_et = (EditText) findViewById(R.id.search_et);
        // Keeps the soft keyboard closed when the screen opens, even though search_et is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        search_action = (Button) findViewById(R.id.search_action);
        clean_history = (Button) findViewById(R.id.clean_history);
        clean_history.setOnClickListener(this);
        search_history_ly = (LinearLayout) findViewById(R.id.search_history_ly);
        search_no_result_ly = (LinearLayout) findViewById(R.id.search_no_result_ly);
        like_list_ly = (LinearLayout) findViewById(R.id.list_ly);
        search_like_list = (ListView) findViewById(R.id.search_list);//模糊层
        likeAdapter = new SearchFuzzyAdapter(this);
        search_like_list.setAdapter(likeAdapter);

        search_hot = (HorizontalListView) findViewById(R.id.search_hot);
        hotadapter = new HorizontalListviewAdapter(hotlist,this);
        search_hot.setAdapter(hotadapter);
        List<String> hotSearchList = new ArrayList<String>();
        // String.split takes a regex, so the pipe is escaped. "tomato|cabbage|" gives two words
        // because trailing empty strings are dropped, while "a||b" keeps an empty middle entry. An
        // empty preference leaves the list empty.
        if (!TextUtils.isEmpty(marketHotSearch)) {
            if (marketHotSearch.split("\\|") != null && marketHotSearch.split("\\|").length > 0) {
                for (String str : marketHotSearch.split("\\|")) {
                    hotSearchList.add(str);
                }
            }
        }
        // The strip is filled here from preferences, then filled again from server names when the
        // initial empty-keyword search succeeds.
        hotadapter.refreshUi(hotSearchList);
        search_hot.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Setting the text also fires the TextWatcher below, so a suggestion request is
                // queued alongside this search.
                keyword = hotlist.get(position);
                search_et.setText(keyword);
                new foodSearchTask().execute(lng,lat,keyword);
            }
        });

        search_history = (ListView) findViewById(R.id.search_history);
        historyAdapter = new SearchHistoryAdapter(this);
        search_history.setAdapter(historyAdapter);
        // History is copied into the adapter only when it is non-empty; otherwise the adapter
        // keeps the rows it started with.
        if (UserInfo.getInstance().getSearchHistory() != null && UserInfo.getInstance().getSearchHistory().size() > 0) {
            historyAdapter.setData(UserInfo.getInstance().getSearchHistory());
        }
        // The history panel starts visible even when there is no saved history.
        search_history_ly.setVisibility(View.VISIBLE);

        search_action.setOnClickListener(this);
        findViewById(R.id.titile_back).setOnClickListener(this);
        findViewById(R.id.clear_content).setOnClickListener(this);


        // keyword is still empty at this point, so this request is the hot-word query handled by
        // the first branch of foodSearchTask.onPostExecute.
        new foodSearchTask().execute(lng,lat,keyword);

        //给edittext添加文本处理器
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from the click handlers and the clear
                // button. Non-empty text asks the server for suggestions; empty text switches back
                // to the history panel.
                if (!TextUtils.isEmpty(s.toString())) {
                    new SearchLikeTask().execute(s.toString());
                } else {
                    showSearchHistory();
                }
            }
        });

        search_history.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // With AsyncTask's serial executor, the suggestion task started by setText runs
                // before the search queued next. The search result is therefore the last to change
                // the panels.
                search_et.setText(historyAdapter.getItem(position));
                keyword = historyAdapter.getItem(position);
                // A null or empty history entry fills the box but starts no search.
                if (keyword != null && !keyword.isEmpty()) {
                    new foodSearchTask().execute(lng, lat, keyword);
                }

            }
        });

        search_like_list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // getItem is read twice for the same row, and both reads give the suggestion name
                // that becomes the keyword.
                search_et.setText(likeAdapter.getItem(position).getName());
                keyword = likeAdapter.getItem(position).getName();
                new foodSearchTask().execute(lng,lat,keyword);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titile_back:
                this.finish();
                break;
            case R.id.search_action:
                //将搜索历史框隐藏，显示搜索的框
                search_history_ly.setVisibility(View.GONE);
                keyword = search_et.getText().toString();

                //请求搜索结果数据
                Log.e("lxy", UserInfo.getInstance().getAddress());
                if (TextUtils.isEmpty(keyword)) {
                    showMsg("请输入！");
                } else {
                    new foodSearchTask().execute(lng,lat,keyword);
                }
                break;
            case R.id.clear_content:
                search_et.setText("");
                search_history_ly.setVisibility(View.VISIBLE);
                break;
            case R.id.clean_history:
                // Stored history is set to null and a fresh adapter is swapped in, which empties
                // the list without calling setData.
                UserInfo.getInstance().setSearchHistory(null);
                Log.e("lxy", "history=" + UserInfo.getInstance().getSearchHistory());
                historyAdapter = new SearchHistoryAdapter(this);
                search_history.setAdapter(historyAdapter);
                break;
            case R.id.shopping_cart://去购物车的页面
                StatService.onEvent(this,"shoppcart_SearchVegetable",
                        "购物车_搜索菜品页面",1);
                // With no user id the cart cannot be shown, so the login screen opens instead.
                if (TextUtils.isEmpty(UserInfo.getInstance().getUserId())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    //去购物车页面
                    Intent shopCartIntent = new Intent(SearchVegetableActivity.this, NewShoppingCartActivity.class);
                    // Only a non-empty cart is pruned; an empty one is passed on as it is.
                    if (App.getInstance().shopCartList.size() > 0) {
                        // The loop runs over a copy, because removing from shopCartList while
                        // walking it by index would skip the element after each removal. For
                        // example, beans with counts 2, 0, 1 leave two beans in the shared list.
                        List<ShopCartBean> emptyCartBeanList = new ArrayList<>();
                        for (int i = 0; i < App.getInstance().shopCartList.size(); i++) {
                            ShopCartBean bean = App.getInstance().shopCartList.get(i);
                            emptyCartBeanList.add(bean);
                        }
                        int count = emptyCartBeanList.size();
                        for (int i=0;i<count;i++) {
                            ShopCartBean bean = emptyCartBeanList.get(i);
                            //如果ShopCartBean的ShopCount==0，则认为是空,将其删除
                            if (bean.getShopCount()==0) {
                                App.getInstance().shopCartList.remove(bean);
                            }
                        }
                    }
                    // The pruned shared list is sent as the "list" extra. The cast needs the
                    // list's runtime class to be Serializable.
                    shopCartIntent.putExtra("list", (Serializable) App.getInstance()
                            .shopCartList);
                    startActivity(shopCartIntent);
                }

                break;
            default:
                break;
        }

    }

    private void initSearchResultGridView() {
        // Runs after initView, whose shopCartTip the adapter receives. The grid starts from the
        // empty list field, with two columns and no spacing.
        vegetablesSearch = (GridView) findViewById(R.id.vegetable_gv);
        vegetablesSearch.setNumColumns(2); //将vegetablesSearch的列数设置为2
        adapter = new SearchVegetableAdapter(SearchVegetableActivity.this, list, shopCartTip, this);
        vegetablesSearch.setAdapter(adapter);

        vegetablesSearch.setHorizontalSpacing(0);
        vegetablesSearch.setVerticalSpacing(0);
    }

//-----------------------------------------------私有方法分割线----------------------------------------------------
    /**
     * 显示无结果
     */
    private void showNoResult() {
        // Each of the four show methods sets all four panels, so exactly one stays visible; here
        // it is the no-result layout.
        search_no_result_ly.setVisibility(View.VISIBLE);
        search_history_ly.setVisibility(View.GONE);
        like_list_ly.setVisibility(View.GONE);
        vegetablesSearch.setVisibility(View.GONE);
    }

    /**
     * 展示结果GV
     */
    private void showResultGV() {
        search_no_result_ly.setVisibility(View.GONE);
        search_history_ly.setVisibility(View.GONE);
        like_list_ly.setVisibility(View.GONE);
        vegetablesSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Shows only the suggestion list. It is called when a suggestion request returns a non-empty
     * list.
     */
    private void showSearchLike() {
        search_no_result_ly.setVisibility(View.GONE);
        search_history_ly.setVisibility(View.GONE);
        like_list_ly.setVisibility(View.VISIBLE);
        vegetablesSearch.setVisibility(View.GONE);
    }

    private void showSearchHistory() {
        // History is reloaded before the panel is shown, so terms added by recent searches appear.
        // A null or empty history leaves the adapter's previous rows in place.
        if (UserInfo.getInstance().getSearchHistory() != null && UserInfo.getInstance().getSearchHistory().size() > 0) {
            historyAdapter.setData(UserInfo.getInstance().getSearchHistory());
        }
        search_no_result_ly.setVisibility(View.GONE);
        search_history_ly.setVisibility(View.VISIBLE);
        like_list_ly.setVisibility(View.GONE);
        vegetablesSearch.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onResume(this);
        // The badge is refreshed on every resume, so changes made on the cart screen show when
        // returning.
        new GetShopPingCountAsyncTask().execute();

    }
//-----------------------------------------------私有方法分割线结束----------------------------------------------------
//-----------------------AsncyTask--------------分割线开始

    class GetShopPingCountAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            // Coordinates are read from preferences again here rather than taken from the lat and
            // lng fields. The user id is sent as-is and may be empty when nobody is logged in.
            SharedPreferences pref2 = getSharedPreferences("lonandlatitude", Context.MODE_PRIVATE);
            String shopPingCountResult = HttpData.getShopPingCount(UserInfo.getInstance().getUserId(),
                    pref2.getString("lon", ""),
                    pref2.getString("lat", ""));

            return shopPingCountResult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.i("cart","--11allvage-result="+s);
            // An empty response is treated as a network failure. A parsed reply whose code is not
            // "SUCCESS" leaves the badge unchanged.
            if (TextUtils.isEmpty(s)) {
                showMsg(getResources().getString(R.string.net_exception));
            } else {
                JSONObject ja;
                try {
                    ja = new JSONObject(s);
                    JSONUtils.getString(ja, "error_msg", "");
                    String code = JSONUtils.getString(ja, "error_code", "");
                    if (code.equals("SUCCESS")) {
                        int pp = JSONUtils.getInt(ja, "count", 0);
                        Log.i("cart","--pp="+pp);
                        // The badge shows only for a logged-in user with a positive count, and the
                        // same count is broadcast under ACTION_ADDCART. A zero, negative or
                        // missing count (read as 0) hides the badge.
                        if (!TextUtils.isEmpty(UserInfo.getInstance().getUserId()) && pp > 0) {
                            shopCartTip.setVisibility(View.VISIBLE);
                            shopCartTip.setText(pp + "");
                            Intent intent_addcartIntent = new Intent(ACTION_ADDCART);
                            intent_addcartIntent.putExtra("cartCount", pp);
                            sendBroadcast(intent_addcartIntent);
                        } else {
                            shopCartTip.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the badge is left as it was.
                    e.printStackTrace();
                }
            }
        }
    }

//-----------------------AsncyTask--------------分割线结束

    private class SearchLikeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // Suggestions are scoped to the current market id.
            String result_like = HttpData.searchLike(params[0], marketId);
            return result_like;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply is ignored without a message, unlike the search task, which shows a
            // failure toast.
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsobj = null;
                try {
                    jsobj = new JSONObject(result);
                    String code = jsobj.optString("error_code");
                    if (TextUtils.isEmpty(code)) {
                        showMsg("请求失败");
                    } else {
                        if (code.equals("SUCCESS")) {
                            // An empty suggestion list, or any code other than SUCCESS, falls back
                            // to the history panel. Text with no match therefore shows history
                            // rather than an empty list.
                            ArrayList<SearchFuzzyBean> lists_like = new SearchFuzzyBean().parse(result);
                            if (lists_like.isEmpty()) {
                                showSearchHistory();
                            } else {
                                showSearchLike();
                                likeAdapter.setData(lists_like, isClear);
                            }
                        } else {
                            //无结果 显示搜索历史
                            showSearchHistory();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    private class foodSearchTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Arguments are read by position. Callers pass lng, lat, keyword, and the first two
            // are forwarded to HttpData.foodSearch in the order received.
            String lat =params[0];
            String lng =params[1];
            String keywordParam =params[2];

            // 使用传入的搜索关键字
            if (!keywordParam.isEmpty()) {
                // The keyword passed to execute() is the one stored and searched. An empty
                // keyword is never added to history.
                UserInfo.getInstance().addSearchHistory(keywordParam);
            }
            // Runs on the background thread. The user id and the city field are sent with the
            // query.
            String result = HttpData.foodSearch(lat,lng,
                    keywordParam, UserInfo.getInstance().getUserId(), cityname);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            //关闭输入法
            InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the result is checked, so it also closes on failures.
            mInputManager.hideSoftInputFromWindow(search_et.getWindowToken(), 0);

            // An empty reply or a missing error_code shows a failure toast. Any other code except
            // SUCCESS shows the no-result panel, even for the initial hot-word query.
            if (TextUtils.isEmpty(result)) {
                showMsg("请求失败！");
            } else {
                try {
                    JSONObject jsobj = new JSONObject(result);
                    String code = jsobj.optString("error_code");
                    if (TextUtils.isEmpty(code)) {
                        showMsg("请求失败");
                    } else {
                        if (code.equals("SUCCESS")) {
                            // An empty keyword is the initial query from initView. Its names become
                            // the hot words, and the result grid and panels are left untouched.
                            if(keyword.equals("")){
                                VegetableSearchBean searchhot = new VegetableSearchBean(marketId);
                                List<VegetableSearchBean> list = searchhot.parse(result);
                                List<String> showHotSearchStr = new ArrayList<>();
                                // For example, three parsed items named A, B and C replace the
                                // strip with those three words in that order.
                                for (int i = 0; i < list.size(); i++) {
                                    showHotSearchStr.add(list.get(i).getName());
                                    Log.i("tag",String.valueOf(list.get(i).getName()) + "-----ssssssss--------");
                                }
                                hotadapter.refreshUi(showHotSearchStr);
                            } else {
                                //隐藏模糊列表
                                like_list_ly.setVisibility(View.GONE);
                                JSONObject object = new JSONObject(result);
                                //搜索结果
                                productBeans = SearchBean.newParser(object);
                                LogUtils.i("entity", TAG, "--entity:searchResult=" + productBeans);
                                // An empty parsed list counts as no result. Otherwise the grid is
                                // shown and its adapter receives the new list.
                                if(productBeans.isEmpty()){
                                    //无结果
                                    showNoResult();
                                } else {
                                    showResultGV();
                                    adapter.setData(productBeans);
                                }
                            }
                        } else {
                            showNoResult();
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are only printed, and the panels stay as they were.
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void buyCallBack(int count) {
        // Stores the count reported by the pop-up in the app-wide buyNum.
        App.getInstance().buyNum = count;
    }

    @Override
    public void searchSelectCaipin(VegetableSearchBean str, int page) {

    }

    @Override
    public List<Object> doInBackGround(int currentPage) {
        return null;
    }

    @Override
    public void callBackListData(List<Object> listdata) {

    }

    @Override
    public void onHeadRefresh() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing in onStop means that once another screen, such as the cart or login, covers
        // this one, pressing back from it does not come back here.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each static slot is cleared only if it still holds this instance, so a newer search
        // screen's registration survives when this one is destroyed.
        if (BuyVegetableByOptionPopUpWindow.callBack == this) {
            BuyVegetableByOptionPopUpWindow.callBack = null;
        }
        if (SearchVegetableAdapter.shoppingCartNumSet == this) {
            SearchVegetableAdapter.shoppingCartNumSet = null;
        }
    }

    @Override
    public void setShoppingCartNum() {
        // Called when the adapter changes the cart. It reruns the current search (the hot-word
        // query if keyword is empty) and refreshes the badge count.
        new foodSearchTask().execute(lng, lat, keyword);
        new GetShopPingCountAsyncTask().execute();
    }
}
