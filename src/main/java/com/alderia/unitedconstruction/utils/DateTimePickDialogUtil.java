/*
 * Builds and shows a bottom-anchored dialog for picking a date, and optionally a time, then writes
 * the choice into a caller's TextView. The constructor reshapes the starting value into a string
 * with 年, 月 and 日 markers. selectTimePicKDialog inflates the layout, binds the views, then calls
 * init to parse that string into the year-to-second fields and set up the calendar and the three
 * number pickers. Calendar taps and picker changes keep those fields current, and the confirm
 * button formats them as text. The class itself is the formatter, value listener and scroll
 * listener for all three pickers.
 */
package com.alderia.unitedconstruction.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnScrollListener;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.datepicker.CustomCalendarView;

import java.util.Calendar;

/**
 * One instance drives one dialog, because the views, the selected values and the target TextView
 * are all held in fields that selectTimePicKDialog overwrites.
 */
public class DateTimePickDialogUtil implements OnValueChangeListener,
        OnScrollListener, NumberPicker.Formatter {
    private int year;
    /**
     * Month is stored one-based here, while Calendar and the calendar view use zero-based months.
     */
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    /**
     * When false, the time row is hidden and the confirm button writes only the date.
     */
    private boolean isTime = true;
    /**
     * After construction this holds either the caller's empty or null value or a string with 年, 月,
     * 日 and colons, which getCalendarByInintData parses.
     */
    private String initDateTime;
    private Activity activity;
    private AlertDialog alertDialog;
    private LinearLayout ll_time_select, ll_dialog_two;
    private NumberPicker np_time_hour, np_time_minute, np_time_second;
    private TextView timeTextView;
    CustomCalendarView monthDateView_data_time;
    TextView tv_data_time_today;
    TextView week_text;
    TextView date_time_text;
    ImageView iv_data_time_left;
    ImageView iv_data_time_right;
    EditText et_data_time_calend_month;
    EditText et_data_time_calend_years;
    LinearLayout ll_data_time_calend_jump;
    LinearLayout ll_data_time_calend_editor;


    /**
     * Date-only input gets " 00:00:00" appended so both modes pass the same full pattern to Arith
     * and leave init the same shape to split.
     */
    public DateTimePickDialogUtil(Activity activity, String initDateTime, boolean is) {
        this.activity = activity;
        this.isTime = is;
        if (initDateTime != null && !"".equals(initDateTime)) {
            if (isTime) {
                this.initDateTime = Arith.getStringToString(initDateTime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm:ss");
            } else {
                this.initDateTime = Arith.getStringToString(initDateTime + " 00:00:00", "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日 HH:mm:ss");
            }
        } else {
            // A null or empty start is kept as is, and init later replaces it with the current
            // moment.
            this.initDateTime = initDateTime;
        }
    }

    /**
     * Reads the calendar view and the pickers, so it must run after selectTimePicKDialog has bound
     * them with findViewById.
     */
    public void init() {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime == null || "".equals(initDateTime)) {
            // The current moment is written back in the same 年/月/日 and colon shape that the parser
            // expects, but the live calendar is used directly below.
            initDateTime = calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月"
                    + calendar.get(Calendar.DATE) + "日 " + calendar.get(Calendar.HOUR_OF_DAY)
                    + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND);
        } else {
            calendar = getCalendarByInintData(initDateTime);
        }
        // The calendar view receives the zero-based month, for example 2 for March.
        monthDateView_data_time.initDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

        year = calendar.get(Calendar.YEAR);
        // Converts to one-based, so Calendar's 2 becomes 3, matching what the confirm button
        // prints.
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        // The pickers are seeded from the fields just set, so those assignments must come first.
        initHour();
        initMinute();
        initNum();
    }

    /**
     * Returns the alertDialog field, which this class never assigns; the shown dialog is the local
     * one made by dialogTip.
     */
    public AlertDialog selectTimePicKDialog(TextView timeTextView) {
        this.timeTextView = timeTextView;
        LinearLayout dateTimeLayout = (LinearLayout) activity
                .getLayoutInflater().inflate(R.layout.common_datetime, null);
        ll_time_select = (LinearLayout) dateTimeLayout.findViewById(R.id.ll_time_select);
        ll_dialog_two = (LinearLayout) dateTimeLayout.findViewById(R.id.ll_dialog_two);
        iv_data_time_left = (ImageView) dateTimeLayout.findViewById(R.id.iv_data_time_left);
        iv_data_time_right = (ImageView) dateTimeLayout.findViewById(R.id.iv_data_time_right);
        tv_data_time_today = (TextView) dateTimeLayout.findViewById(R.id.tv_data_time_today);
        week_text = (TextView) dateTimeLayout.findViewById(R.id.week_text);
        date_time_text = (TextView) dateTimeLayout.findViewById(R.id.date_time_text);
        ll_data_time_calend_editor = (LinearLayout) dateTimeLayout.findViewById(R.id.ll_data_time_calend_editor);
        ll_data_time_calend_jump = (LinearLayout) dateTimeLayout.findViewById(R.id.ll_data_time_calend_jump);
        et_data_time_calend_years = (EditText) dateTimeLayout.findViewById(R.id.et_data_time_calend_years);
        et_data_time_calend_month = (EditText) dateTimeLayout.findViewById(R.id.et_data_time_calend_month);
        monthDateView_data_time = (CustomCalendarView) dateTimeLayout.findViewById(R.id.monthDateView_data_time);
        np_time_hour = (NumberPicker) dateTimeLayout.findViewById(R.id.np_time_hour);
        np_time_minute = (NumberPicker) dateTimeLayout.findViewById(R.id.np_time_minute);
        np_time_second = (NumberPicker) dateTimeLayout.findViewById(R.id.np_time_second);
        TextView tv_recommended_not = (TextView) dateTimeLayout.findViewById(R.id.tv_recommended_not);
        TextView tv_recommended_yes = (TextView) dateTimeLayout.findViewById(R.id.tv_recommended_yes);


        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int  width = dm.widthPixels;
        int  hight = dm.heightPixels;
        // The calendar gets 42% of the screen height, so a 2000-pixel-high screen gives it 840
        // pixels, and setSize receives the same numbers.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, (int) (hight*0.42));
        monthDateView_data_time.setLayoutParams(params);
        monthDateView_data_time.setSize(width, (int) (hight*0.42));


        // The time row gets 25% of the height, for example 500 pixels on a 2000-pixel screen.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(width, (int) (hight*0.25));
        params2.gravity = Gravity.CENTER;
        ll_time_select.setLayoutParams(params2);

        if (!isTime) {
            ll_time_select.setVisibility(View.GONE);
        }
        // Runs after the views are bound and sized; the handlers are attached next, and the dialog
        // is shown last.
        init();
        setLogic();
        setOnlistener();
        final Dialog dialog = dialogTip(dateTimeLayout,dm);
        tv_recommended_not.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_recommended_yes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String newTime = null;
                if (!isTime) {
                    // Month and day are not padded, so the result can read like 2024-3-5.
                    newTime = year + "-" + month + "-" + day;
                } else {
                    newTime = year + "-" + month + "-" + day;
                    // Each time part is zero-padded by hand, so hour 7, minute 5, second 30
                    // becomes " 07:05:30".
                    if (hour < 10){
                        newTime += " 0"+hour;
                    } else {
                        newTime += " "+hour;
                    }
                    if (minute < 10){
                        newTime += ":0"+minute;
                    } else {
                        newTime += ":"+minute;
                    }
                    if (second < 10){
                        newTime += ":0"+second;
                    } else {
                        newTime += ":"+second;
                    }
                }
                timeTextView.setText(newTime);
                dialog.dismiss();
            }
        });
        monthDateView_data_time.setTextView(date_time_text, week_text);
        // Taps on a date copy the view's selection into the fields, adding one to its zero-based
        // month.
        monthDateView_data_time.setDateClick(new CustomCalendarView.DateClick() {
            @Override
            public void onClickOnDate() {
                year = monthDateView_data_time.getmSelYear();
                month = monthDateView_data_time.getmSelMonth()+1;
                day = monthDateView_data_time.getmSelDay();
            }
        });
        return alertDialog;
    }
    /**
     * Shows the dialog before changing its window, then stretches that window to the full screen
     * size and anchors it to the bottom with no decor padding.
     */
    private Dialog dialogTip(LinearLayout dateTimeLayout,DisplayMetrics dm) {
        Dialog dlg = new Dialog(activity, R.style.dialogTheme);
        dlg.setContentView(dateTimeLayout);
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        Window window = dlg.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.citystyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Refreshes the metrics passed in, so the size reflects the display at the moment the
        // dialog is shown.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.width = dm.widthPixels;
        lp.height = dm.heightPixels;
        lp.x = 0; // 新位置X坐标
        dlg.getWindow().setAttributes(lp);
        return dlg;
    }
    private void setLogic() {
        ll_data_time_calend_jump.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before parsing; the range checks below run after the
                // parse.
                if (("").equals(et_data_time_calend_years.getText().toString())){
                    T.showShort(activity, "请输入年份");
                    return;
                }
                if (("").equals(et_data_time_calend_month.getText().toString())){
                    T.showShort(activity, "请输入月份");
                    return;
                }
                int years = Integer.parseInt(et_data_time_calend_years.getText().toString());
                int month = Integer.parseInt(et_data_time_calend_month.getText().toString());
                // Years from 1 to 10000 and months from 1 to 12 are accepted; anything else stops
                // with a message and leaves the calendar unchanged.
                if (years < 1 || years > 10000){
                    T.showShort(activity, "只允许输入1-10000之间的年份");
                    return;
                }
                if (month < 1 || month > 12){
                    T.showShort(activity, "请输入正确的月份");
                    return;
                }
                date_time_text.setVisibility(View.VISIBLE);
                ll_data_time_calend_editor.setVisibility(View.GONE);
                // Converts the one-based month typed by the user to the zero-based month the view
                // takes.
                monthDateView_data_time.setDate(years, month-1);
            }
        });
        // Swaps the header text for the editor and pre-fills it by splitting that text on 年 and
        // then 月. For example, text like "2024年3月" gives "2024" and "3".
        date_time_text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                date_time_text.setVisibility(View.GONE);
                ll_data_time_calend_editor.setVisibility(View.VISIBLE);
                String date = date_time_text.getText().toString();
                String years = spliteString(date, "年", "index", "front");// 年份
                String monthStr = spliteString(date, "年", "index", "back"); // 月份
                String month = spliteString(monthStr, "月", "index", "front"); // 月
                et_data_time_calend_years.setText(years);
                et_data_time_calend_month.setText(month);
                L.i("年月：" + years + " " + monthStr + " " + month );
            }
        });
    }
    private void setOnlistener() {
        iv_data_time_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView_data_time.onLeftClick();
            }
        });
        iv_data_time_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView_data_time.onRightClick();
            }
        });
        tv_data_time_today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView_data_time.setTodayToView();
            }
        });
    }


    /**
     * Each of the three init methods binds this class as formatter and listeners, sets the range,
     * then sets the value. Setting the value last keeps it inside the new bounds.
     */
    public void initHour() {
        np_time_hour.setFormatter(this);
        np_time_hour.setOnValueChangedListener(this);
        np_time_hour.setOnScrollListener(this);
        np_time_hour.setMaxValue(23);
        np_time_hour.setMinValue(0);
        np_time_hour.setValue(hour);
    }

    public void initMinute() {
        np_time_minute.setFormatter(this);
        np_time_minute.setOnValueChangedListener(this);
        np_time_minute.setOnScrollListener(this);
        np_time_minute.setMaxValue(59);
        np_time_minute.setMinValue(0);
        np_time_minute.setValue(minute);
    }

    public void initNum() {
        np_time_second.setFormatter(this);
        np_time_second.setOnValueChangedListener(this);
        np_time_second.setOnScrollListener(this);
        np_time_second.setMaxValue(59);
        np_time_second.setMinValue(0);
        np_time_second.setValue(second);
    }


    // 计算当期日期(日期和时间)
    private Calendar getCalendarByInintData(String initDateTime) {
        // Expects text like "2024年03月05日 08:05:09". Any part that fails to split comes back empty,
        // and Integer.valueOf then throws.
        Calendar calendar = Calendar.getInstance();
        // 将初始日期时间拆分成年 月 日 时 分 秒
        String date = spliteString(initDateTime, "日", "index", "front"); // 日期
        // The time part keeps its leading space, for example " 08:05:09", which the trim calls
        // below remove.
        String time = spliteString(initDateTime, "日", "index", "back"); // 时间
        String yearStr = spliteString(date, "年", "index", "front"); // 年份
        String monthAndDay = spliteString(date, "年", "index", "back"); // 月日

        String monthStr = spliteString(monthAndDay, "月", "index", "front"); // 月
        String dayStr = spliteString(monthAndDay, "月", "index", "back"); // 日

        String hourStr = spliteString(time, ":", "index", "front"); // 时
        // The "minute" mode takes the text between the first and second colons, so " 08:05:09"
        // gives "05".
        String minuteStr = spliteString(time, ":", "index", "minute"); // 分
        // Splitting on the last colon gives the seconds, "09" in the example above.
        String secondStr = spliteString(time, ":", "back", "back"); // 秒

        int currentYear = Integer.valueOf(yearStr.trim()).intValue();
        // Shifts back to the zero-based month that Calendar.set expects.
        int currentMonth = Integer.valueOf(monthStr.trim()).intValue() - 1;
        int currentDay = Integer.valueOf(dayStr.trim()).intValue();
        int currentHour = Integer.valueOf(hourStr.trim()).intValue();
        int currentMinute = Integer.valueOf(minuteStr.trim()).intValue();
        int currentSecond = Integer.valueOf(secondStr.trim()).intValue();

        calendar.set(currentYear, currentMonth, currentDay, currentHour,
                currentMinute, currentSecond);
        return calendar;
    }

    /**
     * 截取子串
     *
     * @param srcStr
     *            源串
     * @param pattern
     *            匹配模式
     */
    public static String spliteString(String srcStr, String pattern,
                                      String indexOrLast, String frontOrBack) {
        String result = "";
        int loc = -1;
        // Any mode other than "index" searches from the end. A missing pattern leaves the result
        // empty for every mode.
        if (indexOrLast.equalsIgnoreCase("index")) {
            loc = srcStr.indexOf(pattern); // 取得字符串第一次出现的位置
        } else {
            loc = srcStr.lastIndexOf(pattern); // 最后一个匹配串的位置
        }
        if (frontOrBack.equalsIgnoreCase("front")) {
            if (loc != -1)
                result = srcStr.substring(0, loc); // 截取子串
        } else if (frontOrBack.equalsIgnoreCase("minute")) {
            if (loc != -1) {
                // The back and minute modes skip exactly one character past the match, so the
                // pattern must be one character long.
                String temp = srcStr.substring(loc + 1, srcStr.length());
                int thisLoc = temp.indexOf(pattern);
                // Requires a second occurrence after the first; if there is none, thisLoc is -1
                // and substring throws.
                result = temp.substring(0, thisLoc);
            }
        } else {
            if (loc != -1)
                result = srcStr.substring(loc + 1, srcStr.length()); // 截取子串
        }
        return result;
    }

    /**
     * Pads single digits for display, so 5 shows as "05" and 12 stays "12".
     */
    @Override
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        // Every scroll state is ignored, so picked values arrive only through onValueChange.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                break;

            default:
                break;
        }
    }
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (picker == np_time_second) {
            second = newVal;
        } else if (picker == np_time_hour) {
            this.hour = newVal;
        } else if (picker == np_time_minute) {
            this.minute = newVal;
        }
    }
}
