/*
 * Lists the sub-orders of a parent order so the user can rate them, shows the courier's name,
 * avatar and like count, and lets the user send the courier a like. Creating the view starts the
 * child-order request. On success the adapter shows the orders, and the first order whose dispatch
 * mode is not "3" supplies the shown name and dispatch_id and reveals the courier panel. The
 * courier's details are then loaded for dispId. A like, or a rating the adapter reports through
 * onSuccess, posts the order update with the dispatch_id and dispatch_name held in the fields, so
 * those must be set first. isLike and isJudge stop a confirmed like or a confirmed update from
 * being sent again.
 */
package com.calnerix.vegetablemarket.orders.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.bean.OrderBigBean;
import com.calnerix.vegetablemarket.bean.UserBean;
import com.calnerix.vegetablemarket.csinterface.onJudgeSuccess;
import com.calnerix.vegetablemarket.orders.adapter.JudgeOrderAdapter;
import com.calnerix.vegetablemarket.utils.HttpData;
import com.calnerix.vegetablemarket.utils.JSONUtils;
import com.calnerix.vegetablemarket.view.InnerListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements onJudgeSuccess so the adapter, which is given this fragment in onCreateView, can
 * report a rating back here.
 */
public class JudgeFragment extends Fragment implements View.OnClickListener,onJudgeSuccess{


    private JudgeOrderAdapter adapter;
    private ScrollView parentScrollView;
    private String orderId;
    private String dispId;
    private TextView taker_name,like_num;
    private ImageView taker_avatar,taker_like;
    protected DisplayImageOptions avatarOptions;
    private InnerListView judge_order_list;
    private ArrayList<OrderBigBean> list = new ArrayList<OrderBigBean>();
    private LinearLayout judge_dispatch_ly,judge_small_order_ly;
    private TextView peopleTv,judgeTv;
    private RelativeLayout relativeLayout;
    /**
     * Starts empty and is set by the child-order load or by onSuccess; the like and update
     * requests send whatever it holds at that moment.
     */
    private String dispatch_id = "";
    private String dispatch_name = "";
    /**
     * Becomes true only after the server confirms the order update; from then on onSuccess and a
     * like no longer post the update.
     */
    public boolean isJudge = false;
    private View line;
    private Dialog dialog;
    /**
     * Set only after the server confirms a like; after that, taps on the heart do nothing.
     */
    private boolean isLike;

    public JudgeFragment(Context mContext, String orderId) {
        this.orderId = orderId;
    }


    /**
     * dispId is the user whose details GetUserDetailTask loads for the courier panel.
     */
    public JudgeFragment(Context mContext, String orderId, String dispId) {
        this.orderId = orderId;
        this.dispId = dispId;
    }

