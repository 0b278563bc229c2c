/*
 * Shows a month calendar dialog built on MonthDateView and passes it the caller's StaticModel list
 * and equipment id for its rental conditions. onCreate inflates the layout, configures the
 * calendar, then wires the arrow, today, header and jump listeners. Clicking the header swaps the
 * date text for a year/month editor, and the jump button validates that input before moving the
 * calendar. Closing through the cancel row or the back key notifies the InputListener first, then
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
import com.alderia.unitedconstruction.datepicker.MonthDateView;
import com.alderia.unitedconstruction.model.StaticModel;

import java.util.ArrayList;
import java.util.List;

public class CalendarDialog extends Dialog {

    private TextView tv_date;
    private TextView tv_week;
    private ImageView iv_left;
    private ImageView iv_right;
    private MonthDateView monthDateView;
    private TextView tv_today;
    LinearLayout ll_calendar_cancel,ll_calendar_today, ll_calendar_not_rent,ll_calend_editor, ll_calend_jump;
    ImageView img_calendar_today, img_calendar_not_rent;
    EditText et_calend_years, et_calend_month;
    Activity activity;
    List<StaticModel> mStaticList;
    /**
     * Notified before dismissal on cancel or back; when null, the dialog just closes.
     */
    public InputListener inputListener;
    /**
     * Handed with mStaticList to MonthDateView.setConditionsForRent; the constructor replaces the
     * empty default with the given id.
     */
    String equipmentId = "";

    public CalendarDialog(Activity activity,
                          InputListener inputListener, List<StaticModel> mStaticList,String id) {
        super(activity, R.style.shareDialog_style);
        this.activity = activity;
        this.inputListener = inputListener;
        this.mStaticList = mStaticList;
        this.equipmentId = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示Dialog的标题
        setContentView(R.layout.dialog_calendar);
        // The fixed day numbers 10, 12, 15 and 16 are given to the calendar as days with items,
        // whatever the constructor arguments are.
        List<Integer> list = new ArrayList<Integer>(); //设置哪天有事项
        list.add(10);
        list.add(12);
        list.add(15);
        list.add(16);

        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
        tv_date = (TextView) findViewById(R.id.date_text);
        tv_week = (TextView) findViewById(R.id.week_text);
        tv_today = (TextView) findViewById(R.id.tv_today);

        monthDateView.setTextView(tv_date, tv_week);
        monthDateView.setDaysHasThingList(list); //设置哪天有事项
        monthDateView.setConditionsForRent(mStaticList,equipmentId);
        // Tapping a date only shows a short toast with the view's selected day.
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate() {
                Toast.makeText(activity,"点击了：" + monthDateView.getmSelDay(),Toast.LENGTH_SHORT).show();
            }
        });
        // setOnlistener uses the views found above, while init needs the views that initView looks
        // up, so initView has to run before init.
        setOnlistener();
        initView();
        setView();
        init();
    }

    private void initView() {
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
    }

    private void init() {
        // Cancel runs the listener callback before dismiss, so the callback sees the dialog before
        // it closes.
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
                // The checks run in order: empty year, empty month, year outside 1–10000, month
                // outside 1–12. Each failure shows a toast and leaves the editor open.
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
                                // On valid input the editor is hidden, the header text comes back,
                                // and the calendar gets the month minus one, so entering 2020 and
                                // 12 calls setDate(2020, 11).
                                tv_date.setVisibility(View.VISIBLE);
                                ll_calend_editor.setVisibility(View.GONE);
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
                // Switches to edit mode and fills both fields by splitting the current header text
                // with DateTimePickDialogUtil.spliteString, first at 年 and then at 月.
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

    private void setOnlistener() {
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            // Returning true consumes the back key, so the default dialog back handling does not
            // run after the listener is notified.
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
