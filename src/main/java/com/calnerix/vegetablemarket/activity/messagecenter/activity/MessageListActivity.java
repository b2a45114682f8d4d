/*
 * Builds the message-centre overview, with one row for each of four message types; a separate
 * AsyncTask per type fetches that type's latest message. Every onResume discards the previous list
 * and adapter and starts the four requests again, so the rows reload each time the screen comes
 * back. Each reply is appended to the shared list and the adapter is refreshed; a reply that is
 * null or not JSON adds an empty bean instead. Tapping a row opens the screen for that type.
 */
package com.calnerix.vegetablemarket.activity.messagecenter.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.activity.BaseActivity;
import com.calnerix.vegetablemarket.activity.messagecenter.adapter.MessageListAdapter;
import com.calnerix.vegetablemarket.activity.messagecenter.bean.MessageshouBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的主界面
 */

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView lvMessageList;
    private MessageListAdapter adapter;
    /**
     * Rows in the order replies arrive; getData replaces it with a new empty list.
     */
    private List<Object> list = null;
    /**
     * One loading view, inflated once and shared by all four requests: each onPreExecute adds it
     * to rlList and each onPostExecute hides it.
     */
    private View view_Loading;
    private RelativeLayout rlList;
    /**
     * Type codes sent to the server; the order in which getData requests them sets the row order.
     */
    private String ACTIVITYTYPE = "1";
    private String ORDERTYPE = "2";
    private String SYSTEMMESSAGETYPE = "3";
    private String HOTTYPE = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initTitle("消息");
        findView();
        Log.i("==tag", "==onCreate====");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("==tag", "==onResume====");
        // Loading in onResume rather than onCreate refreshes the rows after returning from a
        // detail screen.
        getData();
    }

    public void findView() {
        lvMessageList = (ListView) findViewById(R.id.listView_message_list);
        lvMessageList.setOnItemClickListener(this);
        rlList = (RelativeLayout) findViewById(R.id.rl_message_list);
        view_Loading = LayoutInflater.from(this).inflate(R.layout.loading,null);

    }

    /**
     * 获取网络数据 初始化数据 得到适配器
     */
    public void getData() {
        // A fresh list and adapter on each load mean rows from an earlier load are not added to.
        list = new ArrayList<>();
        adapter = new MessageListAdapter(MessageListActivity.this, list);
        lvMessageList.setAdapter(adapter);
        // AsyncTask.execute runs tasks one after another in submission order on current Android,
        // so beans are appended as activity, order, system, hot.
        new getNewMessageByTypeAsyncTask().execute(UserInfo.getInstance().getUserId(), ACTIVITYTYPE);
        new getNewMessageByTypeAsyncTask().execute(UserInfo.getInstance().getUserId(), ORDERTYPE);
        new getNewMessageByTypeAsyncTask().execute(UserInfo.getInstance().getUserId(), SYSTEMMESSAGETYPE);
        new getNewMessageByTypeAsyncTask().execute(UserInfo.getInstance().getUserId(), HOTTYPE);

    }

    /**
     * 点击列表项，通过switch开启对应的新界面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 3 are activity, order, system and hot; a failed reply keeps its slot as
        // an empty row, so rows never shift.
        switch (position) {
            case 0:
                startActivity(new Intent(MessageListActivity.this, SalespromotionActivity.class));

                break;
            case 1:
                startActivity(new Intent(MessageListActivity.this, OrdersAssistantActivity.class));

                break;
            case 2:
                startActivity(new Intent(MessageListActivity.this, SystemMessageActivity.class));
                break;
            // Any position past 3 matches no case and opens nothing.
            case 3:
                startActivity(new Intent(MessageListActivity.this, HotInfoActivity.class));

                break;
        }
    }

    /**
     * 异步任务：根据用户id，获得用户最新消息
     */
    class getNewMessageByTypeAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String useId = params[0];
            String type = params[1];
            return HttpData.getNewMessageByType(useId, type);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ChrisLeeUtils.addLoadingViewInCenter(rlList,view_Loading);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("debuginfo", String.valueOf(result));
            ChrisLeeUtils.hideloadingView(view_Loading);
            // A null reply adds an empty bean and returns before any JSON parsing.
            if (result == null) {
                list.add(new MessageshouBean());
                adapter.refreshUi(list);
                return;
            }
            JSONObject object = null;
            try {
                object = new JSONObject(result);
                JSONUtils.getString(object, "error_msg", "");
                JSONUtils.getString(object, "error_code", "");
                String type = JSONUtils.getString(object, "type", "");
                // The whole reply object goes to the bean parser regardless of error_code, so a
                // non-success reply still fills its row with whatever fields it carries.
                MessageshouBean bean = new MessageshouBean().parse(object);
                list.add(bean);
                Log.i("==tag", list.size() + "===");
                // The adapter is refreshed after every reply, so a failed reply does not
                // keep the other rows from being drawn.
                if (type.equals("4")) {
                    Log.i("==tag", list.size() + "==4=");
                }
                adapter.refreshUi(list);

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not valid JSON is handled like a null one.
                list.add(new MessageshouBean());
                adapter.refreshUi(list);
            }

        }

    }
}