    /**
     * The system uses this constructor when it recreates the fragment, leaving orderId null so
     * onCreate reads it from the intent.
     */
    public JudgeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the order and courier come from JudgeActivity's intent.
        if (orderId == null) {
            orderId = getActivity().getIntent().getStringExtra("orderId");
            dispId = getActivity().getIntent().getStringExtra("disptuid");
        }
        // Avatars show the default picture while loading and for an empty URI, are cached in
        // memory and on disk, and are drawn with corners rounded to a radius of 100 pixels.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar_haodama)
                .showImageForEmptyUri(R.drawable.avatar_haodama)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                        // 图片在加载前是否重置、复位
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .build();
    }




    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_judge, null);
        judge_order_list = (InnerListView)view.findViewById(R.id.judge_order_list);
        parentScrollView =(ScrollView) view.findViewById(R.id.parentScrollView);
        judge_order_list.setParentScrollView(parentScrollView);
        taker_name =(TextView) view.findViewById(R.id.taker_name);
        taker_like =(ImageView) view.findViewById(R.id.taker_like);
        taker_avatar=(ImageView)view.findViewById(R.id.taker_avatar);
        like_num =(TextView) view.findViewById(R.id.like_num);
        taker_like.setOnClickListener(this);
        judge_dispatch_ly =(LinearLayout)view.findViewById(R.id.judge_dispatch_ly);
        judge_small_order_ly =(LinearLayout)view.findViewById(R.id.small_order_ly_judge);
        // requestFocus only works in touch mode when the view is focusable in touch mode, so both
        // flags are set before the focus request.
        judge_small_order_ly.setFocusable(true);
        judge_small_order_ly.setFocusableInTouchMode(true);
        judge_small_order_ly.requestFocus();
        peopleTv =(TextView)view.findViewById(R.id.small_order_judge_people);
        relativeLayout =(RelativeLayout)view.findViewById(R.id.small_order_rl_judge);
        judgeTv = (TextView)view.findViewById(R.id.small_order_tv_judge);
        line = view.findViewById(R.id.small_order_line);
        // Passing this registers the fragment as the adapter's onJudgeSuccess callback.
        adapter = new JudgeOrderAdapter(getActivity(),this);
        judge_order_list.setAdapter(adapter);
        view.findViewById(R.id.taker_like).setOnClickListener(this);
        // Every new view starts a fresh child-order request, so returning to this view reloads the
        // list.
        new GetChildOrderListByParentIdTask().execute();
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.taker_like:
                if (!isLike){
                    new UserGoodExpressTask().execute();
                }
                break;
        }
    }

    /**
     * Builds the dialog once and reuses it on later calls. Confirm shows a success toast and
     * finishes the host activity, and cancel only hides the dialog.
     */
    void showDialog() {
        if (dialog == null) {
            dialog = new Dialog(getActivity(), R.style.dialog);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_judge, null);
            Button sure = (Button) view.findViewById(R.id.sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getActivity(), "评价成功！",Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            });
            view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(view);
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = win.getAttributes();
            // Both dimensions are MATCH_PARENT so the dialog window fills the screen, not just the
            // width of its content.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            win.setAttributes(lp);
        }
        dialog.show();
    }



    @Override
    public void onSuccess(String orderId, String dispatch_id, String dispatch_name) {
        if (!isJudge){
            this.dispatch_id = dispatch_id;
            this.dispatch_name = dispatch_name;
            new UpdateOrderTask().execute();
        }


    }

    private class GetChildOrderListByParentIdTask extends AsyncTask<String,String,String>{
        @Override
        protected String doInBackground(String... params) {
            String result = HttpData.getChildOrderListByParent(orderId);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null or empty response, or one that comes after the screen was left, is ignored and
            // nothing is shown.
            if (result != null && !result.isEmpty() && isAdded()) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (error_code.equals("SUCCESS")){
                        // Replaces the field with the parsed modelList, so the list always holds
                        // the latest response.
                        list =  new OrderBigBean().parse(jsonObject.optString("modelList"));

                        if (list!=null && list.size()>0){
                            adapter.refreshUi(list);
                            // Show the first order that is not dispatch mode "3"
                            for (OrderBigBean bean : list){
                                // With modes ["3", "1", "2"], the second order supplies the
                                // courier and the loop stops there. If every order is mode "3",
                                // the panel's visibility is left unchanged and dispatch_id stays
                                // as it was.
                                String dispatch_mode = bean.getDispatch_mode();

                                if ("3".equals(dispatch_mode)){
                                    continue;
                                }else {
                                    taker_name.setText(bean.getDispatch_name());
                                    dispatch_id = bean.getDispatch_id();
                                    judge_dispatch_ly.setVisibility(View.VISIBLE);
                                    // The details load uses dispId, not the dispatch_id picked
                                    // here, so the shown name is replaced by that user's real name
                                    // when the details arrive.
                                    new GetUserDetailTask().execute();
                                    return;
                                }
                            }
                        }
                    }else {
                        String error_msg = JSONUtils.getString(jsonObject,"error_msg", "");
                        // On a non-SUCCESS code, the server's error_msg is shown as a toast.
                        Toast.makeText(getActivity(),error_msg,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        // Reloads the courier's details on every resume so the like count is current. On first
        // display this runs alongside the load started after the child orders arrive, so the
        // details can be fetched twice.
        new GetUserDetailTask().execute();
        Log.i("==tag","=-==onResume====");
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private class UpdateOrderTask extends AsyncTask<String ,String,String>{
        @Override
        protected String doInBackground(String... params) {
            // Sends the order id together with the courier id and name currently in the fields,
            // which the list load or onSuccess set.
            String result = HttpData.userExpUpdateOrder( orderId,  "03",  "09", dispatch_id,  dispatch_name);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && ! result.isEmpty() && isAdded()){

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (error_code.equals("SUCCESS")){
                        Toast.makeText(getActivity(),"已评价!",Toast.LENGTH_SHORT).show();
                        // Recording success here is what makes later onSuccess calls and the like
                        // path skip the update.
                        isJudge = true;
                    }else {
                        String error = JSONUtils.getString(jsonObject, "error_msg", "");
                        Toast.makeText(getActivity(),error,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private class GetUserDetailTask extends AsyncTask<String ,String,String>{

        @Override
        protected String doInBackground(String... params) {
            // Always queries dispId, which comes from the constructor or the intent.
            String result = HttpData.getUserDetail(dispId);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)){
                JSONObject o = null;
                try {
                    o= new JSONObject(result);
                    //根据result里面的错误代码判断是否有错误
                    String resultCode = o.optString("error_code");
                    if (!TextUtils.isEmpty(resultCode) && resultCode.equals("SUCCESS")){
                        // The model field holds an array; only its first entry is parsed, and an
                        // empty array leaves the panel unchanged.
                        JSONArray array = new JSONArray(o.optString("model"));
                        if (array != null && array.length() > 0){
                            UserBean user = new UserBean().parse(array.optString(0));
                            Log.i("==tag",user.getRealname()+"==user.getNick_name()");
                            taker_name.setText(user.getRealname());
                            // Fills the like count from the user's good_cnt, for example 5 gives
                            // "已获得5颗爱心".
                            like_num.setText("已获得"+user.getGood_cnt()+"颗爱心");
                            ImageLoader.getInstance().displayImage(user.getUser_photo(), taker_avatar, avatarOptions);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }



        }
    }

    private class UserGoodExpressTask extends AsyncTask<String ,String,String>{
        @Override
        protected String doInBackground(String... params) {
            // Likes whatever courier id the fields hold, which is still "" if no order has
            // supplied one.
            String result = HttpData.userGoodExpress(dispatch_id);
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null && !result.isEmpty() && isAdded()) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    String error_code = JSONUtils.getString(jsonObject, "error_code", "");
                    if (error_code.equals("SUCCESS")){
                        isLike = true;
                        // Switching to the liked icon together with isLike shows that further taps
                        // are ignored.
                        taker_like.setImageDrawable(getResources().getDrawable(R.drawable.like_2_take));

                        // Reloads the details so the new like count appears. Then the update is
                        // posted unless one was already confirmed, so a like also records the
                        // order as rated.
                        new GetUserDetailTask().execute();
                        if (!isJudge){
                            new UpdateOrderTask().execute();
                        }
                    }else {
                        String error_msg = JSONUtils.getString(jsonObject,"error_msg", "");
                        Toast.makeText(getActivity(),error_msg,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }



}
