package com.galmerex.activity.gooddetail.location;

public class LocationUtils {

    /**
     * Empty body; calling it has no effect.
     */
    public void requestData() {

    }

}
