/*
 * Reads and writes province, city and district rows in an SQLite database named city.db, and turns
 * them into CitySelectModel lists or single name and id strings. The constructor takes its
 * database from AssetsDatabaseManager. SaveProvinceSelectModel replaces the shared db field with
 * the writable database of SqliteHelper, so every later call, reads included, uses that database.
 * Reads go by column position: column 1 must be non-null, column 2 holds the name and column 3 the
 * id. A row's twoId holds its parent's id.
 */
package com.alderia.unitedconstruction.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.sytetor.utils.L;
import com.alderia.unitedconstruction.model.CityModel;
import com.alderia.unitedconstruction.model.CitySelectModel;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	
	private static String DB_NAME = "city.db";
	private static int DB_VERSION = 2; 
	private SQLiteDatabase db;
	private SqliteHelper dbHelper;
	
	public DataHelper(Context context)
	{		
		// The helper is used only by SaveProvinceSelectModel and Close; until a province is saved,
		// every query runs on the database that AssetsDatabaseManager returns.
		dbHelper = new SqliteHelper(context, DB_NAME,null,DB_VERSION);
		AssetsDatabaseManager mg = AssetsDatabaseManager.getManager();
		db = mg.getDatabase(DB_NAME);//获取到assets目录下的数据库文件，并且返回数据库对象
	}
	public void Close()
	{
		// The db field is not reopened, so the object cannot be used after this call.
		db.close();
		dbHelper.close();
	}
	
	public List<CitySelectModel> GetProvinceList()
	{
		List<CitySelectModel> list = new ArrayList<CitySelectModel>();		
		// Rows come back highest id first. The loop stops at the first row whose column 1 is null,
		// so rows after it are dropped. On an empty table, moveToFirst leaves the cursor after the
		// last row and the list stays empty.
		Cursor cursor = db.query("province", null, null, null,null, null, "id"+" DESC");
		cursor.moveToFirst();
		while(!cursor.isAfterLast() && (cursor.getString(1) != null))
		{
			CitySelectModel citys = new CitySelectModel();
			citys.setProvince(cursor.getString(2));
			citys.setProvinceId(cursor.getString(3));
			list.add(citys);
			cursor.moveToNext();			
		}
		cursor.close();
		return list;
	}
	
	/**
	 * 查询市的数据
	 */
	public List<CitySelectModel> GetCityList() {
		List<CitySelectModel> list = new ArrayList<CitySelectModel>();
		Cursor cursor = db.query("city", null, null, null, null, null, "id"
				+ " DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			CitySelectModel citys = new CitySelectModel();
			citys.setCity(cursor.getString(2));
			citys.setCityId(cursor.getString(3));
			list.add(citys);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	
	public List<CitySelectModel> HaveCitySelectModel(String provinceID)
	{		
		List<CitySelectModel> list = new ArrayList<CitySelectModel>();	
		// Returns the cities whose twoId equals the given province id. No ordering is requested,
		// so rows arrive in the database's own order.
		Cursor cursor = db.query("city", null, "twoId=?", new String[] { provinceID }, null, null, null);
		cursor.moveToFirst();
		while(!cursor.isAfterLast() && (cursor.getString(1) != null))
		{
			CitySelectModel citys = new CitySelectModel();
			citys.setCity(cursor.getString(2));
			citys.setCityId(cursor.getString(3));
			list.add(citys);
			cursor.moveToNext();			
		}
		cursor.close();
		return list;
	}
	
   public List<CitySelectModel> HaveDistrictSelectModel(String cityID)
   {
	   List<CitySelectModel> list = new ArrayList<CitySelectModel>();	
	   // Districts are linked to their city through twoId, the same way cities are linked to
	   // provinces.
	   Cursor cursor = db.query("district", null, "twoId=?" , new String[] {cityID}, null, null, null);
	   cursor.moveToFirst();
	   while(!cursor.isAfterLast() && (cursor.getString(1) != null))
		{
		    CitySelectModel citys = new CitySelectModel();
			citys.setDistrict(cursor.getString(2));
			citys.setDistrictId(cursor.getString(3));
			list.add(citys);
			cursor.moveToNext();			
		}
	    cursor.close();
		return list;
	}
   
	/**
	 * 查询区的数据
	 */
	public List<CitySelectModel> GetDistrictList() {
		List<CitySelectModel> list = new ArrayList<CitySelectModel>();
		Cursor cursor = db.query("district", null, null, null, null, null, "id"
				+ " DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast() && (cursor.getString(1) != null)) {
			CitySelectModel citys = new CitySelectModel();
			citys.setDistrict(cursor.getString(2));
			citys.setDistrictId(cursor.getString(3));
			list.add(citys);
			cursor.moveToNext();
		}
		cursor.close();
		return list;
	}
	
	/** 保存省份**/
	public Long SaveProvinceSelectModel(CityModel citySelectModel) 
	{
		
		// This assignment replaces the shared db field for the rest of the object's life, so the
		// later saves, deletes and lookups all use the writable helper database.
		db=dbHelper.getWritableDatabase();
		ContentValues initialValues = new ContentValues();
	
		initialValues.put("province",citySelectModel.getName());
		initialValues.put("provinceId", citySelectModel.getId());	
		initialValues.put("twoId", "");
		// insert returns the new row id, or -1 when the insert fails; the value is boxed into the
		// returned Long.
		Long uid = db.insert("province", null, initialValues);
		L.i("SaveCitySelectModel=" + uid+" "+initialValues.toString());			
		return uid;
		
	}
	
	/**
	 * towId is stored as twoId, which is the value HaveCitySelectModel filters on when it lists
	 * the cities of a province.
	 */
	public Long SaveCitySelectModel(CityModel citySelectModel,String towId) 
	{
		
		ContentValues initialValues = new ContentValues();
		initialValues.put("city", citySelectModel.getName());
		initialValues.put("cityId", citySelectModel.getId());
		initialValues.put("twoId", towId);
		Long uid = db.insert("city", null, initialValues);
		L.i("SaveCitySelectModel=" + uid);			
		return uid;
	}
	
	/**
	 * towId becomes the district's twoId, which HaveDistrictSelectModel matches against a city id.
	 */
	public Long SaveDistrictSelectModel(CityModel citySelectModel,String towId) 
	{	
		ContentValues initialValues = new ContentValues();
		initialValues.put("district", citySelectModel.getName());
		initialValues.put("districtId", citySelectModel.getId());
		initialValues.put("twoId", towId);
		Long uid = db.insert("district", null, initialValues);
		L.i("SaveDistrictSelectModel=" + uid);	
		return uid;		
	}
	
	public int DelCitySelectModel(String districtId) 
	{	
		// Rows are deleted from the district table by districtId, and the count of deleted rows is
		// returned. The count is 0 when no row matches.
		int id =  db.delete("district", "districtId=?",new String[] {districtId});		
		Log.e("DelCitySelectModel", ""+id);
		return id;		
	}
	
	// 在列表中按区ID查找对应项，找不到时返回null
		public static CitySelectModel getByDistrictId(String districtId,List<CitySelectModel> list) {
			CitySelectModel data = null;
			int len = list.size();
			for (int i = 0; i < len; i++) {
				if (districtId.equals(list.get(i).getDistrictId())) {
					data = list.get(i);
					break;
				}
			}
			return data;
		}

	
	public String getProvinceId(String provinceName){
		//*****************查找表中数据，查询的语句******************//
			String  pname=provinceName.substring(0, 2);
			WzhL.e("provinceName："+pname);
			String proid = null;
			Cursor provinceCursor=db.rawQuery("select * from province where province like ?", new String[]{pname+"%"});
			//查询后的游标，默认指向第一条数据的上一条数据
			provinceCursor.moveToFirst();//将指针移动到第一条数据
			//*****************查找表中数据，查询的语句******************//
			try {
				// With no matching row the cursor is empty, so getString throws and the catch
				// returns null.
				proid = provinceCursor.getString(3);
				WzhL.e("provinceName.getString(3)："+proid);
				provinceCursor.close();
			}catch(Exception e) {
				e.printStackTrace();
				WzhL.e(e.getMessage());
				provinceCursor.close();
				proid = null;
			}		
			return proid;
	}
	public String getCityId(String cityName){
		//*****************查找表中数据，查询的语句******************//
			String name=cityName.substring(0, 2);
			WzhL.e("cityName："+name);
		Cursor cityCursor=db.rawQuery("select * from city where city like ?", new String[]{name+"%"});
			String cid=null;
			//查询后的游标，默认指向第一条数据的上一条数据
			cityCursor.moveToFirst();//将指针移动到第一条数据
			//*****************查找表中数据，查询的语句******************//
			try {
				cid = cityCursor.getString(3);
				WzhL.e("cityName.getString(3)："+cid);
				cityCursor.close();
			}catch(Exception e) {
				e.printStackTrace();
				WzhL.e(e.getMessage());
				cityCursor.close();
				cid = null;
			}
			return cid;

	}
	public String getDistrictId(String districtName){
			//*****************查找表中数据，查询的语句******************//
			String dname=districtName.substring(0, Math.min(3, districtName.length()));
			WzhL.e("districtName："+dname);
		Cursor district=db.rawQuery("select * from district where district like ?", new String[]{dname+"%"});
			String did=null;
			//查询后的游标，默认指向第一条数据的上一条数据
			district.moveToFirst();//将指针移动到第一条数据
			//*****************查找表中数据，查询的语句******************//
			try {
				did = district.getString(3);
				WzhL.e("districtName.getString(3)："+did);
				district.close();
			}catch(Exception e) {
				e.printStackTrace();
				WzhL.e(e.getMessage());
				district.close();
				did =null;
			}
			return did;
	}
	public String getProvinceName(String proId){
		String provinceName="";
		// A null or empty id skips the query and returns the empty string. A missing row makes
		// getString throw, and the catch also yields the empty string.
		if(!TextUtils.isEmpty(proId)){
		// Only the province column is selected, so the name is read from index 0 and not from
		// index 2 as in the full-row queries.
		Cursor p=db.rawQuery("select province from province where provinceId=?", new String[]{proId});
		try {
			p.moveToFirst();
			provinceName=p.getString(0);
			WzhL.e("provinceName:" +provinceName);
			if(TextUtils.isEmpty(proId)){
				provinceName="";
			}

		}catch(Exception e){
			provinceName="";

		}
		}

		return provinceName;

	}
	public String getCityName(String cityId){
		String cityName="";
		if(!TextUtils.isEmpty(cityId)){
		// Follows the same rules as getProvinceName: an empty id or no matching row gives the
		// empty string.
		Cursor c=db.rawQuery("select city from city where cityId=?", new String[]{cityId});
			c.moveToFirst();
		try {
			cityName=c.getString(0);
			WzhL.e("cityName:" +cityName);
			if(TextUtils.isEmpty(cityId)){
				cityName="";
			}
		}catch(Exception e){
			cityName="";
		}
		}
		return cityName;
	}
	public String getDistrictName(String districtId){
		String districtName="";
		if(!TextUtils.isEmpty(districtId)){
		// Follows the same rules again: a null or empty districtId, or an id with no district row,
		// returns the empty string.
		Cursor d=db.rawQuery("select district from district where districtId=?", new String[]{districtId});
			d.moveToFirst();
		try {
			districtName=d.getString(0);
			WzhL.e("districtName:" +districtName);
			if(TextUtils.isEmpty(districtId)){
				districtName="";
			}
		}catch(Exception e){
			districtName="";
		}
		}
		return districtName;
	}

}
