/*
 * Gathers province, city and district groups that arrive as Handler messages, then writes them to
 * the local database through DataHelper and reports through a CallBack whether any districts were
 * stored. severCityData must run first to set the callback and create the DataHelper. The handler
 * collects message 101 (the province list), 102 (one city group each) and 103 (one district group
 * each), and saving starts once the district groups equal the total number of cities.
 */
package com.alderia.unitedconstruction.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.sytetor.utils.L;
import com.alderia.unitedconstruction.model.CityAllModel;
import com.alderia.unitedconstruction.model.CityAssociatedModel;
import com.alderia.unitedconstruction.model.CityModel;
import com.alderia.unitedconstruction.model.CitySelectModel;

import java.util.ArrayList;
import java.util.List;

public class GetCityData {
	Context mContext;
	DataHelper mDataHelper;
	private CallBack callback;
	List<CityAssociatedModel> mCityList = new ArrayList<CityAssociatedModel>();
	List<CityAssociatedModel> mDistrictList = new ArrayList<CityAssociatedModel>();
	List<CityModel> mProvinceList;
	/**
	 * Saves from the fields rather than the passed model, each city and district with its group's
	 * id. The callback gets true only if reading districts back returns a non-empty list.
	 */
	public void uploadDatabase(CityAllModel mCityAllModel) {
		for (int i = 0; i < mProvinceList.size(); i++) {
			mDataHelper.SaveProvinceSelectModel(mProvinceList.get(i));
		}
		for (int i = 0; i < mCityList.size(); i++) {
			List<CityModel> list = mCityList.get(i).getList();
			for (int j = 0; j < list.size(); j++) {

				mDataHelper.SaveCitySelectModel(list.get(j), mCityList.get(i)
						.getId());
			}
		}
		for (int i = 0; i < mDistrictList.size(); i++) {
			List<CityModel> list = mDistrictList.get(i).getList();
			for (int j = 0; j < list.size(); j++) {

				mDataHelper.SaveDistrictSelectModel(list.get(j), mDistrictList
						.get(i).getId());
			}
		}

		List<CitySelectModel> mList = mDataHelper.GetDistrictList();
		L.i("districtCount444=" + mList);
		if (mList != null && mList.size() > 0) {
			L.i("districtCount5555=" + mList.size());
			if (callback != null) {
				callback.returnObj(true);
			}
		} else {
			if (callback != null) {
				callback.returnObj(false);
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * creates this object. Message 101 must arrive before the last 103, or the save reads a null
	 * mProvinceList.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				L.i("districtCount1111");
				mProvinceList = (List<CityModel>) msg.obj;
				for (int i = 0; i < mProvinceList.size(); i++) {
				}
				break;
			case 102:
				CityAssociatedModel mCityAssociatedModel = (CityAssociatedModel) msg.obj;
				mCityList.add(mCityAssociatedModel);
				List<CityModel> list = mCityAssociatedModel.getList();
				for (int i = 0; i < list.size(); i++) {
				}
				break;
			case 103:
				CityAssociatedModel mCityAssociatedModel1 = (CityAssociatedModel) msg.obj;
				mDistrictList.add(mCityAssociatedModel1);
				// Example: two city groups of 3 and 4 cities give districtCount 7, so the seventh
				// 103 message starts the save.
				int districtCount = 0;
				for (int i = 0; i < mCityList.size(); i++) {
					districtCount += mCityList.get(i).getList().size();
				}
				// once every city's districts have arrived, save everything
				if (mDistrictList.size() == districtCount) {
					L.i("districtCount=" + districtCount);
					CityAllModel mCityAllModel = new CityAllModel();
					mCityAllModel.setmProvinceList(mProvinceList);
					mCityAllModel.setmCityList(mCityList);
					mCityAllModel.setmDistrictList(mDistrictList);
					uploadDatabase(mCityAllModel);
				}
				break;
			}
		};
	};

	public interface CallBack {
		public void returnObj(boolean result);
	}

	public void severCityData(Context context, CallBack callback) {
		this.callback = callback;
		mContext = context;
		mDataHelper = new DataHelper(mContext);
		L.i("districtCount000");
	}

}
