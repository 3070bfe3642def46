/*
 * Returns a cached location from the enabled providers without asking for a fresh fix.
 */
package com.galmerex.common;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtil {

    /**
     * 取各个可用定位源中最近一次的位置，都没有时返回null
     */
    public static Location getCurLocation(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The first provider, in the order returned, that has a last known fix wins; no timestamps
        // are compared. Without location permission, getLastKnownLocation throws
        // SecurityException.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }
}
