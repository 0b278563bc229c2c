/*
 * Lets the user fix a construction-site address on a Baidu map and hands it back to the calling
 * screen. The location utility calls onLocation, which centres the map on the saved point passed
 * in (or on the device fix), turns on map taps and reverse-geocodes that point. Each geocode
 * result fills the region label, the address field and mLocationModel. Map taps and the first hit
 * of a region search both go through setBaiduMapMarker, which re-marks the point and geocodes it
 * again. The region dialog replaces mCityNameModel and starts a search when the district changes.
 * The confirm button returns mLocationModel with result code 300.
 */
package com.alderia.unitedconstruction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.sytetor.utils.L;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.model.CityNameModel;
import com.alderia.unitedconstruction.model.LocationModel;
import com.alderia.unitedconstruction.utils.BaiduMapLocationUtil;
import com.alderia.unitedconstruction.utils.CityDialog;
import com.alderia.unitedconstruction.utils.DataHelper;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;

public class UnitedConstructionBaiduMapActivity extends BaseActivity implements View.OnClickListener,BaiduMapLocationUtil.OnNotifyLocationListener{
	
	@ViewInject(R.id.et_map_address)
	private EditText et_map_address;
	
	@ViewInject(R.id.mp)
	private MapView mp;
	
	@ViewInject(R.id.tv_map_province)
	private TextView tv_map_province;
	
	private BaiduMap baiduMap;
	private CityDialog dialog;
	
	private LocationModel oldLocationModel;
	
	/**
	 * The district id before the dialog opens, compared with the picked one to decide whether a
	 * new POI search is needed; kept non-null so that equals can be called on it.
	 */
	private String oldDistrictId = "";//原始区县id
	
