/*
 * Keeps a local table of regions at three levels (province, city, zone) and reads each level back
 * by type and parent id. When the table has no top-level rows, it fetches them through a
 * "location" request. The request callback parses the JSON with Gson, empties the table, inserts
 * every region and then signals the work context's handler. The storage manager and the province
 * list are static, so all instances share them. City and zone lists are rebuilt on every call.
 */
package com.galmerex.database.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.galmerex.common.DataRequestThread.DataRequest;
import com.galmerex.common.WorkContext;
import com.galmerex.database.StorageManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.LocationResponse;
import com.galmerex.network.gooddetail.LocationResponse.Region;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.test.localrequest.LocalRequestEE;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocDataManager{

	/**
	 * Set on the first getInstance call; the lock wraps only the assignment.
	 */
	private static LocDataManager mLocDataManager = null;
	protected WorkContext mWorkContext;

	private static final String LOC_TABLE_NAME = "t_location";

	private static final String SORT_ORDER = "_id asc";
	
	/**
	 * Created by the first constructor call from that WorkContext's context and reused by all
	 * later instances.
	 */
	protected static StorageManager mStorageManager;

	public static final String PROVINCE = "1";
	public static final String CITY = "2";
	public static final String ZONE = "3";

	/**
	 * Filled by both addToDB and getProvince; while it is non-empty, getProvince returns it
	 * without querying.
	 */
	private static List<Region> mProvince = new ArrayList<Region>();
	private static List<Region> mCity = new ArrayList<Region>();
	private static List<Region> mZone = new ArrayList<Region>();

	/**
	 * Once an instance exists, the WorkContext passed on later calls is ignored.
	 */
	public static LocDataManager getInstance(WorkContext wc) {
		if (mLocDataManager == null) {
			synchronized (LocDataManager.class) {
				mLocDataManager = new LocDataManager(wc);
			}
		}
		return mLocDataManager;
	}

	public LocDataManager(WorkContext wc) {
		mWorkContext = wc;
		if(mStorageManager == null) {
			mStorageManager = new StorageManager(wc.mContext);
		}
	}
	
	public void prepareData() {
		// Runs the table check and the request off the caller's thread; unlike getDataRequest, it
		// sends no message when data already exists.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (!isDBExist() || dbIsOutDate()) {
					getDataFromNetwork();
				}
			}
		}).start();
	}
	
	protected DataRequest getDataRequest() {
		return new DataRequest() {
			
			@Override
			public void reqeustData() {
				// Since dbIsOutDate returns false, only a table without parent_id "0" rows leads
				// to a network request.
				if (!isDBExist() || dbIsOutDate()) {
					DebugLog.d("DebugLog", "LocDataManager: getDataFromNetwork");
					getDataFromNetwork();
				}  else {
					if (mWorkContext.mHandler != null) {
						// local location data is ready
						mWorkContext.mHandler.sendEmptyMessage(17153);
					}
				}
			}
		};
	}

	protected boolean dbIsOutDate() {
		return false;
	}
	private void getDataFromNetwork() {
		RequestManager.execute(new LocalRequestEE(mWorkContext.mContext, "location", mLocCallback));
	}
	
	protected boolean isDBExist(){
		// Rows whose parent_id is "0" count as top-level, so one such row is enough to treat the
		// data as present.
		Cursor cursor = mStorageManager.query(LOC_TABLE_NAME, null, "parent_id=?", new String[]{"0"}, null);
		int count = cursor.getCount();
		return count > 0;
	}

	protected void getDataFromDB() {
		mWorkContext.mHandler.sendEmptyMessage(17153);
	}

	protected void clearTable() {
		// The where clause "1" matches every row, so the whole table is emptied.
		mStorageManager.delete(LOC_TABLE_NAME, "1", null);
	}

	/**
	 * Each region becomes one row with these four columns; province rows are also appended to the
	 * shared cache, and any exception goes back to the callback.
	 */
	protected void addToDB(LocationResponse loc) throws Exception {
		Region region;
		List<Region> regions = loc.getRegion();
		int i = 0;
		int len = regions.size();
		for (; i < len; i++) {
			region = regions.get(i);
			String type = region.getRegion_type();
			if(PROVINCE.equals(type)){
				mProvince.add(region);
			}
			ContentValues values = new ContentValues();
			values.put("parent_id", region.getParent_id());
			values.put("region_id", region.getRegion_id());
			values.put("region_name", region.getRegion_name());
			values.put("region_type", region.getRegion_type());
			
			mStorageManager.insert(LOC_TABLE_NAME, values);
		}
	}

	/**
	 * Returns null for a type other than "1", "2" or "3"; for example, getRegions("2", "11")
	 * returns the cities whose parent_id is "11".
	 */
	public List<Region> getRegions(String type, String parent_id) {
		if(PROVINCE.equals(type)){
			return getProvince();
		} else if(CITY.equals(type)){
			return getCities(parent_id);
		} else if(ZONE.equals(type)){
			return getZones(parent_id);
		}
		return null;
	}

	private List<Region> getZones(String pId) {
		// A fresh list each call, so a list returned earlier is not changed by later lookups.
		mZone = new ArrayList<Region>();
		Cursor cursor = mStorageManager.query(LOC_TABLE_NAME, null, "region_type=? and parent_id=?", new String[]{ZONE, pId}, SORT_ORDER);
		// On an empty result, isAfterLast is already true after moveToFirst, so the loop is
		// skipped and an empty list is returned.
		cursor.moveToFirst();
        while(!cursor.isAfterLast()){
        	String id = cursor.getString(cursor.getColumnIndex("region_id"));
        	String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
        	String name = cursor.getString(cursor.getColumnIndex("region_name"));
        	String type = cursor.getString(cursor.getColumnIndex("region_type"));
        	mZone.add(new Region(id, parent_id, name, type));
        	cursor.moveToNext();
        }
        return mZone;
	}

	private List<Region> getCities(String pId) {
		mCity = new ArrayList<Region>();
		Cursor cursor = mStorageManager.query(LOC_TABLE_NAME, null, "region_type=? and parent_id=?", new String[]{CITY, pId}, SORT_ORDER);
		cursor.moveToFirst();
        while(!cursor.isAfterLast()){
        	String id = cursor.getString(cursor.getColumnIndex("region_id"));
        	String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
        	String name = cursor.getString(cursor.getColumnIndex("region_name"));
        	String type = cursor.getString(cursor.getColumnIndex("region_type"));
        	mCity.add(new Region(id, parent_id, name, type));
        	cursor.moveToNext();
        }
        return mCity;
	}

	private List<Region> getProvince() {
		// Queries only while the cache is empty; after that, the same list object is returned.
		if(mProvince == null || mProvince.size() == 0){
			Cursor cursor = mStorageManager.query(LOC_TABLE_NAME, null, "region_type=?", new String[]{PROVINCE}, SORT_ORDER);
			DebugLog.d("DebugLog", "LocDataManager: cursor.getCount() = " + cursor.getCount());
			cursor.moveToFirst();
	        while(!cursor.isAfterLast()){
	        	String id = cursor.getString(cursor.getColumnIndex("region_id"));
	        	String parent_id = cursor.getString(cursor.getColumnIndex("parent_id"));
	        	String name = cursor.getString(cursor.getColumnIndex("region_name"));
	        	String type = cursor.getString(cursor.getColumnIndex("region_type"));
	        	mProvince.add(new Region(id, parent_id, name, type));
	        	cursor.moveToNext();
	        }
		} else {
			DebugLog.d("DebugLog", "LocDataManager: mProvince = " + mProvince.size());
		}
		return mProvince;
	}
	
	private RequestCallback mLocCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			LocationResponse loc = gson.fromJson(retMsg, LocationResponse.class);
			// This sits outside the try, so a null response or region list throws here, before the
			// table is cleared and before any handler message is sent.
			loc.getRegion().size();
			try {
				// Clearing first makes a new download replace the old rows instead of adding to
				// them.
				clearTable();
				addToDB(loc);
			} catch (Exception e) {
				e.printStackTrace();
				DebugLog.d("DebugLog", "LocDataManager: " + Log.getStackTraceString(e));
				// Removes any partly inserted rows, so isDBExist reports false and the next check
				// requests again.
				mStorageManager.delete(LOC_TABLE_NAME, "1", null);
			}

			// Sent whether or not the insert succeeded.
			if (mWorkContext.mHandler != null) {
				mWorkContext.mHandler.sendEmptyMessage(17153);
			}
		}

		@Override
		public void onRequestFail(String retMsg) {
			// A failure is only logged: the table stays as it was and no handler message is sent.
			DebugLog.d("DebugLog", "LocDataManager: NetworkInterface.LOCATION :  onRequestFail ");
		}
	};
}
