/*
 * Holds screen density and size, model, SDK level, release string, device id and an uploaded flag,
 * which DeviceDataManager writes as one t_device row.
 */
package com.galmerex.database.manager;

public class DeviceInfo {
	private float mDensity;
	private int mDensityDpi;
	private int mWidthPixels;
	private int mHeightPixels;
	private String mModel;
	private int mSdk;
	private String mRelease;
	private String mDevId;
	/**
	 * Not set by the constructor, so it stays 0 until setmIsUploaded is called; DeviceDataManager
	 * reads back only 1 as uploaded.
	 */
	private int mIsUploaded;
	
	public DeviceInfo(float density, int densityDpi, int widthPixels,
			int heightPixels, String model, int sdk, String release, String devId) {
		super();
		mDensity = density;
		mDensityDpi = densityDpi;
		mWidthPixels = widthPixels;
		mHeightPixels = heightPixels;
		mModel = model;
		mSdk = sdk;
		mRelease = release;
		mDevId = devId;
	}

	public int getmIsUploaded() {
		return mIsUploaded;
	}

	public void setmIsUploaded(int mIsUploaded) {
		this.mIsUploaded = mIsUploaded;
	}

	public float getmDensity() {
		return mDensity;
	}

	public int getmDensityDpi() {
		return mDensityDpi;
	}

	public int getmWidthPixels() {
		return mWidthPixels;
	}

	public int getmHeightPixels() {
		return mHeightPixels;
	}

	public String getmModel() {
		return mModel;
	}

	public int getmSdk() {
		return mSdk;
	}

	public String getmRelease() {
		return mRelease;
	}

	public String getmDevId() {
		return mDevId;
	}	
	
}
