/*
 * Shows a driver's shift calendar: the shared calendar layout with the plain MonthDateView hidden
 * and DriverMonthDateView shown, plus a panel describing the next shift. onCreate finds the views
 * and wires the listeners. dealWith then stamps each SchedulingModel with a millisecond date taken
 * from its start time, sorts the list, and fills the panel with the nearest future shift's date,
 * weekday and start–end time. Only after that is the list handed to the calendar view, so the view
 * receives sorted, dated entries. Closing by cancel or back notifies the InputListener, then
 * dismisses.
 */
package com.alderia.unitedconstruction.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetor.utils.L;
import com.sytetor.utils.T;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.datepicker.DriverMonthDateView;
import com.alderia.unitedconstruction.datepicker.MonthDateView;
import com.alderia.unitedconstruction.model.SchedulingModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CalendarDriverDialog extends Dialog {

    private TextView tv_date;
    private TextView tv_week;
    private ImageView iv_left;
    private ImageView iv_right;
    private DriverMonthDateView monthDateView;
    private MonthDateView plainMonthDateView;
    private TextView tv_today;
    LinearLayout ll_calendar_cancel,ll_calendar_today, ll_calendar_not_rent,ll_calend_editor, ll_calend_jump;
    ImageView img_calendar_today, img_calendar_not_rent;
    EditText et_calend_years, et_calend_month;
    private LinearLayout ll_driver;
    private TextView tv_driver_date,tv_driver_week,tv_driver_shift;
    Activity activity;
    /**
     * The caller's list, changed in place by dealWith (dates set and order sorted). It must be
     * non-empty, because dealWith reads an entry by index without a size check.
     */
    List<SchedulingModel> mStaticList;
    /**
     * Notified before dismissal on cancel or back; when null, the dialog just closes.
     */
    public InputListener inputListener;

    public CalendarDriverDialog(Activity activity,
                                InputListener inputListener, List<SchedulingModel> mStaticList) {
        super(activity, R.style.shareDialog_style);
        this.activity = activity;
        this.inputListener = inputListener;
        this.mStaticList = mStaticList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示Dialog的标题
        setContentView(R.layout.dialog_calendar);
        // The fixed days 10, 12, 15 and 16 are marked as days with items, whatever the schedule
        // list holds.
        List<Integer> list = new ArrayList<Integer>(); //设置哪天有事项
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        // Both calendar views live in the same layout, so this dialog hides the plain one and
        // shows the driver one, and every later call targets the driver view.
        monthDateView = (DriverMonthDateView) findViewById(R.id.monthDateView_driver);
        plainMonthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        plainMonthDateView.setVisibility(View.GONE);
        monthDateView.setVisibility(View.VISIBLE);
        tv_date = (TextView) findViewById(R.id.date_text);
        tv_week = (TextView) findViewById(R.id.week_text);
        tv_today = (TextView) findViewById(R.id.tv_today);
        // initView must run before dealWith, which writes to the tv_driver_* views it finds.
        // dealWith must run before setConditionsForRent so the calendar receives entries whose
        // dates are already set.
        setOnlistener();
        initView();
        setView();
        init();
        dealWith();
        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDaysHasThingList(list); //设置哪天有事项
        monthDateView.setConditionsForRent(mStaticList);
        // Tapping a date only shows a short toast with the driver view's selected day.
        monthDateView.setDateClick(new DriverMonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Toast.makeText(activity,"点击了：" + monthDateView.getmSelDay(),Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void initView() {
        ll_driver= (LinearLayout) findViewById(R.id.ll_driver);
        tv_driver_date = (TextView) findViewById(R.id.tv_driver_date);
        tv_driver_week = (TextView) findViewById(R.id.tv_driver_week);
        tv_driver_shift = (TextView) findViewById(R.id.tv_driver_shift);


        ll_calendar_cancel = (LinearLayout) findViewById(R.id.ll_calendar_cancel);
        ll_calendar_today = (LinearLayout) findViewById(R.id.ll_calendar_today);
        ll_calendar_not_rent = (LinearLayout) findViewById(R.id.ll_calendar_not_rent);
        ll_calend_editor = (LinearLayout) findViewById(R.id.ll_calend_editor);
        ll_calend_jump = (LinearLayout) findViewById(R.id.ll_calend_jump);
        img_calendar_today = (ImageView) findViewById(R.id.img_calendar_today);
        img_calendar_not_rent = (ImageView) findViewById(R.id.img_calendar_not_rent);
        et_calend_years = (EditText) findViewById(R.id.et_calend_years);
        et_calend_month = (EditText) findViewById(R.id.et_calend_month);

    }
    private void setView() {
        // Reveals the shift panel that dealWith fills.
        ll_driver.setVisibility(View.VISIBLE);
    }

    private void init() {
        // Cancel runs the listener callback before dismissing.
        ll_calendar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    inputListener.change();
                }
                dismiss();
            }
        });

        ll_calend_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int Years;
                int Month;
                // Same validation as in CalendarDialog: empty year, empty month, year outside
                // 1–10000, month outside 1–12. Each failure shows a toast and keeps the editor
                // open.
                if ("".equals(et_calend_years.getText().toString())) {
                    T.showShort(activity, "请输入年份");
                } else {
                    if ("".equals(et_calend_month.getText().toString())) {
                        T.showShort(activity, "请输入月份");
                    } else {
                        Years = Integer.parseInt(et_calend_years.getText()
                                .toString());
                        Month = Integer.parseInt(et_calend_month.getText()
                                .toString());
                        if (Years < 1 || Years > 10000) {
                            T.showShort(activity, "只允许输入1-10000之间的年份");
                        } else {
                            if (Month < 1 || Month > 12) {
                                T.showShort(activity, "请输入正确的月份");
                            } else {
                                tv_date.setVisibility(View.VISIBLE);
                                ll_calend_editor.setVisibility(View.GONE);
                                // The entered month is lowered by one before it is passed, so 2021
                                // and 1 calls setDate(2021, 0).
                                monthDateView.setDate(Years, (Month-1));
                            }
                        }
                    }
                }
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to edit mode and fills the year and month fields by splitting the
                // header text at 年 and then 月.
                tv_date.setVisibility(View.GONE);
                ll_calend_editor.setVisibility(View.VISIBLE);
                String str = tv_date.getText().toString();
                String year = DateTimePickDialogUtil.spliteString(str, "年",
                        "index", "front");// 年份

                String monthDay = DateTimePickDialogUtil.spliteString(str, "年",
                        "index", "back"); // 月日

                String month = DateTimePickDialogUtil.spliteString(monthDay, "月",
                        "index", "front"); // 月

                et_calend_years.setText(year);
                et_calend_month.setText(month);
                L.i("年月：" +year+" "+monthDay+" " +month );
            }
        });
    }
    private void dealWith() {
        for (int i=0;i<mStaticList.size(); i++){
            // Arith.getStringToDate parses the start time with the yyyy-MM-dd HH:mm:ss pattern.
            // The result is stored as a string and later read back with Long.parseLong and
            // Calendar.setTimeInMillis, so it is treated as epoch milliseconds.
            mStaticList.get(i).setDate(""+Arith.getStringToDate(mStaticList.get(i).getStartTime(),"yyyy-MM-dd HH:mm:ss"));
        }
        // The digit strings are compared lexicographically, for example "1600000000000" before
        // "1700000000000". This matches numeric order whenever the values have the same number of
        // digits.
        Collections.sort(mStaticList, new Comparator<SchedulingModel>() {
            @Override
            public int compare(SchedulingModel lhs, SchedulingModel rhs) {
                return lhs.getDate().compareTo(rhs.getDate());
            }
        });
        // find the upcoming shift closest to now
        int staus_flag = 0;
        // tt holds the smallest positive gap to Arith.getInTime() seen so far, with -1 meaning
        // none yet. If no entry lies in the future, staus_flag stays 0 and the first sorted entry
        // is shown. Example: now 1000 and sorted dates 900, 1100, 1200 give gaps -100, 100 and
        // 200, so index 1 is chosen.
        long tt = -1;
        for(int i=0;i<mStaticList.size(); i++){
            if((Long.parseLong(mStaticList.get(i).getDate())-Arith.getInTime())>0){
                if(tt==-1){
                    tt = (Long.parseLong(mStaticList.get(i).getDate())-Arith.getInTime());
                    staus_flag = i;
                }else if(tt!=-1){
                    if(((Long.parseLong(mStaticList.get(i).getDate()))-Arith.getInTime())<tt){
                        tt = ((Long.parseLong(mStaticList.get(i).getDate()))-Arith.getInTime());
                        staus_flag = i;
                    }
                }
            }
        }
        // The chosen milliseconds are formatted with a year-month-day pattern for the date label.
        String tt1 = Arith.getLongToString(Long.parseLong(mStaticList.get(staus_flag).getDate()),"yyyy年MM月dd日");
        tv_driver_date.setText(tt1);
        String start_time = "";
        String end_time = "";
        if(mStaticList.get(staus_flag).getStartTime()!=null){
            // Takes the characters from length-9 to length-3. For "2016-05-10 08:30:00" (length
            // 19) that is substring(10, 16), " 08:30", leading space included. A null time leaves
            // the empty string.
            start_time = mStaticList.get(staus_flag).getStartTime().substring((mStaticList.get(staus_flag).getStartTime().length()-9), (mStaticList.get(staus_flag).getStartTime().length()-3));
        }

        if(mStaticList.get(staus_flag).getEndTime()!=null){
            end_time = mStaticList.get(staus_flag).getEndTime().substring((mStaticList.get(staus_flag).getEndTime().length()-9), (mStaticList.get(staus_flag).getEndTime().length()-3));
        }

        // With that start and an end of "2016-05-10 17:30:00", the label reads " 08:30 - 17:30".
        tv_driver_shift.setText(start_time + " -" + end_time);
        // Calendar.getInstance uses the default time zone, so the weekday follows local time for
        // the chosen milliseconds. Each DAY_OF_WEEK constant then maps to its weekday label.
        Calendar shiftDay = Calendar.getInstance();
        shiftDay.setTimeInMillis(Long.parseLong(mStaticList.get(staus_flag).getDate()));
        int StartWeek = shiftDay.get(Calendar.DAY_OF_WEEK);
        switch (StartWeek){
            case Calendar.SUNDAY:
                tv_driver_week.setText("星期天");
                break;
            case Calendar.MONDAY:
                tv_driver_week.setText("星期一");
                break;
            case Calendar.TUESDAY:
                tv_driver_week.setText("星期二");
                break;
            case Calendar.WEDNESDAY:
                tv_driver_week.setText("星期三");
                break;
            case Calendar.THURSDAY:
                tv_driver_week.setText("星期四");
                break;
            case Calendar.FRIDAY:
                tv_driver_week.setText("星期五");
                break;
            case Calendar.SATURDAY:
                tv_driver_week.setText("星期六");
                break;
        }
    }


    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrows and the today text page the visible driver calendar, not the hidden
                // plain view.
                monthDateView.onLeftClick();
            }
        });

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.onRightClick();
            }
        });

        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthDateView.setTodayToView();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Returning true consumes the back key after the listener runs, so the default dialog
            // back handling is skipped.
            case KeyEvent.KEYCODE_BACK:
                if (inputListener != null) {
                    inputListener.change();
                }

                dismiss();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A single callback, used as the close notification by both the cancel row and the back key.
     */
    public interface InputListener {
        public void change();

    }
}
