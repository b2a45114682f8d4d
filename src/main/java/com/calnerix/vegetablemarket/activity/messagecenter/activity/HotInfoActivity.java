/*
 * Shows hot-news messages (type "4") grouped under keys in an expandable list, with
 * pull-to-refresh and load-more. Every request goes through one AsyncTask, whose reply maps group
 * keys to JSON arrays. The keys fill list, each array is parsed into beans that fill hotInfoBeans,
 * and both are handed to the adapter. The fields page_no and isClear are shared between the
 * refresh callbacks and the task: refresh resets the page to 0, load-more advances it before
 * sending, and failed replies step it back. The empty-state layout is hidden before each request
 * and shown again when the first page yields no groups.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.adapter.HotInfoExpandableAdapter;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessActivityAndHotBean;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullToRefreshLayout;
import com.calnerix.vegetablemarket.activity.messagecenter.view.PullableExpandableListView;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotInfoActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Maps each group key to the beans under it; rebuilt from scratch on every successful reply
     * with a non-empty modellist.
     */
    private Map<String, List<MessActivityAndHotBean>> hotInfoBeans = new HashMap<String, List<MessActivityAndHotBean>>();
    /**
     * Group keys in the order the adapter shows them; the adapter is built on this same list and
     * map.
     */
    private List<String> list = new ArrayList<String>();

    private PullableExpandableListView pullableExpandableListView;
    private HotInfoExpandableAdapter hotInfoExpandableAdapter;
    /**
     * Message type sent as the second request parameter.
     */
    private String HOTTYPE = "4";
    private boolean isClear;

    private static final String TAG = "HotInfoActivity";
    private RelativeLayout rlNothingLayout;
    private TextView tvNothingTextView;
    /**
     * Page index sent with each request, starting at 0; changed by onRefresh, onLoadMore and
     * failed replies.
     */
    private int page_no = 0;
    private String page_count = "2";
    private PullToRefreshLayout layoutNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter_public_view);
        initView();
        // getInfo must run before the first request so the adapter already exists when the reply
        // calls refreshUi.
        getInfo();
        // The first load uses the no-argument task, so no pull or load animation is finished when
        // it returns.
        new getMessagesByPageAsyncTask().execute(UserInfo.getInstance().getUserId(), HOTTYPE, page_no + "", page_count);
    }

    private void initView() {
        initTitle("热门资讯");
        pullableExpandableListView = (PullableExpandableListView) findViewById(R.id.lv_public_centermessage_expandablelistview);
        layoutNew = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        layoutNew.setOnRefreshListener(this);
        tvNothingTextView = (TextView) findViewById(R.id.tv_nothing_tishimessage);
        rlNothingLayout = (RelativeLayout) findViewById(R.id.rl_nothing_hot);
    }

    /**
     * 设置列表适配器，分组不可点击收起
     */
    private void getInfo() {
        hotInfoExpandableAdapter = new HotInfoExpandableAdapter(HotInfoActivity.this, hotInfoBeans, list);
        pullableExpandableListView.setAdapter(hotInfoExpandableAdapter);
        hotInfoExpandableAdapter.refishList(pullableExpandableListView);
        pullableExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so tapping a group header neither collapses
                // nor expands it.
                return true;
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting to page 0 with isClear set asks for the first page again and replaces what is
        // shown.
        page_no = 0;
        isClear = true;
        new getMessagesByPageAsyncTask(layoutNew, 1).execute(UserInfo.getInstance().getUserId(), HOTTYPE, page_no + "", page_count);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request. If the reply brings nothing, onPostExecute
        // steps it back: going from 0 to 1 and failing returns page_no to 0, so the next pull asks
        // for page 1 again.
        page_no++;
        isClear = false;
        new getMessagesByPageAsyncTask(layoutNew, 2).execute(UserInfo.getInstance().getUserId(), HOTTYPE, page_no + "", page_count);
    }

    class getMessagesByPageAsyncTask extends AsyncTask<String, String, String> {
        private PullToRefreshLayout pullToRefreshLayout;
        /**
         * 0 for the initial load, 1 for pull-to-refresh, 2 for load-more; only 1 and 2 finish an
         * animation.
         */
        private int pullOrLoadTag = 0;

        public getMessagesByPageAsyncTask(PullToRefreshLayout pullToRefreshLayout, int pullOrLoadTag) {
            this.pullToRefreshLayout = pullToRefreshLayout;
            this.pullOrLoadTag = pullOrLoadTag;
        }

        public getMessagesByPageAsyncTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            String useId = params[0];
            String type = params[1];
            String pageno = params[2];
            String pagecount = params[3];
            return HttpData.getMessagesByPage(useId, type, pageno, pagecount);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the empty-state text while a request is under way.
            if (rlNothingLayout != null) {
                rlNothingLayout.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("debuginfo", String.valueOf(result));
            // The refresh or load animation is ended as SUCCEED before the reply is read, so it
            // stops the same way on failure.
            if (pullToRefreshLayout != null) {
                if (pullOrLoadTag == 1) {//下拉刷新
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
                } else if (pullOrLoadTag == 2) {
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
            if (null != result && !result.isEmpty()) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    JSONUtils.getString(object, "error_msg", "");
                    String error_code = JSONUtils.getString(object, "error_code", "");
                    JSONUtils.getString(object, "type", "");
                    String modellist = JSONUtils.getString(object, "modellist", "");
                    Log.i("==tag", "modellist==hot==" + modellist);
                    if ("SUCCESS".equals(error_code)) {
                        if (!TextUtils.isEmpty(modellist)) {
                            // modellist is read twice: once as a JSONObject for the values, and
                            // once through Gson only to get its key set.
                            JSONObject obj = new JSONObject(modellist);
                            // Previous groups are dropped before parsing, so the map holds only
                            // this reply's groups.
                            hotInfoBeans.clear();
                            list.clear();
                            Gson gson = new Gson();
                            Type type1 = new TypeToken<Map<String, Object>>() {
                            }.getType();
                            Map<String, Object> mapHashMap = gson.fromJson(modellist, type1);
                            list.addAll(new ArrayList<String>(mapHashMap.keySet()));
                            List<MessActivityAndHotBean> lists;
                            for (int i = 0; i < list.size(); i++) {
                                Log.e(TAG, "sss  Key =======" + list.get(i));
                                // Each value must be a JSON array; any other value makes JSONArray
                                // throw, and the catch steps page_no back. For example
                                // {"a":[...],"b":[...]} gives list ["a","b"] and two map entries.
                                String value = obj.get(list.get(i)).toString();
                                JSONArray array = new JSONArray(value);
                                lists = new MessActivityAndHotBean().parser(array);
                                hotInfoBeans.put(list.get(i), lists);
                            }
                            // The first page always replaces the shown content, even when isClear
                            // is still false from an earlier load-more.
                            if (page_no == 0) {
                                isClear = true;
                            }
                            hotInfoExpandableAdapter.refreshUi(hotInfoBeans, isClear,list);
                            if (page_no == 0) {
                                // On page 0, a reply whose modellist parses to no groups, such as
                                // "{}", shows the empty-state text.
                                if (hotInfoBeans.size() == 0 || hotInfoBeans == null) {
                                    rlNothingLayout.setVisibility(View.VISIBLE);
                                    tvNothingTextView.setText("暂时没有热门资讯哦");
                                } else {
                                    rlNothingLayout.setVisibility(View.GONE);
                                }
                            }

                        } else { //传递过去的值为空的时候
                            // A success with an empty modellist on a later page undoes the
                            // load-more increment; on page 0 the value stays 0.
                            if (page_no != 0) {
                                page_no--;
                            }
                        }
                    } else {
                        // A non-success code on the first page decides the placeholder; on a
                        // later page the counter is stepped back instead.
                        if (page_no == 0) {
                            if (TextUtils.isEmpty(modellist)) {
                                rlNothingLayout.setVisibility(View.VISIBLE);
                                tvNothingTextView.setText("暂时没有热门资讯哦");
                            } else {
                                rlNothingLayout.setVisibility(View.GONE);
                            }
                        } else {
                            page_no--;
                        }
                    }

                } catch (JSONException e) {
                    // A malformed reply also undoes the page step; on page 0 this leaves page_no
                    // at -1, so the next load-more asks for page 0.
                    page_no--;
                    e.printStackTrace();
                }

            } else {
                // For a null or empty reply, page_no steps back the same way as for a malformed
                // one, and the empty-state layout is not touched.
                page_no--;
            }


        }
    }

}
