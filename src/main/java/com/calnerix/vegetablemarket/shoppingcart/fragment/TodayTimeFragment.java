/*
 * Shows today's delivery time slots in a grid. onCreateView reads the preselected "time" argument,
 * creates the loading dialog and calls initTimeBtns, which posts to AsyncController.getTimes().
 * When error_code is "SUCCESS", the comma-separated "times" string is split into ranges, and a
 * range is kept only if ChrisLeeUtils.compareMoreThanhour accepts its start time against the
 * current time with an offset of 1. The kept ranges and checkedTime are then given to a
 * TimeAdapter on the grid.
 */
package com.calnerix.vegetablemarket.shoppingcart.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.baidu.mobstat.StatService;
import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.asynctaskcontroller.AsyncController;
import com.calnerix.vegetablemarket.loading.JSLoadingDialog;
import com.calnerix.vegetablemarket.shoppingcart.adapter.TimeAdapter;
import com.calnerix.vegetablemarket.utils.ChrisLeeUtils;
import com.calnerix.vegetablemarket.utils.JSONUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 *  配送时间第一页（今天）
 */
@SuppressLint({"ResourceAsColor", "NewApi"})
public class TodayTimeFragment  extends Fragment {
    private static final String TAG = "TodayTimeFragment";
    private View fragmentView;
    private JSLoadingDialog loadingDialog;

    private TimeAdapter adapter;
    // Taken from the "time" argument; it is null when the fragment has no arguments and "" when
    // the key is missing.
    private String checkedTime;
    private GridView gvTimeRadios;
    // A new empty list on each view creation, so slots from an earlier view are not carried over.
    private List<String> timeList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_time_choose_radiobtns, null);
        Bundle bundle = getArguments();
        String time = "";
        if (null != bundle) {
            time = bundle.getString("time", "");
            checkedTime = time;
        }
        loadingDialog = new JSLoadingDialog(getActivity(),R.style.loadingdialog);
        initTimeBtns();
        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    private void initTimeBtns() {
        gvTimeRadios = (GridView) fragmentView.findViewById(R.id.gv_time_radios);
        timeList = new ArrayList<String>();
        //拿数据
        getTimes();
    }


    private void getTimes() {
        // Each callback dismisses the dialog, so it closes after success, error or cancel.
        loadingDialog.show();
        x.http().post(AsyncController.getTimes(), new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                loadingDialog.dismiss();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDialog.dismiss();
            }
            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
            @Override
            public void onSuccess(String result) {
                loadingDialog.dismiss();
                //今天
                long timeNow=System.currentTimeMillis();
                Calendar mCalendar = Calendar.getInstance();
                mCalendar.setTimeInMillis(timeNow);
                int hourNow  = mCalendar.get(Calendar.HOUR_OF_DAY);//小时
                mCalendar.get(Calendar.MINUTE);//分钟
                Log.e(TAG, "hourNow=="+hourNow);
                Log.e(TAG, "result=="+result);
                try {
                    JSONObject object = new JSONObject(result);
                    String errorCode = JSONUtils.getString(object, "error_code", "");
                    if ("SUCCESS".equals(errorCode)) {
                        String timesData = JSONUtils.getString(object, "times", "");//9:00-11:00,14:00-17:00
                        if (!TextUtils.isEmpty(timesData)) {
                            String[] timesArray = timesData.split(",");
                            // For each range, the start time (text before "-", e.g. "14:00" from
                            // "14:00-17:00") is passed to compareMoreThanhour with the part after
                            // the first space of getDateToString(timeNow) and 1; a range is added
                            // only when the call returns true.
                            for (int i = 0; i < timesArray.length; i ++) {
                               //9:00-11:00小于当前1小时不能选
                               boolean moreThanhour = ChrisLeeUtils.compareMoreThanhour(ChrisLeeUtils.getDateToString(timeNow).split(" ")[1], 1, timesArray[i].split("-")[0]);
                                if(moreThanhour){
                                    timeList.add(timesArray[i]);
                                }
                            }
                        }
                        // Built even if no range passes or "times" is empty, which gives an empty
                        // grid; it is not built when error_code is not "SUCCESS" or parsing fails.
                        adapter = new TimeAdapter(getActivity(), timeList, checkedTime);
                        gvTimeRadios.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // A parse error is only logged, and the grid is left without an adapter.
                    e.printStackTrace();
                }
            }
        });
    }

}
