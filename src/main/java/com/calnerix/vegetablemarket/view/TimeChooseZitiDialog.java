/*
 * Builds a dialog where the user picks today or tomorrow, each shown as a weekday plus a month and
 * day, and reports the choice as one string. Both constructors call initView at once, which reads
 * the current date, builds both labels, inflates the layout and wires the listeners, so the dates
 * are fixed when the dialog is constructed. Tapping either area sets timeStr and swaps the
 * highlight colours between the two areas. The confirm button passes timeStr to the callback and
 * then dismisses.
 */
package com.calnerix.vegetablemarket.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeChooseZitiDialog extends Dialog implements View.OnClickListener{

    /**
     * May be null; the default confirm listener checks for null before calling it.
     */
    private ZitiTimeChooseCallBackInterface zitiTimeChooseCallBackInterface;
    private Context mContext;
    private View rootView;

    private LinearLayout todayLv;       //今天时间段布局
    private LinearLayout tomorrowLv;    //明天时间段布局
    private TextView todayTitle;        //今天
    private TextView tomorrowTitle;     //明天
    private TextView today;             //今天周日及几月几日
    private TextView tomorrow;          //明天周日及几月几日
    private TextView confirmBtn;        //确认按钮


    /**
     * Filled once in initView from Calendar; month is 1-based.
     */
    private int  day,month,dayOfWeek;
    private String todayStr;            //今天时间
    private String tomorrowStr;         //明天时间
    private String monday;              //两位数月份
    private boolean isToday = true;     //初始时默认点击今天
    /**
     * Set to today's label in initView, so confirming without tapping either area reports today.
     */
    private String timeStr;           //选择之后的时间
    public TimeChooseZitiDialog(Context context,ZitiTimeChooseCallBackInterface  callBackInterface) {
        super(context);
        this.mContext = context;
        this.zitiTimeChooseCallBackInterface = callBackInterface;
        initView();
    }

    /**
     * Themed variant. Like the other constructor it runs initView before returning, so every view
     * field is set once construction ends.
     */
    public TimeChooseZitiDialog(Context context, int themeResId,ZitiTimeChooseCallBackInterface  callBackInterface) {
        super(context, themeResId);
        this.mContext = context;
        this.zitiTimeChooseCallBackInterface = callBackInterface;
        initView();
    }
    private void initView(){
        //获取日期
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March reads as 2 and is stored as 3.
        month = c.get(Calendar.MONTH)+1;
        // Pads the month only: 3 becomes "03", while 11 stays "11".
        if (month < 10)
        {
            monday = "0"+month;
        }
        else
        {
            monday = String.valueOf(month);
        }
        // The day is not padded. With month 3, day 5 and dayOfWeek 5 the label becomes "星期四03月5日".
        day = c.get(Calendar.DAY_OF_MONTH);
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        switch (dayOfWeek) {
            case 1:
                todayStr = "星期日"+monday+"月"+day+"日";
                break;
            case 2:
                todayStr = "星期一"+monday+"月"+day+"日";
                break;
            case 3:
                todayStr = "星期二"+monday+"月"+day+"日";
                break;
            case 4:
                todayStr = "星期三"+monday+"月"+day+"日";
                break;
            case 5:
                todayStr = "星期四"+monday+"月"+day+"日";
                break;
            case 6:
                todayStr = "星期五"+monday+"月"+day+"日";
                break;
            case 7:
                todayStr = "星期六"+monday+"月"+day+"日";
                break;
        }

        // Makes today the starting selection.
        timeStr="今天"+todayStr;

        // "MM" and "dd" pad both fields to two digits, so tomorrow reads "03月06日" while today
        // reads "03月5日".
        SimpleDateFormat df = new  SimpleDateFormat ( "MM月dd日" );//设置日期格式
        // Moves c forward by 86,400,000 ms (24 hours). Every later df.format(c.getTime()) reads
        // this shifted date.
        c.setTime(new   Date(c.getTime().getTime()+1000*60*60*24));

        Log.e("ysz","tomorrow "+df.format(c.getTime()));
        int todayDayWeek = dayOfWeek+1;
        /**
         * 一周始于周日(1)，终于周六(7)，周六的明天对应8，即星期日
         */
        switch (todayDayWeek) {
            case 2:
                tomorrowStr = "星期一"+df.format(c.getTime());
                break;
            case 3:
                tomorrowStr = "星期二"+df.format(c.getTime());
                break;
            case 4:
                tomorrowStr = "星期三"+df.format(c.getTime());
                break;
            case 5:
                tomorrowStr = "星期四"+df.format(c.getTime());
                break;
            case 6:
                tomorrowStr = "星期五"+df.format(c.getTime());
                break;
            case 7:
                tomorrowStr = "星期六"+df.format(c.getTime());
                break;
            case 8:
                tomorrowStr = "星期日"+df.format(c.getTime());
                break;
        }

        /**=================    初始化布局文件   ==============*/
        rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose_time_ziti,null);
        // The inflated root becomes the dialog content, and every findViewById below searches
        // inside it.
        setContentView(rootView);
        todayLv = (LinearLayout)rootView.findViewById(R.id.today_lv);
        tomorrowLv = (LinearLayout)rootView.findViewById(R.id.tomorrow_lv);
        todayTitle = (TextView)rootView.findViewById(R.id.today_title);
        tomorrowTitle = (TextView)rootView.findViewById(R.id.tomorrow_title);
        today = (TextView)rootView.findViewById(R.id.ziti_today);
        tomorrow = (TextView)rootView.findViewById(R.id.ziti_tomorrow);
        today.setText(todayStr);
        tomorrow.setText(tomorrowStr);
        // Both areas route to this dialog's onClick, which tells them apart by view id.
        todayLv.setOnClickListener(this);
        tomorrowLv.setOnClickListener(this);
        confirmBtn = (Button)rootView.findViewById(R.id.ziti_chose_time_confirm);
        // Default confirm behaviour. A later setConfirmBtnListener call replaces it.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zitiTimeChooseCallBackInterface != null) {
                    zitiTimeChooseCallBackInterface.zitiTimeChose(timeStr);
                }
                // Dismisses whether or not a callback was given.
                dismiss();
            }
        });
    }

    /**
     * The new listener replaces the default one completely, so the callback and dismiss happen
     * only if the new listener does them. A null listener is ignored, which keeps the default.
     */
    public void setConfirmBtnListener(View.OnClickListener listener){
        if (listener != null) {
            confirmBtn.setOnClickListener(listener);
        }
    }
    /**
     * Each branch sets timeStr with a "今天" or "明天" prefix, paints the chosen area green with white
     * text, and resets the other area to the dialog_time_choose drawable with a light black title
     * and a gray date.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.today_lv:
                isToday = true;
                if (isToday) {
                    timeStr = "今天"+todayStr;
                    todayLv.setBackgroundResource(R.color.green);
                    todayTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                    today.setTextColor(mContext.getResources().getColor(R.color.white));

                    tomorrowLv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_time_choose));
                    tomorrowTitle.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
                    tomorrow.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
                break;
            case R.id.tomorrow_lv:
                isToday = false;
                if (!isToday) {
                    timeStr = "明天"+tomorrowStr;
                    tomorrowLv.setBackgroundResource(R.color.green);
                    tomorrowTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                    tomorrow.setTextColor(mContext.getResources().getColor(R.color.white));

                    todayLv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_time_choose));
                    todayTitle.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
                    today.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
                break;
        }
    }

    public interface ZitiTimeChooseCallBackInterface{
        /**
         * Receives the chosen label with its prefix, for example "今天星期四03月5日" or "明天星期五03月06日".
         */
        void zitiTimeChose(String timeStr);
    }
}
