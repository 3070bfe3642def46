/*
 * Gets one position from the network location provider and reports it with a LocationRequest.
 * getLocation uses the last known fix when there is one. Otherwise it registers mLocationListener
 * for updates at least 1000 ms apart with no minimum distance. Each fix stores latitude and
 * longitude and calls requestLocation, which sends the request and removes the listener, so
 * updates stop after the first fix.
 */
package com.galmerex.activity.launch;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.location.LocationRequest;

public class GetLocation {
	private Context mContext;
	private LocationManager mLocManager;
	
	/**
	 * Both fields stay 0.0 until a fix has been read, so the getters return 0.0 before then.
	 */
	private double mLatitude;
	private double mLongtitude;
	
	public GetLocation(Context context) {
		mContext = context;
	}
	
	public void getLocation() {
		DebugLog.d("DebugLog", "GetLocation:getLocation ");
		mLocManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		
		Location loc = mLocManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (loc != null) { 
			DebugLog.d("DebugLog", "GetLocation:getLocation loc != null");
			mLatitude = loc.getLatitude();
			mLongtitude = loc.getLongitude();
			requestLocation();
		} else {
			DebugLog.d("DebugLog", "GetLocation:getLocation mLocationListener");
			mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mLocationListener);
		}
	}
	
	private void requestLocation() {
		LocationRequest locRequest = new LocationRequest(mLatitude, mLongtitude);
		// The request is sent with a null callback, so its reply is not handled here.
		RequestManager.execute(new RequestEE(locRequest, null));
		mLocManager.removeUpdates(mLocationListener);
	}
	
	private LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			DebugLog.d("DebugLog", "GetLocation:onStatusChanged status : " + status + " provider : " + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			DebugLog.d("DebugLog", "GetLocation:onProviderEnabled  provider " + provider);
			// Enabling GPS re-registers for network-provider updates, not GPS updates.
			if (provider.equals(LocationManager.GPS_PROVIDER)) {
				mLocManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mLocationListener);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			DebugLog.d("DebugLog", "GetLocation:onProviderDisabled  provider " + provider);
		}

		@Override
		public void onLocationChanged(Location loc) {
			DebugLog.d("DebugLog", "GetLocation:onLocationChanged onLocationChanged");
			if (loc != null) {
				mLatitude = loc.getLatitude();
				mLongtitude = loc.getLongitude();
				requestLocation();
			}
		}
	};
	
	public double getLatitude() {
		return mLatitude;
	}
	public double getLongtitude() {
		return mLongtitude;
	}
}