	BaiduMap.OnMapClickListener myMapClick = new BaiduMap.OnMapClickListener() {
		@Override
		public void onMapClick(LatLng latLng) {
			// The marker call also starts a reverse geocode, so a tap refills the region label,
			// the address field and mLocationModel for the tapped point.
			setBaiduMapMarker(latLng);
			setBaiduMapMoveMiddle(latLng);
		}
		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			return false;
		}
	};
	
	private GeoCoder geoCoder;
	
	/**
	 * Created with the activity and reused for every region search; it is released in onDestroy.
	 */
	private PoiSearch poiSearch = PoiSearch.newInstance();
	OnGetPoiSearchResultListener mGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			// Only the first POI is used. Marking it also reverse-geocodes it, so the fields
			// refill from the found point. A search without hits leaves the map as it is.
			if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() > 0) {
				LatLng poiLatLng = poiResult.getAllPoi().get(0).location;
				setBaiduMapMoveMiddle(poiLatLng);
				setBaiduMapMarker(poiLatLng);
			}
		}
		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
		}
	};
	
	@Override
	protected String getPageTitle() {
		return "工地地址";
	}

	@Override
	protected int getContentRes() {
		return R.layout.activity_uc_baidumap;
	}

	@Override
	protected void initChild(Bundle savedInstanceState) {
		ViewUtils.inject(this);
		setRightGrayText("确定");
		initView();
	}
	
	private void initView(){
		mDataHelper = new DataHelper(mContext);
		
		// Setting the listener makes this activity receive the fix in onLocation, which does the
		// real map setup.
		BaiduMapLocationUtil baiduMapLocationUtil = new BaiduMapLocationUtil();
		baiduMapLocationUtil.setOnNotifyLocationListener(this);
		baiduMap = mp.getMap();
		baiduMap.setMapType(1); // 普通地图
		mp.showZoomControls(false);
		
		tv_map_province.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		
		// Optional: when editing an existing address, the saved region and street fill the views
		// at once, and its coordinates are used later in onLocation.
		oldLocationModel = (LocationModel) getIntent().getSerializableExtra("model");
		if(oldLocationModel != null){
			mCityNameModel = new CityNameModel();
			mCityNameModel.setDistrictId(oldLocationModel.getDistrictId());
			mCityNameModel.setDistrict(oldLocationModel.getDistrictName());
			mCityNameModel.setCityId(oldLocationModel.getCityId());
			mCityNameModel.setCity(oldLocationModel.getCityName());
			mCityNameModel.setProvinceId(oldLocationModel.getProvinceId());
			mCityNameModel.setProvince(oldLocationModel.getProvinceName());
			tv_map_province.setText(mCityNameModel.getProvince() + mCityNameModel.getCity() + mCityNameModel.getDistrict());
			et_map_address.setText(oldLocationModel.getAddress());
			L.i("" + oldLocationModel.toString());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mp.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mp.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.onDestroy();
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (poiSearch != null) {
            poiSearch.destroy();
        }
	}
	
	@Override
	public void onLocation(BDLocation location) {
		//定位时调用
		Double latitude = 0d;
		Double longitude = 0d;
		// A saved coordinate wins over the device fix, and each axis is chosen on its own. For
		// example, a saved latitude "31.2" with an empty longitude gives 31.2 combined with the
		// device's longitude. A saved value that is not a number makes parseDouble throw.
		if(oldLocationModel != null && oldLocationModel.getLatitude() != null && !"".equals(oldLocationModel.getLatitude())){
			latitude = Double.parseDouble(oldLocationModel.getLatitude());
		}else{
			latitude = location.getLatitude();
		}
		if(oldLocationModel != null && oldLocationModel.getLongitude() != null && !"".equals(oldLocationModel.getLongitude())){
			longitude = Double.parseDouble(oldLocationModel.getLongitude());
		}else{
			longitude = location.getLongitude();
		}
		LatLng latLng = new LatLng(latitude, longitude);
		
		setBaiduMapMoveMiddle(latLng);
		// The location dot always uses the device fix, not the centred point, so when a saved
		// address is edited the dot and the centre can differ.
		MyLocationData.Builder myLocationDataBuilder = new MyLocationData.Builder();
		myLocationDataBuilder.accuracy(location.getRadius()); // 设置定位数据的精度信息，单位：米
		myLocationDataBuilder.latitude(location.getLatitude()); // 纬度
		myLocationDataBuilder.longitude(location.getLongitude()); // 经度
		MyLocationData myLocationData = myLocationDataBuilder.build();
		baiduMap.setMyLocationData(myLocationData);
		// Map taps are handled only from the first location fix on; taps made before then do
		// nothing.
		baiduMap.setOnMapClickListener(myMapClick);
		// Geocoding the centre at once fills the fields without a tap; for a saved address this
		// overwrites the prefilled street with the geocoded street and number.
		reverseGeoCode(latLng);
	}
	
	//经纬度转地址
	private void reverseGeoCode(final LatLng latLng) {
		// Created once and reused, so a failed geocode keeps the last good values, and confirm can
		// return a model with no fields set if no geocode has succeeded yet.
		if(mLocationModel == null){
			mLocationModel = new LocationModel();
		}
		// A new GeoCoder is made for each call; the field keeps the latest one so that onDestroy
		// can release it.
		geoCoder = GeoCoder.newInstance();
		OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
			// 反地理编码查询结果回调函数
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					WzhL.e("Address:" + result.getAddress());
					ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
					String mCity = addressDetail.city;      //获取城市
					String mProvince = addressDetail.province; //获取省份
					String mDistrict = addressDetail.district; //获取区县
					String mStreet = addressDetail.street;   //获取街道信息
					String mStreetNumber = addressDetail.streetNumber; //获取街道号码
					WzhL.e("province:" + mProvince + "   city:" + mCity + "  district:" + mDistrict + "  street:" + mStreet + "   streetNumber:" + mStreetNumber);
					// Names from the geocoder are turned into the app's own province, city and
					// district ids by looking them up in DataHelper.
					DataHelper helper = new DataHelper(UnitedConstructionBaiduMapActivity.this);
					provinceId = helper.getProvinceId(mProvince);
					cityId = helper.getCityId(mCity);
					districtId = helper.getDistrictId(mDistrict);
					WzhL.e("provinceId:" + provinceId + "  cityId:" + cityId + "   districtId:" + districtId);
					mCityNameModel = new CityNameModel();
					mCityNameModel.setCity(mCity);
					mCityNameModel.setProvince(mProvince);
					mCityNameModel.setDistrict(mDistrict);
					mCityNameModel.setProvinceId(provinceId);
					mCityNameModel.setCityId(cityId);
					mCityNameModel.setDistrictId(districtId);
					tv_map_province.setText(mProvince + mCity + mDistrict);
					// The street and number become the editable address; the region names go to
					// the separate label.
					et_map_address.setText(mStreet + mStreetNumber);
					mLocationModel.setProvinceId(provinceId);
					mLocationModel.setCityId(cityId);
					mLocationModel.setDistrictId(districtId);
					
					mLocationModel.setProvinceName(mProvince);
					mLocationModel.setCityName(mCity);
					mLocationModel.setDistrictName(mDistrict);
					// Coordinates are stored as strings, the same form that onLocation parses back
					// from a saved model.
					mLocationModel.setLongitude(latLng.longitude + "");
					mLocationModel.setLatitude(latLng.latitude + "");
					mLocationModel.setAddress(mStreet + mStreetNumber);
					WzhL.e("mLocationModel:" + mLocationModel.toString());
				}else{
					// On failure only a toast is shown; the views and mLocationModel keep their
					// earlier contents.
					WzhT.show("未能获取当前地址");
				}
			}
			// 地理编码查询结果回调函数
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}
		};
		geoCoder.setOnGetGeoCodeResultListener(listener);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * 在地图上添加标记
	 */
	private void setBaiduMapMarker(LatLng latLng){
		// Clearing first keeps at most one marker on the map.
		baiduMap.clear();
		
		// 构建Marker图标
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_female);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(overlayOptions);
		//经纬度逆解析地址
		reverseGeoCode(latLng);
	}
	/**
	 * 当前定位中心
	 */
	private void setBaiduMapMoveMiddle(LatLng latLng){
		// Zoom level 19 with a 2000 ms animation; the location layer is switched on so that the
		// device dot can be drawn.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(latLng, 19);
		baiduMap.animateMapStatus(mapStatusUpdate, 2000);
		baiduMap.setMyLocationEnabled(true);
	}

	//---------------------------------------------------------------------城市转换
	private String province = "";
	private String city = "";
	private String district = "";
	private DataHelper mDataHelper;
	
	private String provinceId = "";
	private String cityId = "";
	private String districtId = "";
	
	private CityNameModel mCityNameModel; // 选择的城市
	private LocationModel mLocationModel;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_map_province: //选择省份
			oldSelectCity();
			break;
		case R.id.ll_right: //确定回调
			// Nothing happens until reverseGeoCode has run at least once, since that is where
			// mLocationModel is created.
			if(mLocationModel != null){
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("locationModel", mLocationModel);
				intent.putExtras(bundle);
				setResult(300, intent);
				finish();
			}
			break;
		}
	}
	
	private void oldSelectCity(){
		CityDialog.InputListener listener = new CityDialog.InputListener() {
			@Override
			public void getText(CityNameModel cityNameModel) {
				//点击确定的时候如果 区县不一样搜索当前位置 给出准确地点
				if(!oldDistrictId.equals(cityNameModel.getDistrictId())){
					// Clearing the street stops an address from the old district staying next to
					// the new region.
					et_map_address.setText("");
					poiSearch.setOnGetPoiSearchResultListener(mGetPoiSearchResultListener);
					WzhL.e("cityNameModel.getCity():" + cityNameModel.getCity());
					poiSearch.searchInCity(new PoiCitySearchOption().city(cityNameModel.getCity()).keyword(cityNameModel.getCity() + cityNameModel.getDistrict()).pageNum(1));
				}
				oldDistrictId = cityNameModel.getDistrictId();
				if(oldDistrictId == null){
					oldDistrictId = "";
				}
				mCityNameModel = cityNameModel;
				province = cityNameModel.getProvince();
				city = cityNameModel.getCity();
				district = cityNameModel.getDistrict();
				provinceId = cityNameModel.getProvinceId();
				cityId = cityNameModel.getCityId();
				districtId = cityNameModel.getDistrictId();
				// An empty or missing province shows the prompt instead of a partly blank region.
				if (province != null && !"".equals(province)) {
					tv_map_province.setText(province + city + district);
				} else {
					tv_map_province.setText("请选择地点");
				}
			}
		};
		// The comparison base is refreshed from the current selection, which may come from the
		// saved model, from a geocode or from an earlier dialog pick.
		if(mCityNameModel != null){
			oldDistrictId = mCityNameModel.getDistrictId();
		}
		// The current selection is passed in so the dialog can open on it.
		dialog = new CityDialog(UnitedConstructionBaiduMapActivity.this, listener,mCityNameModel,3);
		dialog.show();

		Window window = dialog.getWindow();
		// 设置显示动画
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.citystyle);
		window.getDecorView().setPadding(0,0,0,0);
		// 以下这两句是为了保证按钮可以水平满屏
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// 设置显示位置

		lp.width = dm.widthPixels;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.x = 0;
		dialog.getWindow().setAttributes(lp);
	}
}
