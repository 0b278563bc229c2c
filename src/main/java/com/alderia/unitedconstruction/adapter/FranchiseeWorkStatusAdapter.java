/*
 * Binds sign-in records to rows showing the status name, the arrival time and an address looked up
 * from the arrival coordinates. getView fills the text fields and then calls reverseGeoCode. That
 * sends an asynchronous reverse-geocode request to the Baidu map SDK and writes district plus
 * street into the row when the answer comes. The location tag on the address view links each
 * answer to the latest bind of the row, so late answers for a reused row are dropped.
 */
package com.alderia.unitedconstruction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.alderia.unitedconstruction.R;
import com.alderia.unitedconstruction.base.WzhBaseAdapter;
import com.alderia.unitedconstruction.domain.WorkStatusInfo;
import com.alderia.unitedconstruction.utils.Arith;
import com.alderia.unitedconstruction.utils.WzhL;
import com.alderia.unitedconstruction.utils.WzhT;

import java.util.List;

/**
 * 工作状态列表适配器
 * 
 * 
 */
public class FranchiseeWorkStatusAdapter extends WzhBaseAdapter {

	private Context context;
	/**
	 * Overwritten by each bind through getHolder; it only refers to the row bound last.
	 */
	private ViewHolder holder;

	public FranchiseeWorkStatusAdapter(Context context, List lists) {
		super(context, lists);
		this.context = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.item_franchisee_work_status, null);
		}
		holder = getHolder(view);

		WorkStatusInfo mWorkStatusInfo = (WorkStatusInfo) getItem(position);
		// A null record leaves the row as it was inflated or last bound.
		if(mWorkStatusInfo!=null) {
			holder.tv_work_status.setText(mWorkStatusInfo.signTypeName);
			if (mWorkStatusInfo.arriveTime != null) {
				// Converts the stored full timestamp to the shorter month-day hour:minute form
				// shown in the row.
				String time = Arith.getStringToString(mWorkStatusInfo.arriveTime, "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
				holder.tv_work_time.setText(time);
			}

			// Latitude comes first; parseDouble throws on a null or non-numeric coordinate string.
			LatLng mLatLng = new LatLng(Double.parseDouble(mWorkStatusInfo.latitudeArrive), Double.parseDouble(mWorkStatusInfo.longitudeArrive));
			reverseGeoCode(mLatLng,holder);

		}

		return view;
	}

	private static class ViewHolder {

		private TextView tv_work_location;//地址
		private TextView tv_work_time;//时间
		private TextView tv_work_status;//状态
		
		public ViewHolder(View view) {
			tv_work_location = (TextView) view.findViewById(R.id.tv_work_location);
			tv_work_time = (TextView) view.findViewById(R.id.tv_work_time);
			tv_work_status = (TextView) view.findViewById(R.id.tv_work_status);
			
		}
	}

	/**
	 * 获取ViewHolder
	 *
	 * @param view
	 * @return
	 */
	private ViewHolder getHolder(View view) {
		holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
		}
		view.setTag(holder);
		return holder;
	}


	/**
	 * Holds the coder created by the most recent reverseGeoCode call; earlier coders stay
	 * referenced only by their listeners.
	 */
	public GeoCoder geoCoder;

	/**
	 * Each call creates a new GeoCoder and sends one reverse-geocode request for the given point;
	 * the coder is destroyed when it answers, and an answer for a row since bound again is dropped.
	 */
	public void reverseGeoCode(final LatLng location,final ViewHolder holder) {
		final GeoCoder coder = GeoCoder.newInstance();
		geoCoder = coder;
		// The row's view may be bound to another record before the answer comes.
		holder.tv_work_location.setTag(location);

		OnGetGeoCoderResultListener geoCoderResultListener =
				new OnGetGeoCoderResultListener() {
					@Override
					public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
						// The coder is destroyed before the tag check, so answers that are dropped
						// still free their coder.
						coder.destroy();
						// Reference comparison: each bind creates a new LatLng, so a rebind to the
						// same coordinates still discards the older answer.
						if (holder.tv_work_location.getTag() != location) {
							return;
						}
						if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
							WzhT.show("未能获取当前地址");
						} else {
							WzhL.e("Address:" + reverseGeoCodeResult.getAddress());
							ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
							String city = addressDetail.city;
							String province = addressDetail.province;
							String district = addressDetail.district;
							String street = addressDetail.street;
							String streetNumber = addressDetail.streetNumber;
							WzhL.e("province:" + province + "   city:" + city + "  district:" + district + "  street:" + street + "   streetNumber:" + streetNumber);
							// Only district and street are shown; the other parts are only logged.
							holder.tv_work_location.setText(district+street);
						}
					}

					@Override
					public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
						if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
						}
					}
				};
		geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);

		// The option carries the same LatLng that was put in the tag, which the listener compares
		// against.
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(location);
		geoCoder.reverseGeoCode(option);
	}

}
