/*
 * Collects search filters for a machine listing in a dialog: a category, a size class, a city,
 * rent and return date-times, and free text typed into the trader field. On create it binds the
 * views, routes their clicks to onClick, and requests the category list; the inner handler treats
 * message 101 as that list and feeds it to the popup adapter. The category and size rows share one
 * PopupWindow and one adapter, and isType records which row opened it so that an item click writes
 * the right field. Pressing start turns null values into empty strings, sends a list request whose
 * reply goes to the caller's handler, passes the chosen values to the InputTitle callback, and
 * dismisses the dialog.
 */
package com.alderia.unitedconstruction.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytetor.utils.L;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.GridViewAdapter;
import com.alderia.unitedconstruction.http.HttpTask;
import com.alderia.unitedconstruction.model.CityNameModel;
import com.alderia.unitedconstruction.model.HomePageClassModel;
import com.alderia.unitedconstruction.utils.CityDialog;
import com.alderia.unitedconstruction.utils.DateTimePickDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class FilterDialog extends Dialog implements View.OnClickListener {

    LinearLayout ll_dialog_filter_dismiss, ll_dialog_filter_clear,
            ll_booking_details_rent, ll_dialog_filter_specifications,
            ll_booking_details_return, ll_dialog_filter_address;
    RelativeLayout rl_dialog_filter_use, rl_dialog_filter_specifications;
    View popupwin;
    ListView lv_search_popup;
    PopupWindow popupWindow;
    GridViewAdapter mAdapter;
    /**
     * typeList holds the last category list from the server. firstList is whatever the popup
     * currently shows: the categories, the three sizes, or an empty list after clear.
     */
    List<HomePageClassModel> typeList, firstList;
    Activity activity;
    Handler mHandler;
    EditText et_dialog_filter_trader;
    Button bt_dialog_filter_start;
    TextView tv_booking_details_rent, tv_booking_details_return,
            tv_dialog_filter_use, tv_dialog_filter_specifications,
            tv_dialog_filter_address;
    private CityDialog dialog;
    CityNameModel mCityNameModel;

    String province = "";
    String city = "";
    String district = "";
    /**
     * Of the city ids, only cityId is sent with the list request.
     */
    String provinceId = "", cityId = "", districtId = "";
    /**
     * 1 shows the size row; 2 or 3 hide it; any other value leaves the layout's own visibility.
     */
    int isFrom = -1;
    /**
     * True while the popup was opened from the category row and false while it was opened from the
     * size row; it decides which field an item click updates.
     */
    boolean isType = false;
    String startDateTime;
    String endDateTime;
    String initEndDateTime;
    String keys;
    String joiningKeys;
    /**
     * Size code "1", "2" or "3", shown as small, medium or large; an empty string means no size
     * filter.
     */
    String machineWeight;
    String categoryId;
    String title = "";

    private InputTitle inputTitle;

    public interface InputTitle {
        void getText(String keys, String joiningKeys, String categoryId,
                     String machineWeight, CityNameModel cityNameModel,
                     String startDateTime, String endDateTime, String title);
    }

    /**
     * Created while the dialog is built, so it runs messages on that thread's looper. Only message
     * 101 is handled; others are ignored.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    typeList = (List<HomePageClassModel>) msg.obj;
                    if (typeList.size() > 0) {
                        for (int i = 0; i < typeList.size(); i++) {
                            // Finds the category whose id matches the preselected categoryId so
                            // the row shows its name. If no id matches, the row keeps its layout
                            // text.
                            if (typeList.get(i).getId().equals(categoryId)) {
                                tv_dialog_filter_use
                                        .setText(typeList.get(i).getName());
                            }
                        }
                    }
                    // Loads the categories into the popup even if the category row has not been
                    // opened yet.
                    mAdapter.set(typeList);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only stores the values, because the views do not exist until onCreate; init later copies
     * them into the labels.
     */
    public FilterDialog(Activity activity, Handler mHandler, int isFrom,
                        String keys, String joiningKeys, CityNameModel cityNameModel,
                        String machineWeight, String startDateTime, String endDateTime,
                        String categoryId, String title, InputTitle inputTitle) {
        super(activity, R.style.shareDialog_style);
        this.activity = activity;
        this.isFrom = isFrom;
        this.mCityNameModel = cityNameModel;
        this.startDateTime = startDateTime;
        this.joiningKeys = joiningKeys;
        this.endDateTime = endDateTime;
        this.machineWeight = machineWeight;
        this.mHandler = mHandler;
        this.keys = keys;
        this.categoryId = categoryId;
        this.inputTitle = inputTitle;
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, which Android requires. initView
        // has to run before setView and init, because both use the fields it fills.
        super.onCreate(savedInstanceState);
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filter);
        initView();
        setView();
        init();
    }

    private void initView() {
        ll_dialog_filter_dismiss = (LinearLayout) findViewById(R.id.ll_dialog_filter_dismiss);
        ll_dialog_filter_clear = (LinearLayout) findViewById(R.id.ll_dialog_filter_clear);
        ll_booking_details_rent = (LinearLayout) findViewById(R.id.ll_booking_details_rent);
        ll_dialog_filter_specifications = (LinearLayout) findViewById(R.id.ll_dialog_filter_specifications);
        ll_booking_details_return = (LinearLayout) findViewById(R.id.ll_booking_details_return);
        ll_dialog_filter_address = (LinearLayout) findViewById(R.id.ll_dialog_filter_address);
        tv_booking_details_rent = (TextView) findViewById(R.id.tv_booking_details_rent);
        tv_booking_details_return = (TextView) findViewById(R.id.tv_booking_details_return);
        tv_dialog_filter_use = (TextView) findViewById(R.id.tv_dialog_filter_use);
        tv_dialog_filter_specifications = (TextView) findViewById(R.id.tv_dialog_filter_specifications);
        tv_dialog_filter_address = (TextView) findViewById(R.id.tv_dialog_filter_address);
        et_dialog_filter_trader = (EditText) findViewById(R.id.et_dialog_filter_trader);
        rl_dialog_filter_use = (RelativeLayout) findViewById(R.id.rl_dialog_filter_use);
        rl_dialog_filter_specifications = (RelativeLayout) findViewById(R.id.rl_dialog_filter_specifications);
        bt_dialog_filter_start = (Button) findViewById(R.id.bt_dialog_filter_start);
    }

    private void setView() {
        ll_dialog_filter_dismiss.setOnClickListener(this);
        ll_dialog_filter_clear.setOnClickListener(this);
        ll_booking_details_rent.setOnClickListener(this);
        ll_booking_details_return.setOnClickListener(this);
        ll_dialog_filter_address.setOnClickListener(this);
        rl_dialog_filter_use.setOnClickListener(this);
        rl_dialog_filter_specifications.setOnClickListener(this);
        bt_dialog_filter_start.setOnClickListener(this);
    }

    private void init() {
        // post defers the work until after layout, so getWidth returns the row's measured width
        // instead of 0. The popup is then exactly as wide as the size row.
        rl_dialog_filter_specifications.post(new Runnable() {
            @Override
            public void run() {
                popupWindow(rl_dialog_filter_specifications.getWidth());

            }
        });

        if (isFrom == 1) {
            ll_dialog_filter_specifications.setVisibility(View.VISIBLE);
        } else if (isFrom == 2) {
            ll_dialog_filter_specifications.setVisibility(View.GONE);
        } else if (isFrom == 3) {
            ll_dialog_filter_specifications.setVisibility(View.GONE);
        }
        // Asks for the category list, passing "0" and "20" as given. The reply arrives as message
        // 101 in the handler above.
        HttpTask.getCategoryMachineList(activity, handler, false, "0", "20");
        //初始化位置
        if (mCityNameModel != null && mCityNameModel.getProvince() != null) {
            tv_dialog_filter_address.setText(mCityNameModel.getProvince() + mCityNameModel.getCity());
            cityId = mCityNameModel.getCityId();
        }

        if (startDateTime != null && !"".equals(startDateTime)) {
            tv_booking_details_rent.setText(startDateTime);
        }

        if (endDateTime != null && !"".equals(endDateTime)) {
            tv_booking_details_return.setText(endDateTime);
        }

        // Unknown or empty codes leave the size label at its layout text.
        if ("1".equals(machineWeight)) {
            tv_dialog_filter_specifications.setText("小型");
        } else if ("2".equals(machineWeight)) {
            tv_dialog_filter_specifications.setText("中型");
        } else if ("3".equals(machineWeight)) {
            tv_dialog_filter_specifications.setText("大型");
        }

        // The trader field is pre-filled from joiningKeys, and start reads it back from the field.
        if (joiningKeys != null) {
            et_dialog_filter_trader.setText(joiningKeys);
        }
        L.i("城市dialog:" + mCityNameModel);
    }

    /**
     * Builds the dropdown list shared by the category and size rows. Passing true as the last
     * constructor argument makes the popup focusable.
     */
    public void popupWindow(int width) {
        popupwin = LayoutInflater.from(activity).inflate(R.layout.item_search_popup, null);
        popupwin.setDrawingCacheEnabled(true);
        lv_search_popup = (ListView) popupwin.findViewById(R.id.lv_search_popup);
        // (int) (width * 1.0) is just width, so the popup matches the row passed in.
        popupWindow = new PopupWindow(popupwin, (int) (width * 1.0), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.translucent)));
        mAdapter = new GridViewAdapter(activity, firstList);
        lv_search_popup.setAdapter(mAdapter);

        lv_search_popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Positions beyond the adapter's item count are ignored.
                if (position < mAdapter.getCount()) {
                    HomePageClassModel mHomePageClassModel = (HomePageClassModel) mAdapter
                            .getItem(position);
                    // For a category, title, categoryId and the category label change. For a size,
                    // only machineWeight and the size label change. For example, picking the
                    // medium entry sets machineWeight to "2".
                    if (isType) {
                        title = mHomePageClassModel.getName();
                        categoryId = mHomePageClassModel.getId();
                        tv_dialog_filter_use.setText(mHomePageClassModel
                                .getName());
                    } else {
                        machineWeight = mHomePageClassModel.getId();
                        tv_dialog_filter_specifications
                                .setText(mHomePageClassModel.getName());
                    }
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Opens the city picker seeded with the current model, passing mode 2. Its callback replaces
     * the model and all province, city and district names and ids.
     */
    private void oldSelectCity() {
        // 弹框回调
        CityDialog.InputListener listener = new CityDialog.InputListener() {
            @Override
            public void getText(CityNameModel cityNameModel) {// 获取用户填写数据
                mCityNameModel = cityNameModel;
                // 获取用户填写文字
                province = cityNameModel.getProvince();
                city = cityNameModel.getCity();
                district = cityNameModel.getDistrict();
                provinceId = cityNameModel.getProvinceId();
                cityId = cityNameModel.getCityId();
                districtId = cityNameModel.getDistrictId();
                // An empty or null province shows the placeholder instead of a province and city
                // name.
                if (province != null && !"".equals(province)) {
                    tv_dialog_filter_address.setText(province + city);
                } else {
                    tv_dialog_filter_address.setText("请选择地点");
                }
            }
        };
        // The window is configured after show: it sits at the bottom, has no padding, spans the
        // full screen width, and wraps its content in height.
        dialog = new CityDialog(activity, listener, mCityNameModel, 2);
        dialog.show();

        Window window = dialog.getWindow();
        // 设置显示位置和动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.citystyle);

        window.getDecorView().setPadding(0, 0, 0, 0); // 消除边距

        // 宽度设为屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Screen width in pixels, read from the activity's default display.
        lp.width = dm.widthPixels;

        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;// 新位置X坐标
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Each date label doubles as that date's value holder, and "请选择" in a label means no date.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_booking_details_rent:
                // While the label still shows the placeholder, the picker is seeded with the
                // stored startDateTime instead of the label text.
                if (!"请选择".equals(tv_booking_details_rent.getText().toString())) {
                    startDateTime = tv_booking_details_rent.getText().toString();
                }
                L.i("initDateTime选择=" + startDateTime);
                DateTimePickDialogUtil dateTimePicKDialog =
                        new DateTimePickDialogUtil(activity, startDateTime, true);
                // The picker writes the chosen time into the label, and start reads it back from
                // there.
                dateTimePicKDialog.selectTimePicKDialog(tv_booking_details_rent);
                break;
            case R.id.ll_booking_details_return:
                // Same as the rent date, for the return date.
                if (!"请选择".equals(tv_booking_details_return.getText().toString())) {
                    endDateTime = tv_booking_details_return.getText().toString();
                }
                DateTimePickDialogUtil dateTimePicKDialog2 =
                        new DateTimePickDialogUtil(activity, endDateTime, true);
                dateTimePicKDialog2.selectTimePicKDialog(tv_booking_details_return);
                break;
            case R.id.ll_dialog_filter_dismiss:
                dismiss();
                break;
            // Resets the filters and labels to their empty or placeholder values. keys, title and
            // typeList stay as they were, so reopening the category row still lists the
            // categories.
            case R.id.ll_dialog_filter_clear:
                categoryId = "";
                machineWeight = "";
                cityId = "";
                startDateTime = "";
                endDateTime = "";
                et_dialog_filter_trader.setText("");
                tv_booking_details_rent.setText("请选择");
                tv_booking_details_return.setText("请选择");
                // A fresh, empty model replaces the old one, and it is what the callback receives
                // if start is pressed next.
                mCityNameModel = new CityNameModel();
                tv_dialog_filter_address.setText("请选择地点");
                firstList = new ArrayList<HomePageClassModel>();
                mAdapter.set(firstList);
                tv_dialog_filter_use.setText("不限");
                tv_dialog_filter_specifications.setText("不限");
                break;
            // Shows the cached categories. The list is whatever the last 101 message delivered.
            case R.id.rl_dialog_filter_use:
                isType = true;
                firstList = typeList;
                mAdapter.set(firstList);
                // The popup drops down under the row. setOutsideTouchable is set after showing, so
                // update is called to apply it to the popup already on screen.
                popupWindow.showAsDropDown(rl_dialog_filter_use, 0, 0);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                break;
            case R.id.rl_dialog_filter_specifications:
                isType = false;
                // The three size entries are rebuilt on each open, with ids "1" to "3" matching
                // the codes that init maps to labels.
                firstList = new ArrayList<HomePageClassModel>();
                HomePageClassModel mHomePageClassModel = new HomePageClassModel();
                mHomePageClassModel.setId("1");
                mHomePageClassModel.setName("小型");
                firstList.add(mHomePageClassModel);
                HomePageClassModel mHomePageClassModel2 = new HomePageClassModel();
                mHomePageClassModel2.setId("2");
                mHomePageClassModel2.setName("中型");
                firstList.add(mHomePageClassModel2);
                HomePageClassModel mHomePageClassModel3 = new HomePageClassModel();
                mHomePageClassModel3.setId("3");
                mHomePageClassModel3.setName("大型");
                firstList.add(mHomePageClassModel3);
                mAdapter.set(firstList);
                popupWindow.showAsDropDown(rl_dialog_filter_specifications, 0, 0);
                popupWindow.setOutsideTouchable(true);
                popupWindow.update();
                break;
            case R.id.ll_dialog_filter_address:
                oldSelectCity();
                break;
            case R.id.bt_dialog_filter_start:
                // Turns the current form into request values. A date label still showing the
                // placeholder becomes "", and null ids become "".
                joiningKeys = et_dialog_filter_trader.getText().toString();
                if (!"请选择".equals(tv_booking_details_rent.getText().toString())) {
                    startDateTime = tv_booking_details_rent.getText().toString();
                } else {
                    startDateTime = "";
                }
                if (!"请选择".equals(tv_booking_details_return.getText().toString())) {
                    endDateTime = tv_booking_details_return.getText().toString();
                } else {
                    endDateTime = "";
                }
                if (keys == null) {
                    keys = "";
                }
                if (categoryId == null) {
                    categoryId = "";
                }
                if (machineWeight == null) {
                    machineWeight = "";
                }
                // cityId is set by the city shown at start, by the city picker or by clear.
                if (cityId == null) {
                    cityId = "";
                }
                // Sends the list request with "0" and "10", and the reply goes to the caller's
                // handler, not to this dialog's handler.
                HttpTask.getMachineListUser(activity, mHandler, false,
                        keys, joiningKeys, categoryId, machineWeight,
                        cityId, startDateTime, endDateTime, "0", "10");
                // The callback is optional. It receives the same values that were just sent, plus
                // the city model and the title.
                if (inputTitle != null) {
                    inputTitle.getText(keys, joiningKeys, categoryId,
                            machineWeight, mCityNameModel, startDateTime, endDateTime, title);
                }
                // Dismisses only after the request and the callback have been issued.
                dismiss();
                break;
            default:
                break;
        }

    }

}
