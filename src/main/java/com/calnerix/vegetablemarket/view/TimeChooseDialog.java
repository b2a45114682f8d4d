/*
 * Builds a dialog where the user picks today or tomorrow and a half-hour slot between 7:00 and
 * 20:00, then reports the choice through a callback. Each constructor runs initView once. It
 * formats both day labels, fills two parallel 26-entry time lists and wires the listeners. The
 * start and end pickers share index positions, so moving either one snaps the other to the slot at
 * the same index, which keeps the end thirty minutes after the start. The day tiles update
 * dayChoose, and the confirm button hands dayChoose and the joined range to the callback before
 * dismissing.
 */
package com.calnerix.vegetablemarket.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnerix.vegetablemarket.R;
import com.calnerix.vegetablemarket.widget.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimeChooseDialog extends Dialog implements View.OnClickListener {
    private PickerView startPv;
    private PickerView endPv;
    private Context mContext;
    private View rootView;
    private TextView tomorrow;
    private TextView confirmBtn;
    private TextView today;
    private LinearLayout todayLv;
    private boolean isToday = true;
    private LinearLayout tomorrowLv;
    private String todayStr;
    private String tomorrowStr;
    private int month;
    private int day;
    private int hour;
    private int dayOfWeek;
    private String monday;
    /**
     * Day label sent on confirm. It starts as the today label and changes only when a day tile is
     * tapped.
     */
    private String dayChoose = "今天";
    private TextView todayTitle;
    private TextView tomorrowTitle;
    /**
     * These defaults equal the entries at index 21 of startArr and endArr, the position both
     * pickers are set to. Confirming without touching the pickers therefore sends 17:30-18:00.
     */
    private String chooseStartTime = "17:30";
    private String chooseEndTime = "18:00";
    /**
     * Text-to-index and index-to-text maps for each list. They translate a selection in one picker
     * to the same index in the other.
     */
    private Map<String, Integer> hashMapStart = new HashMap<String, Integer>();
    private Map<String, Integer> hashMapEnd = new HashMap<String, Integer>();
    private Map<Integer, String> hashMapStartTime = new HashMap<Integer, String>();
    private Map<Integer, String> hashMapEndTime = new HashMap<Integer, String>();
    private List<String> startArr = new ArrayList<String>();
    private List<String> endArr = new ArrayList<String>();
    /**
     * Unattached canvas passed to the picker draw calls made from the selection listeners.
     */
    private Canvas canvas = new Canvas();
    private DaiquTimeChooseCallBackInterface daiquTimeChooseCallBackInterface;

    /**
     * Both constructors build the whole view at once, so show() and setConfirmBtnListener can be
     * called right after construction.
     */
    public TimeChooseDialog(Context context, int theme,
                            DaiquTimeChooseCallBackInterface daiquTimeChooseCallBackInterface) {
        super(context, theme);
        this.mContext = context;
        this.daiquTimeChooseCallBackInterface = daiquTimeChooseCallBackInterface;
        initView();
    }

    public TimeChooseDialog(Context context, DaiquTimeChooseCallBackInterface daiquTimeChooseCallBackInterface) {
        super(context);
        this.mContext = context;
        this.daiquTimeChooseCallBackInterface = daiquTimeChooseCallBackInterface;
        initView();
    }

    private void initView() {
        Calendar c = Calendar.getInstance();
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // The month is zero-padded but the day is not, so March 5 renders as 03月5日. Tomorrow's
        // label below pads both through MM and dd.
        if (month < 10) {
            monday = "0" + month;
        } else {
            monday = String.valueOf(month);
        }
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each case prefixes
        // the matching weekday name.
        switch (dayOfWeek) {
            case 1:
                todayStr = "星期日" + monday + "月" + day + "日";
                break;
            case 2:
                todayStr = "星期一" + monday + "月" + day + "日";
                break;
            case 3:
                todayStr = "星期二" + monday + "月" + day + "日";
                break;
            case 4:
                todayStr = "星期三" + monday + "月" + day + "日";
                break;
            case 5:
                todayStr = "星期四" + monday + "月" + day + "日";
                break;
            case 6:
                todayStr = "星期五" + monday + "月" + day + "日";
                break;
            case 7:
                todayStr = "星期六" + monday + "月" + day + "日";
                break;
        }
        SimpleDateFormat df = new SimpleDateFormat("MM月dd日");
        // Moves the calendar forward by 86,400,000 ms (24 hours) to get tomorrow's month and day
        // for the formatter.
        c.setTime(new Date(c.getTime().getTime() + 24 * 60 * 60 * 1000));
        Log.e("ysz", "tomorrow " + df.format(c.getTime()));
        // Tomorrow's weekday comes from incrementing today's value, not from rereading the shifted
        // calendar. Saturday (7) becomes 8, which the last case maps to Sunday.
        dayOfWeek++;
        switch (dayOfWeek) {
            case 2:
                tomorrowStr = "星期一" + df.format(c.getTime());
                break;
            case 3:
                tomorrowStr = "星期二" + df.format(c.getTime());
                break;
            case 4:
                tomorrowStr = "星期三" + df.format(c.getTime());
                break;
            case 5:
                tomorrowStr = "星期四" + df.format(c.getTime());
                break;
            case 6:
                tomorrowStr = "星期五" + df.format(c.getTime());
                break;
            case 7:
                tomorrowStr = "星期六" + df.format(c.getTime());
                break;
            case 8:
                tomorrowStr = "星期日" + df.format(c.getTime());
                break;
        }
        rootView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_choose_time, null);
        setContentView(rootView);
        startPv = (PickerView) rootView.findViewById(R.id.start_pv);
        endPv = (PickerView) rootView.findViewById(R.id.end_pv);
        //初始化数据
        for (int i = 7; i < 20; i++) {
            // Hours 7 through 19, each adding :00 then :30, give 26 start slots from 7:00 to
            // 19:30. Hour h at :00 lands at index 2*(h-7), so 17:00 is index 20 and 17:30 is index
            // 21.
            for (int j = 0; j < 2; j++) {
                if (j == 0) {
                    startArr.add(i + ":00");
                } else {
                    startArr.add(i + ":30");
                }
            }
        }

        // Both maps read exactly 26 positions, matching the size of the list built above.
        for (int i = 0; i < 26; i++) {
            hashMapStart.put(startArr.get(i), i);
            hashMapStartTime.put(i, startArr.get(i));
        }

        // End slots run from 7:30 to 20:00: one entry for hour 7, two for each of hours 8 to 19,
        // and one for hour 20, 26 in total. End index i is always thirty minutes after start index
        // i, e.g. index 21 is 18:00 against 17:30.
        for (int i = 7; i <= 20; i++) {

            if (i == 7) {
                endArr.add(i + ":30");
            } else if (i == 20) {
                endArr.add(i + ":00");
            } else {
                for (int j = 0; j < 2; j++) {
                    if (i > 7 && i < 20) {
                        if (j == 0) {
                            endArr.add(i + ":00");
                        } else {
                            endArr.add(i + ":30");
                        }
                    }
                }
            }
        }
        for (int i = 0; i < 26; i++) {
            hashMapEnd.put(endArr.get(i), i);
            hashMapEndTime.put(i, endArr.get(i));
        }
        startPv.setData(startArr);
        endPv.setData(endArr);
        // Index 21 matches the default chooseStartTime and chooseEndTime, so the pickers and the
        // fields start in agreement.
        startPv.setSelected(21);
        endPv.setSelected(21);
        confirmBtn = (Button) rootView.findViewById(R.id.chose_time_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback gets the day label and the range joined with a dash, e.g.
                // 17:30-18:00. The dialog is dismissed even when no callback was given.
                if (daiquTimeChooseCallBackInterface != null) {
                    daiquTimeChooseCallBackInterface.daiquTimeChoose(dayChoose, chooseStartTime + "-"
                            + chooseEndTime);
                }
                dismiss();
            }
        });
        todayLv = (LinearLayout) rootView.findViewById(R.id.today_lv);
        tomorrowLv = (LinearLayout) rootView.findViewById(R.id.tomorrow_lv);
        todayTitle = (TextView) rootView.findViewById(R.id.today_title);
        tomorrowTitle = (TextView) rootView.findViewById(R.id.tomorrow_title);
        today = (TextView) rootView.findViewById(R.id.ziti_today);
        tomorrow = (TextView) rootView.findViewById(R.id.ziti_tomorrow);
        today.setText(todayStr);
        tomorrow.setText(tomorrowStr);
        todayLv.setOnClickListener(this);
        tomorrowLv.setOnClickListener(this);
        startPv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                chooseStartTime = text;
                // Finds the index of the chosen start, takes the end time at that same index and
                // passes it to the end picker, so the pair stays thirty minutes apart. For
                // example, 9:00 at index 4 gives 9:30.
                int index = hashMapStart.get(chooseStartTime);
                chooseEndTime = hashMapEndTime.get(index);
                Log.e("123", "22222222chooseEndTime==" + chooseEndTime);
                endPv.drawData(canvas, chooseEndTime);

            }
        });
        endPv.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                chooseEndTime = text;
                // Reverse mapping: the end picker's index selects the start thirty minutes
                // earlier. For example, 20:00 at index 25 gives 19:30.
                int index = hashMapEnd.get(chooseEndTime);
                chooseStartTime = hashMapStartTime.get(index);
                startPv.drawDataStart(canvas, chooseStartTime);

            }
        });

    }

    /**
     * Replaces the confirm listener set in initView, so the built-in callback call and dismiss no
     * longer run on that click. A null argument keeps the built-in listener.
     */
    public void setConfirmBtnListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            confirmBtn.setOnClickListener(onClickListener);
        }
    }

    @Override
    public void onClick(View arg0) {
        // The tapped tile turns green with white text, and the other tile resets to the outlined
        // drawable with dark title and gray date, so after a tap only the tapped day looks
        // selected. dayChoose is set to the today or tomorrow label to match.
        switch (arg0.getId()) {
            case R.id.today_lv:
                isToday = true;
                if (isToday) {
                    dayChoose = "今天";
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
                    dayChoose = "明天";
                    tomorrowLv.setBackgroundResource(R.color.green);
                    tomorrowTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                    tomorrow.setTextColor(mContext.getResources().getColor(R.color.white));
                    todayLv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.dialog_time_choose));
                    todayTitle.setTextColor(mContext.getResources().getColor(R.color.text_light_black));
                    today.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
                break;
            default:
                break;
        }

    }

    /**
     * Implemented by the caller. day receives the label held in dayChoose, and time receives the
     * start-end range string.
     */
    public interface DaiquTimeChooseCallBackInterface {
        void daiquTimeChoose(String day, String time);
    }


}
