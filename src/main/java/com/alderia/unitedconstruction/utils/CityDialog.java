/*
 * Shows a dialog of up to three scrolling columns (province, city, district) in which the user
 * picks a location, read from DataHelper, into mCityNameModel. Each list is padded by
 * dataProcessing with three blank rows at each end, so a real entry can sit in the middle of the
 * column, and every index into a padded list is offset by 3. A row is chosen either by a tap or,
 * once a scroll stops, by snapping through getScrollY, getCityScrollY or getDistrictScrollY and
 * the matching set…Pos method. Each choice reloads every column below it. Confirm passes the
 * edited model to InputListener, while cancel passes a copy taken at construction.
 */
package com.alderia.unitedconstruction.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.sytetor.utils.L;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.adapter.CityAdater;
import com.alderia.unitedconstruction.model.CityNameModel;
import com.alderia.unitedconstruction.model.CitySelectModel;

import java.util.ArrayList;
import java.util.List;

public class CityDialog extends Dialog {
    /**
     * Must not be null: both button handlers call it without a check.
     */
    private InputListener IListener;
    /**
     * Once loaded, these hold padded lists, with real entries at positions 3 through size minus 4.
     * They stay null if DataHelper returned nothing for that level.
     */
    List<CitySelectModel> provinceList;
    List<CitySelectModel> cityList;
    List<CitySelectModel> districtList;
    CityAdater provinceAdater;
    CityAdater cityAdater;
    CityAdater districtAdater;
    ListView lv_province_list,lv_city_list,lv_district_list;
    DataHelper mDataHelper;
    View v_city_select_top,v_city_select_bottom;//分割线
    Button bt_city_select_determine,bt_city_select_cancel;//确认,取消按钮
    Context mContext;
    /**
     * firstScroll, cityFirst and districtFirst hold the first visible position last reported by
     * onScroll. oldItem holds the first visible row recorded at the last snap, and the snap code
     * compares it with firstScroll to tell the scroll direction.
     */
    int midItem=0,cityMidItem=0,districtMidItem=0, firstScroll=0,cityFirst=0,districtFirst=0,oldItem=0;
    String provinceId = "", cityId = "", province = "", city = "", district = "";
    /**
     * Index of the preselected entry counted from the first real row (padded index minus 3), so 0
     * means the first real entry.
     */
    int isOneProvince=0,isOneCity=0,isOneDistrict=0;
    /**
     * The live selection that taps and snaps write into. When the caller passed a model, this is
     * the caller's own object, so it is changed in place.
     */
    CityNameModel mCityNameModel;
    /**
     * Snapshot of the caller's model before init alters it. This is what the cancel button
     * returns.
     */
    CityNameModel oldCityNameModel;
    int count;//1 显示省,2显示省、市,3显示省、市、区
    /**
     * A null model is replaced by a new empty one, and the cancel snapshot is then empty as well.
     * count picks how many columns stay visible.
     */
    public CityDialog(Context context, InputListener inputListener,CityNameModel mCityNameModel1,int count1) {
        super(context,R.style.shareDialog_style);
        mCityNameModel=mCityNameModel1;
        if (mCityNameModel==null){
            mCityNameModel=new CityNameModel();
        }
        if (mCityNameModel1==null){
            oldCityNameModel=new CityNameModel();
        }else{
            // Copied field by field so that later setters on mCityNameModel, the same object as
            // mCityNameModel1, leave the cancel value untouched.
            oldCityNameModel=new CityNameModel();
            oldCityNameModel.setProvince(mCityNameModel1.getProvince());
            oldCityNameModel.setProvinceId(mCityNameModel1.getProvinceId());
            oldCityNameModel.setCity(mCityNameModel1.getCity());
            oldCityNameModel.setCityId(mCityNameModel1.getCityId());
            oldCityNameModel.setDistrict(mCityNameModel1.getDistrict());
            oldCityNameModel.setDistrictId(mCityNameModel1.getDistrictId());

        }
        mContext = context;
        IListener = inputListener;
        count=count1;
    }
    /**
     * The order matters: initView finds the views that setView and init then use.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_city_select);
        initView();
        setView();
        init();
    }
    private void initView() {
        lv_province_list = (ListView) findViewById(R.id.lv_province_list);
        lv_city_list = (ListView) findViewById(R.id.lv_city_list);
        lv_district_list = (ListView) findViewById(R.id.lv_district_list);
        v_city_select_top= findViewById(R.id.v_city_select_top);
        v_city_select_bottom= findViewById(R.id.v_city_select_bottom);
        bt_city_select_determine= (Button) findViewById(R.id.bt_city_select_determine);
        bt_city_select_cancel= (Button) findViewById(R.id.bt_city_select_cancel);
    }
    private void setView(){
        bt_city_select_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over the same instance the dialog has been mutating, not a copy.
                IListener.getText(mCityNameModel);
                dismiss();
            }
        });
        bt_city_select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.i("oldCityNameModel222="+oldCityNameModel.toString());
                // Only the listener gets the snapshot. A caller-supplied model has still been
                // modified by init and by any taps.
                IListener.getText(oldCityNameModel);
                dismiss();
            }
        });
    }
    /**
     * Loads the province list, then the cities of the chosen province, then the districts of the
     * chosen city. It builds the three adapters and registers the tap and scroll listeners.
     */
    private void init(){
        // Columns are only hidden. Data for all three levels is still loaded and written into the
        // model whatever count is.
        if (count==2){//2显示省、市
            lv_district_list.setVisibility(View.GONE);
        }else if (count==1){//1显示省
            lv_district_list.setVisibility(View.GONE);
            lv_city_list.setVisibility(View.GONE);
        }
        mDataHelper = new DataHelper(mContext);
        provinceList = mDataHelper.GetProvinceList();
        if (provinceList != null && provinceList.size() > 0) {
            provinceList=dataProcessing(provinceList);
            // Searches only the real rows. With 5 provinces the padded size is 11, so i runs from
            // 3 to 7. A match at i=5 gives isOneProvince=2. If the id is never matched, the last
            // pass (i+1 equals size minus 3) falls back to the first real entry at index 3, and
            // isOneProvince stays 0. A null id sets the first entry on every pass.
            for (int i=3;i<provinceList.size()-3;i++){
                if (mCityNameModel.getProvinceId()!=null){
                    if (mCityNameModel.getProvinceId().equals(provinceList.get(i).getProvinceId())){
                        isOneProvince=i-3;
                        mCityNameModel.setProvince(provinceList.get(i).getProvince());
                        mCityNameModel.setProvinceId(provinceList.get(i).getProvinceId());
                        break;
                    }else{
                        if (i+1==provinceList.size()-3&&!mCityNameModel.getProvinceId().equals(provinceList.get(i).getProvinceId())){
                            mCityNameModel.setProvince(provinceList.get(3).getProvince());
                            mCityNameModel.setProvinceId(provinceList.get(3).getProvinceId());
                        }
                    }
                }else{
                    mCityNameModel.setProvince(provinceList.get(3).getProvince());
                    mCityNameModel.setProvinceId(provinceList.get(3).getProvinceId());
                }
            }
            // isOneProvince+3 turns the real-row index back into a padded index, so cities load
            // for the province just matched.
            cityList = mDataHelper.HaveCitySelectModel(provinceList.get(isOneProvince+3).getProvinceId());
            if (cityList != null && cityList.size() > 0) {
                cityList=dataProcessing(cityList);
                // Same matching and fallback as the province loop, using the city id.
                for (int i=3;i<cityList.size()-3;i++){
                    if (mCityNameModel.getCityId()!=null){
                        if (mCityNameModel.getCityId().equals(cityList.get(i).getCityId())){
                            isOneCity=i-3;
                            mCityNameModel.setCity(cityList.get(i).getCity());
                            mCityNameModel.setCityId(cityList.get(i).getCityId());
                            break;
                        }else{
                            if (mCityNameModel.getCityId()!=null&&i+1==cityList.size()-3&&!mCityNameModel.getCityId().equals(cityList.get(i).getCityId())){
                                mCityNameModel.setCity(cityList.get(3).getCity());
                                mCityNameModel.setCityId(cityList.get(3).getCityId());
                            }
                        }
                    }else{
                        mCityNameModel.setCity(cityList.get(3).getCity());
                        mCityNameModel.setCityId(cityList.get(3).getCityId());
                    }

                }
                // Districts load for the matched city, or for the first city when nothing matched.
                districtList = mDataHelper.HaveDistrictSelectModel(cityList.get(isOneCity+3).getCityId());
                if (districtList != null && districtList.size() > 0) {
                    districtList=dataProcessing(districtList);
                    // Same matching and fallback as above, using the district id.
                    for (int i=3;i<districtList.size()-3;i++) {
                        if (mCityNameModel.getDistrictId()!=null){
                            if (mCityNameModel.getDistrictId().equals(districtList.get(i).getDistrictId())){
                                isOneDistrict=i-3;
                                mCityNameModel.setDistrict(districtList.get(i).getDistrict());
                                mCityNameModel.setDistrictId(districtList.get(i).getDistrictId());
                                break;
                            }else{
                                if (mCityNameModel.getDistrictId()!=null&&i+1==districtList.size()-3&&!mCityNameModel.getDistrictId().equals(districtList.get(i).getDistrictId())){
                                    mCityNameModel.setDistrict(districtList.get(3).getDistrict());
                                    mCityNameModel.setDistrictId(districtList.get(3).getDistrictId());
                                }
                            }
                        }else{
                            mCityNameModel.setDistrict(districtList.get(3).getDistrict());
                            mCityNameModel.setDistrictId(districtList.get(3).getDistrictId());
                        }
                    }

                }
            }
        }
        // Built even when provinceList is null or empty, so the column then shows whatever the
        // adapter does with that list.
        provinceAdater = new CityAdater(mContext, provinceList);
        provinceAdater.setSelectItem(isOneProvince+3);
        lv_province_list.setAdapter(provinceAdater);
        // setSelection puts padded row isOneProvince at the top. The chosen row, three positions
        // further on, therefore sits just below the three rows above it.
        lv_province_list.setSelection(isOneProvince);//第一次进入时滚动到中间位置
        lv_province_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                    int pos=position-3;//加上前面加的三个
                    // Reacts only to the real rows, positions 3 up to size minus 4. Taps on the
                    // leading and trailing padding rows do nothing.
                    if (position > 2&& position < provinceList.size() - 3) {//前面加了三个,根据加的数据决定
                        // The tapped row is highlighted, and the list scrolls so that three rows
                        // sit above it.
                        provinceAdater.setSelectItem(position);
                        lv_province_list.setSelection(pos);
                        mCityNameModel.setProvince(provinceList.get(position).getProvince());
                        mCityNameModel.setProvinceId(provinceList.get(position).getProvinceId());
                        // Empties the city column first, then refills it. When the province has no
                        // cities, the city fields are set to "" rather than left holding the
                        // previous province's values.
                        cityList.clear();
                        cityAdater.set(cityList);
                        cityList = mDataHelper.HaveCitySelectModel(provinceList.get(position).getProvinceId());
                        if (cityList != null && cityList.size() > 0) {
                            cityList=dataProcessing(cityList);
                            cityAdater.set(cityList);
                            // A new city list always starts at its first real row, with the list
                            // scrolled back to the top.
                            cityAdater.setSelectItem(3);
                            lv_city_list.setSelection(0);
                            mCityNameModel.setCity(cityList.get(3).getCity());
                            mCityNameModel.setCityId(cityList.get(3).getCityId());
                        } else {
                            mCityNameModel.setCity("");
                            mCityNameModel.setCityId("");
                        }
                        districtList.clear();
                        districtAdater.set(districtList);
                        districtAdater.setSelectItem(3);
                        // Looked up by the city just set. A province without cities leaves the
                        // id "", which has no districts.
                        districtList = mDataHelper.HaveDistrictSelectModel(mCityNameModel.getCityId());
                        if (districtList != null&&districtList.size()>0) {
                            districtList=dataProcessing(districtList);
                            districtAdater.set(districtList);
                            lv_district_list.setSelection(0);
                            mCityNameModel.setDistrict(districtList.get(3).getDistrict());
                            mCityNameModel.setDistrictId(districtList.get(3).getDistrictId());
                        } else {
                            mCityNameModel.setDistrict("");
                            mCityNameModel.setDistrictId("");
                        }
                }
            }
        });
        // The province tap handler above reads cityAdater only when a tap happens, and by then
        // this assignment has run.
        cityAdater = new CityAdater(mContext, cityList);
        cityAdater.setSelectItem(isOneCity+3);
        lv_city_list.setAdapter(cityAdater);
        lv_city_list.setSelection(isOneCity);//第一次进入时滚动到中间位置
        lv_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                    int pos=position-3;
                    // Same padded bounds as the province column: positions 3 through size minus 4.
                    if (position>2&&position < cityList.size() - 3) {
                        cityAdater.setSelectItem(position);
                        lv_city_list.setSelection(pos);
                        mCityNameModel.setCity(cityList.get(position).getCity());
                        mCityNameModel.setCityId(cityList.get(position).getCityId());
                        districtList.clear();
                        districtAdater.set(districtList);
                        districtAdater.setSelectItem(3);
                        districtList = mDataHelper.HaveDistrictSelectModel(cityList.get(position).getCityId());
                        if (districtList != null&&districtList.size()>0) {
                            districtList = dataProcessing(districtList);
                            districtAdater.set(districtList);
                            lv_district_list.setSelection(0);
                            mCityNameModel.setDistrict(districtList.get(3).getDistrict());
                            mCityNameModel.setDistrictId(districtList.get(3).getDistrictId());
                        } else {
                            mCityNameModel.setDistrict("");
                            mCityNameModel.setDistrictId("");
                        }
                }
            }
        });
        // Assigned after the province and city handlers that use it; they only run on later taps.
        districtAdater = new CityAdater(mContext, districtList);
        districtAdater.setSelectItem(isOneDistrict+3);
        lv_district_list.setAdapter(districtAdater);
        lv_district_list.setSelection(isOneDistrict);
        lv_district_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                    int pos=position-3;//加上前面加的三个
                    // A district tap touches only the district fields, since no level lies below
                    // it.
                    if (position>2&&position < districtList.size()-3) {
                        districtAdater.setSelectItem(position);
                        lv_district_list.setSelection(pos);
                        mCityNameModel.setDistrict(districtList.get(position).getDistrict());
                        mCityNameModel.setDistrictId(districtList.get(position).getDistrictId());

                }
            }
        });

        // onScroll records where the list is, and onScrollStateChanged snaps it once the list
        // comes to rest.
        lv_province_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Snapping waits until a drag or fling has fully stopped.
                if (scrollState == SCROLL_STATE_IDLE) {
                    getScrollY();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // midItem is firstScroll+3, the padded index of the row three below the top, which
                // is the row a snap highlights.
                firstScroll = firstVisibleItem;
                midItem=firstVisibleItem+3;//省，从0开始，比它多3,前面加的三个
            }
        });

        lv_city_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    getCityScrollY();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                cityFirst = firstVisibleItem;
                cityMidItem=firstVisibleItem+3;//前面加的三个
            }
        });

        lv_district_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    getDistrictScrollY();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                districtFirst = firstVisibleItem;
                districtMidItem=firstVisibleItem+3;//区，从0开始，比它多3,前面加的三个
            }
        });
    }
    /**
     * Returns a new list: the same single placeholder object three times, then the entries, then
     * the placeholder three more times. For 4 entries the size is 10, with the real entries at 3
     * to 6. A null or empty input is returned unchanged, unpadded.
     */
    public List<CitySelectModel> dataProcessing(List<CitySelectModel> oldList) {
                if (oldList != null && oldList.size() > 0) {
                    List<CitySelectModel> list = new ArrayList<>();
                    CitySelectModel mCitySelectModel = new CitySelectModel();
                    list.add(mCitySelectModel);
                    list.add(mCitySelectModel);
                    list.add(mCitySelectModel);
                    for (int i = 0; i < oldList.size(); i++) {
                        list.add(oldList.get(i));
                    }
                    list.add(mCitySelectModel);
                    list.add(mCitySelectModel);
                    list.add(mCitySelectModel);
                    oldList = list;
                }
                return oldList;
    }

    /**
     * Chooses the row to snap to from how far the top child has scrolled out. Example with a row
     * height of 100 while moving down: top -60 hides more than half, so it snaps to firstScroll+1,
     * while top -40 keeps firstScroll. When moving up (firstScroll below oldItem), the test is
     * reversed.
     */
    public void getScrollY() {//滚动停止后选中对齐的省
            View c = lv_province_list.getChildAt(0);
            if (c != null) {
                int top = c.getTop();
                if (firstScroll >= oldItem) {
                    // The bound keeps firstScroll+1 a valid position in the list's item count.
                    if (-top > c.getHeight()/ 2 && firstScroll + 1 < lv_province_list.getCount()) {
                        setListViewPos(firstScroll + 1);
                        // oldItem changes only in these two branches, which sets the reference
                        // point for telling the direction of the next scroll.
                        oldItem = firstScroll;
                    } else {
                        setListViewPos(firstScroll);
                    }
                } else {
                    if (-top < c.getHeight()/ 2 && firstScroll + 1 < lv_province_list.getCount()) {
                        setListViewPos(firstScroll);
                        oldItem = firstScroll;
                    } else {
                        setListViewPos(firstScroll + 1);
                    }
                }
            }
    }
    /**
     * pos is the padded position to put at the top. The item at pos+3, three rows below, becomes
     * the selected province. Its cities are reloaded with the first one selected, and then the
     * districts of that city.
     */
    private void setListViewPos(int pos) {
        if (provinceList != null&&pos<provinceList.size()&&provinceAdater!=null) {
            // Read through the adapter rather than provinceList, so the value comes from the list
            // the adapter currently holds.
            CitySelectModel mCitySelectModel=(CitySelectModel) provinceAdater.getItem(pos+3);
            provinceAdater.setSelectItem(pos+3);
            lv_province_list.setSelection(pos);
            mCityNameModel.setProvince(mCitySelectModel.getProvince());
            mCityNameModel.setProvinceId(mCitySelectModel.getProvinceId());
            cityList.clear();
            cityAdater.set(cityList);
            cityList = mDataHelper.HaveCitySelectModel(mCitySelectModel.getProvinceId());
            if (cityList != null && cityList.size() > 0) {
                cityList=dataProcessing(cityList);
                cityAdater.set(cityList);
                cityAdater.setSelectItem(3);
                lv_city_list.setSelection(0);
                mCityNameModel.setCity(cityList.get(3).getCity());
                mCityNameModel.setCityId(cityList.get(3).getCityId());
                // Districts are reloaded for the first city. A province without cities empties
                // the district column below.
                districtList.clear();
                districtAdater.set(districtList);
                districtAdater.setSelectItem(3);
                districtList = mDataHelper.HaveDistrictSelectModel(cityList.get(3).getCityId());
                if (districtList != null&&districtList.size()>0){
                    districtList=dataProcessing(districtList);
                    districtAdater.set(districtList);
                    lv_district_list.setSelection(0);
                    mCityNameModel.setDistrict(districtList.get(3).getDistrict());
                    mCityNameModel.setDistrictId(districtList.get(3).getDistrictId());

                } else {
                    mCityNameModel.setDistrict("");
                    mCityNameModel.setDistrictId("");
                }

            } else {
                // A province without cities also clears the district column and sets every city
                // and district field to "".
                mCityNameModel.setCity("");
                mCityNameModel.setCityId("");
                districtList.clear();
                districtAdater.set(districtList);
                mCityNameModel.setDistrict("");
                mCityNameModel.setDistrictId("");
            }
        }
    }
    /**
     * Works like getScrollY, but for the city column, using cityFirst and cityOldItem.
     */
    public void getCityScrollY() {//滚动停止后选中对齐的市
        View c = lv_city_list.getChildAt(0);
        if (c != null) {
            int top = c.getTop();
            if (cityFirst >= cityOldItem) {//往下滑动
                if (-top > c.getHeight()/ 2 && cityFirst + 1 < lv_city_list.getCount()) {
                    setCityListViewPos(cityFirst + 1);

                    cityOldItem = cityFirst;
                } else {
                    setCityListViewPos(cityFirst);
                }
            } else {//往上滑动,cityOldItem是滑动先前的,第一个可见项的位置
                if (-top < c.getHeight() / 2 && cityFirst + 1 < lv_city_list.getCount()) {
                    setCityListViewPos(cityFirst);

                    cityOldItem = cityFirst;
                } else {
                    setCityListViewPos(cityFirst + 1);
                }
            }
        }
    }
    /**
     * Plays the same role for the city column that oldItem plays for provinces.
     */
    int cityOldItem=0;
    /**
     * Selects the city three rows below top position pos, then reloads only the district column,
     * selecting its first real entry.
     */
    private void setCityListViewPos(int pos) {
        if (cityList != null&&pos<cityList.size()&&cityAdater!=null) {
            CitySelectModel mCitySelectModel=(CitySelectModel) cityAdater.getItem(pos+3);
            cityAdater.setSelectItem(pos+3);
            lv_city_list.setSelection(pos);
            mCityNameModel.setCity(mCitySelectModel.getCity());
            mCityNameModel.setCityId(mCitySelectModel.getCityId());
            districtList.clear();
            districtAdater.set(districtList);
            districtAdater.setSelectItem(3);
            districtList = mDataHelper.HaveDistrictSelectModel(mCitySelectModel.getCityId());
            if (districtList != null&&districtList.size()>0) {
                districtList=dataProcessing(districtList);
                districtAdater.set(districtList);
                lv_district_list.setSelection(0);
                mCityNameModel.setDistrict(districtList.get(3).getDistrict());
                mCityNameModel.setDistrictId(districtList.get(3).getDistrictId());
            } else {
                mCityNameModel.setDistrict("");
                mCityNameModel.setDistrictId("");
            }
        }
    }
    /**
     * Works like getScrollY, but for the district column, using districtFirst and districtOldItem.
     */
    public void getDistrictScrollY() {//滚动停止后选中对齐的区
        View c = lv_district_list.getChildAt(0);
        if (c != null) {
            int top = c.getTop();
            if (districtFirst >= districtOldItem) {//往下滑动
                if (-top > c.getHeight()/ 2 && districtFirst + 1 < lv_district_list.getCount()) {
                    setDistrictListViewPos(districtFirst + 1);
                    districtOldItem = districtFirst;
                } else {
                    setDistrictListViewPos(districtFirst);
                }
            } else {//往上滑动,districtOldItem是滑动先前的,第一个可见项的位置
                if (-top < c.getHeight() / 2 && districtFirst + 1 < lv_district_list.getCount()) {
                    setDistrictListViewPos(districtFirst);

                    districtOldItem = districtFirst;
                } else {
                    setDistrictListViewPos(districtFirst + 1);
                }
            }
        }
    }
    /**
     * Plays the same role for the district column that oldItem plays for provinces.
     */
    int districtOldItem=0;
    /**
     * Selects the district three rows below top position pos. No other column depends on it, so
     * nothing is reloaded.
     */
    private void setDistrictListViewPos(int pos) {
        if (districtList != null&&pos<districtList.size()&&districtAdater!=null) {
            CitySelectModel mCitySelectModel=(CitySelectModel) districtAdater.getItem(pos+3);
            districtAdater.setSelectItem(pos+3);
            lv_district_list.setSelection(pos);
            mCityNameModel.setDistrict(mCitySelectModel.getDistrict());
            mCityNameModel.setDistrictId(mCitySelectModel.getDistrictId());
        }
    }
    /**
     * In this class only the confirm and cancel buttons call getText, each once, right before
     * dismissing.
     */
    public interface InputListener {
        void getText(CityNameModel text);
    }
}
