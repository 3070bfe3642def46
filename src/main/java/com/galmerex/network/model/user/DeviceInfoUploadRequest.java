/*
 * GET request that sends display and system details of the device to the save-device-info path, on
 * a host passed in explicitly rather than the default one. The constructor only stores the eight
 * strings, and getParams copies them into the parameter map under fixed keys.
 */
package com.galmerex.network.model.user;

import com.galmerex.network.request.CJWGetRequest;

import java.util.Map;

public class DeviceInfoUploadRequest extends CJWGetRequest {

	private String mDensity;
	private String mDensityDpi;
	private String mWidthPixels;
	private String mHeightPixels;
	private String mModel;
	private String mSdk;
	private String mRelease;
	private String mDevId;
	
	public DeviceInfoUploadRequest(String devId, String density,
			String densityDpi, String widthPixels, String heightPixels,
			String model, String sdk, String release) {
		// Uses the two-argument base constructor, so the URL is this host, a slash and the method
		// path.
		super("http://api2.shop.example", "galmerex/device/saveDeviceInfo");
		mDevId = devId;
		mDensity = density;
		mDensityDpi = densityDpi;
		mWidthPixels = widthPixels;
		mHeightPixels = heightPixels;
		mModel = model;
		mSdk = sdk;
		mRelease = release;
	}

	@Override
	public Map<String, String> getParams() {
		// Values are stored unchanged, nulls included, because HashMap accepts null values.
		mParams.put("density", mDensity);
		mParams.put("densityDpi", mDensityDpi);
		mParams.put("widthPixels", mWidthPixels);
		mParams.put("heightPixels", mHeightPixels);
		mParams.put("model", mModel);
		mParams.put("sdk", mSdk);
		mParams.put("release", mRelease);
		mParams.put("devId", mDevId);
		return mParams;
	}

	
}
