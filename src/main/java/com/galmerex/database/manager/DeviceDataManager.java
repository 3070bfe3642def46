/*
 * Stores device screen and build details in t_device and reads back whether they are marked as
 * uploaded. storeDeviceInfo updates when exactly one row exists and inserts a new row otherwise.
 */
package com.galmerex.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galmerex.database.StorageManager;

public class DeviceDataManager {
	private final String TABLE_NAME = "t_device";
	
	private StorageManager mStorageManager;
	
	public DeviceDataManager(Context context) {
		mStorageManager = new StorageManager(context);
	}
	
	public void storeDeviceInfo(DeviceInfo deviceInfo) {
		ContentValues cv = new ContentValues();
		cv.put("density", deviceInfo.getmDensity());
		cv.put("densityDpi", deviceInfo.getmDensityDpi());
		cv.put("devId", deviceInfo.getmDevId());
		cv.put("heightPixels", deviceInfo.getmHeightPixels());
		cv.put("widthPixels", deviceInfo.getmWidthPixels());
		cv.put("model", deviceInfo.getmModel());
		cv.put("release", deviceInfo.getmRelease());
		cv.put("sdk", deviceInfo.getmSdk());
		cv.put("is_uploaded", deviceInfo.getmIsUploaded());
		
		// The update touches only rows whose is_uploaded is 0. With zero rows, or more than one, a
		// new row is inserted instead.
		if (isExist()) {
			mStorageManager.update(TABLE_NAME, cv, "is_uploaded=?", new String[]{"0"});
		} else {
			mStorageManager.insert(TABLE_NAME, cv);
		}
	}
	
	/**
	 * True only when the table holds exactly one row; an empty table or several rows give false.
	 */
	public boolean isExist() {
		Cursor cursor = mStorageManager.query(TABLE_NAME, null, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		
		return count == 1 ? true : false;
	}
	
	/**
	 * Reads is_uploaded from the first row returned. An empty table yields false, and only the
	 * value 1 counts as uploaded.
	 */
	public boolean isUploaded() {
		Cursor cursor = mStorageManager.query(TABLE_NAME, new String[]{"is_uploaded"}, null, null, null);
		int isUp = 0;
		if (cursor.moveToFirst()) {
			isUp = cursor.getInt(cursor.getColumnIndex("is_uploaded"));
		}
		cursor.close();
		return isUp == 1 ? true : false;
	}

}
