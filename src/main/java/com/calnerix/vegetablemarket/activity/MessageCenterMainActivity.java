package com.calnerix.vegetablemarket.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.app.App;
import com.calnerix.vegetablemarket.bean.MyMsgCenterBean;
import com.calnerix.vegetablemarket.user.UserInfo;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterMainActivity extends BaseActivity {
    private static final String TAG = "MessageCenterMainActivity";
    private RelativeLayout dingdanLayout;    // 订单消息
    private RelativeLayout cuxiaoLayout;    // 优惠活动
    private RelativeLayout tuangouLayout;    // 团购消息
    private RelativeLayout xitongLayout;    // 系统通知

    private TextView dingdan;
    private TextView cuxiao;
    private TextView tuangou;
    private TextView xitong;

    private int count_xitong;
    private int count_xitong_num;
    private int count_cuxiao;
    private int count_cuxiao_num;
    private int count_tuangou;
    private int count_tuangou_num;
    private int count_dingdan;
    private int count_dingdan_num;

    private SharedPreferences pref;

    // 已读消息数在SharedPreferences中的键
    private static final String KEY_COUNT_XITONG = "xitong";
    private static final String KEY_COUNT_CUXIAO = "cuxiao";
    private static final String KEY_COUNT_TUANGOU = "tuangou";
    private static final String KEY_COUNT_DINGDAN = "dingdan";

    // 消息内容类型
    private static final String TYPE_XITONG = "1";
    private static final String TYPE_CUXIAO = "2";
    private static final String TYPE_TUANGOU = "3";
    private static final String TYPE_DINGDAN = "4";

    private String content_xitong;
    private String content_cuxiao;
    private String content_tuangou;
    private String content_dingdan;

    private String time_xitong;
    private String time_cuxiao;
    private String time_tuangou;
    private String time_dingdan;

    private String url_xitong;
    private String url_cuxiao;
    private String url_tuangou;
    private String url_dingdan;

    private TextView xitong_detil;   // 系统消息text
    private TextView cuxiao_detil;    // 优惠活动text
    private TextView tuangou_detil;   // 团购消息text
    private TextView dingdan_detil;   // 订单消息text

    private TextView xitong_time;
    private TextView cuxiao_time;
    private TextView tuangou_time;
    private TextView dingdan_time;

    private ImageView public_title_action_right;

    private String isupdate;//是否强制更新
    private String version;//服务器最新版本号
    private String versionCode;//当前应用版本名
    private String installUrl;//下载最新版的url
    private boolean isFirstIn = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagecenter__main);
        initView();
    }

    private void initView() {
        initTitle("消息中心");
        //获取版本信息
        CheckAppUpdateTask appUpdate = new CheckAppUpdateTask();
        appUpdate.execute();

        /**
         * 当前应用版本名
         */
        PackageManager manager = this.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionCode = info.versionName;
            Log.e("123", "versionCode==" + versionCode + ",===version=" + version);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        pref = App.getContext().getSharedPreferences("msgcount", MODE_PRIVATE);

        count_dingdan = pref.getInt("dingdan", 0);
        count_cuxiao = pref.getInt("cuxiao", 0);
        count_tuangou = pref.getInt("tuangou", 0);
        count_xitong = pref.getInt("xitong", 0);

        dingdanLayout = (RelativeLayout) findViewById(R.id.rl_dingdan);
        cuxiaoLayout = (RelativeLayout) findViewById(R.id.rl_cuxiao);
        tuangouLayout = (RelativeLayout) findViewById(R.id.rl_tuangou);
        xitongLayout = (RelativeLayout) findViewById(R.id.rl_xitong);

        dingdanLayout.setOnClickListener(this);
        cuxiaoLayout.setOnClickListener(this);
        tuangouLayout.setOnClickListener(this);
        xitongLayout.setOnClickListener(this);

        dingdan = (TextView) findViewById(R.id.dingdan_count);
        cuxiao = (TextView) findViewById(R.id.huodong_count);
        tuangou = (TextView) findViewById(R.id.tuangou_count);
        xitong = (TextView) findViewById(R.id.xitong_count);

        // 获取各类型消息内容
        xitong_detil = (TextView) findViewById(R.id.message_detial_xitong);
        dingdan_detil = (TextView) findViewById(R.id.message_detial_dingdan);
        cuxiao_detil = (TextView) findViewById(R.id.message_detial_cuxiao);
        tuangou_detil = (TextView) findViewById(R.id.message_detial_tuangou);

        // 获取各类型消息时间
        dingdan_time = (TextView) findViewById(R.id.message_time_dingdan);
        xitong_time = (TextView) findViewById(R.id.message_time_xitong);
        cuxiao_time = (TextView) findViewById(R.id.message_time_cuxiao);
        tuangou_time = (TextView) findViewById(R.id.message_time_tuangou);

        public_title_action_right = (ImageView) findViewById(R.id.public_title_action_right);
        public_title_action_right.setVisibility(View.GONE);

        btBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getIntent().getStringExtra("flag") != null) {
                    if (getIntent().getStringExtra("flag").equals("JPush")) {
                        startActivity(new Intent(MessageCenterMainActivity.this, MainActivity.class));
                    }
                } else {
                    finish();
                }
            }
        });
        new GetMessageListByTypeTask().execute(UserInfo.getInstance()
                .getUserId());

        findViewById(R.id.rl_xitong).setOnClickListener(this);

    }

    /**
     * 查询最新更新APP线程
     */
    private class CheckAppUpdateTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String resultJson = null;
            resultJson = HttpData.updateApp();
            return resultJson;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            JSONObject jsonObject;
            try {
                if (result != null && !result.isEmpty()) {
                    jsonObject = new JSONObject(result);
                    Log.i("1-25", "===main,update,jsonObject=" + jsonObject);
                    String error_code = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    if (error_code.equals("SUCCESS")) {
                        String arrStr = JSONUtils.getString(jsonObject,
                                "modelList", "");
                        JSONArray array = new JSONArray(arrStr);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                version = JSONUtils.getString(object, "name", "");// 版本名字
                                installUrl = JSONUtils.getString(object, "url",
                                        "");// 地址
                                isupdate = JSONUtils.getString(object,
                                        "isupdate", "");// 是否强制更新
                            }

                            if(versionCode.equals(version)){
                                // 初始化slidemenu
                                initSlidingMenu();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 根据Type获取个消息最后一条消息
     */
    private class GetMessageListByTypeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            String user_id = params[0];
            return HttpData.getMessageList(user_id);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("", "正在查询消息...");
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissProgressDialog();

            JSONObject jsonObject;

            if (result != null && !result.isEmpty()) {
                try {
                    jsonObject = new JSONObject(result);
                    Log.e(TAG, "result==" + result);
                    String errorCode = JSONUtils.getString(jsonObject,
                            "error_code", "");
                    if ("SUCCESS".equals(errorCode)) {
                        Log.e(TAG, "SUCCESS--------------");
                        MyMsgCenterBean bean = new MyMsgCenterBean();
                        List<MyMsgCenterBean> beanlist = bean.parse(jsonObject);
                        for (MyMsgCenterBean b : beanlist) {
                            String msg_type = b.getMsg_type();
                            String content = b.getMsg_content();
                            String time = b.getCreate_date();
                            String url = b.getMsg_url();
                            int count = b.getNum();
                            pref.edit();
                            switch (msg_type) {
                                case TYPE_XITONG:

                                    content_xitong = content;
                                    time_xitong = time;
                                    url_xitong = url;
                                    xitong_detil.setText(content_xitong);
                                    xitong_time.setText(time_xitong
                                            .substring(0, 16));

                                    count_xitong_num = count;
                                    if (count > count_xitong) {
                                        xitong.setVisibility(View.VISIBLE);
                                    } else {
                                        xitong.setVisibility(View.GONE);
                                    }
                                    break;
                                case TYPE_CUXIAO:
                                    content_cuxiao = content;
                                    time_cuxiao = time;
                                    url_cuxiao = url;
                                    cuxiao_detil.setText(content_cuxiao);
                                    cuxiao_time.setText(time_cuxiao.substring(
                                            0, 16));

                                    count_cuxiao_num = count;
                                    if (count > count_cuxiao) {
                                        cuxiao.setVisibility(View.VISIBLE);
                                    } else {
                                        cuxiao.setVisibility(View.GONE);
                                    }
                                    break;
                                case TYPE_TUANGOU:
                                    content_tuangou = content;
                                    time_tuangou = time;
                                    url_tuangou = url;
                                    tuangou_detil.setText(content_tuangou);
                                    tuangou_time.setText(time_tuangou.substring(
                                            0, 16));
                                    count_tuangou_num = count;
                                    if (count > count_tuangou) {
                                        tuangou.setVisibility(View.VISIBLE);
                                    } else {
                                        tuangou.setVisibility(View.GONE);
                                    }
                                    break;
                                case TYPE_DINGDAN:
                                    content_dingdan = content;
                                    time_dingdan = time;
                                    url_dingdan = url;
                                    dingdan_detil.setText(content_dingdan);
                                    dingdan_time.setText(time_dingdan.substring(
                                            0, 16));
                                    count_dingdan_num = count;
                                    if (count > count_dingdan) {
                                        dingdan.setVisibility(View.VISIBLE);
                                    } else {
                                        dingdan.setVisibility(View.GONE);
                                    }

                                    break;

                                default:
                                    break;
                            }

                        }
                        Log.e(TAG, "count_xitong_num===" + count_xitong_num);
                        Log.e(TAG, "count_tuangou_num===" + count_tuangou_num);
                        Log.e(TAG, "count_cuxiao_num===" + count_cuxiao_num);
                        Log.e(TAG, "count_dingdan_num===" + count_dingdan_num);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                showMsg(R.string.unstabitily_network);
            }

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        SharedPreferences.Editor editor = pref.edit();
        Intent intent = new Intent(MessageCenterMainActivity.this,
                MessageContentActivity.class);
        switch (v.getId()) {

            case R.id.rl_dingdan:

                if ("暂无消息".equals(dingdan_detil.getText().toString())) {
                    showMsg(R.string.no_message);
                } else {
                    dingdan.setVisibility(View.GONE);
                    count_dingdan = count_dingdan_num;
                    editor.putInt(KEY_COUNT_DINGDAN, count_dingdan).commit();
                    intent.putExtra("title", "个人消息");
                    intent.putExtra("jump_url", HttpData.server("http://www.freshapp.example/MA/message.html?id=")
                            + UserInfo.getInstance().getUserId() + "&type="
                            + TYPE_DINGDAN);
                    startActivity(intent);
                }

                break;

            case R.id.rl_cuxiao:

                if ("暂无消息".equals(cuxiao_detil.getText().toString())) {
                    showMsg(R.string.no_message);
                } else {
                    cuxiao.setVisibility(View.GONE);
                    count_cuxiao = count_cuxiao_num;
                    editor.putInt(KEY_COUNT_CUXIAO, count_cuxiao).commit();
                    intent.putExtra("title", "优惠活动");
                    intent.putExtra("jump_url", HttpData.server("http://www.freshapp.example/MA/message.html?id=")
                            + UserInfo.getInstance().getUserId() + "&type="
                            + TYPE_CUXIAO);
                    startActivity(intent);
                }

                break;

            case R.id.rl_tuangou:

                if ("暂无消息".equals(tuangou_detil.getText().toString())) {
                    showMsg(R.string.no_message);
                } else {
                    tuangou.setVisibility(View.GONE);
                    count_tuangou = count_tuangou_num;
                    editor.putInt(KEY_COUNT_TUANGOU, count_tuangou).commit();
                    intent.putExtra("title", "团购消息");
                    intent.putExtra("jump_url", HttpData.server("http://www.freshapp.example/MA/message.html?id=")
                            + UserInfo.getInstance().getUserId() + "&type="
                            + TYPE_TUANGOU);
                    startActivity(intent);
                }

                break;

            case R.id.rl_xitong:

                if ("暂无消息".equals(xitong_detil.getText().toString())) {
                    showMsg(R.string.no_message);
                } else {
                    xitong.setVisibility(View.GONE);
                    count_xitong = count_xitong_num;
                    editor.putInt(KEY_COUNT_XITONG, count_xitong).commit();
                    intent.putExtra("title", "系统通知");
                    intent.putExtra("jump_url", HttpData.server("http://www.freshapp.example/MA/message.html?id=")
                            + UserInfo.getInstance().getUserId() + "&type="
                            + TYPE_XITONG);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

}
