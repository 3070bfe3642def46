/*
 * Tracks network connectivity by registering itself, when constructed, as a receiver of the
 * connectivity-change broadcast. The constructor seeds the shared connected flag from the active
 * network. Each broadcast then recomputes the flag and the network type and passes both to the
 * single NetworkChange callback. The flag is static, so isConnected reports the latest value
 * written by any instance, while the type and the callback belong to each instance. Each instance
 * stays registered until UnRegNetRece is called.
 */
package com.galmerex.network.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.galmerex.log.DebugLog;

/**
 * This is a <{@link BroadcastReceiver}> to notify the client network change
 */
public class NetworkManager extends BroadcastReceiver {


    /**
     * the type of network
     */
    public enum NetworkType {
        WIFI, M2G, M3G, UNKNOW
    }

    public interface NetworkChange {
        /**
         * the callback method will be call after network change broadcast
         * received
         *
         * @param connected true if connected else false
         * @param nType     the type of current network
         */
        void onNetworkChange(boolean connected, NetworkType nType);
    }

    /**
     * Null until a broadcast arrives with an active network; a disconnect leaves the last type in
     * place, so the callback then gets the previous type or null.
     */
    private NetworkType mNType;

    private static boolean mConnected;

    private NetworkChange mNetworkChange;

    private NetworkManager mNetworkManager;

    public NetworkManager(Context context) {
        RegNetRece(context);
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo nInfo = conn.getActiveNetworkInfo();
            if (nInfo != null) {

                DebugLog.d("DebugLog", "NetworkManager:NetworkManager nInfo.isAvailable() = " + nInfo.isAvailable());

                // Here a network counts as connected only if isAvailable, while onReceive counts
                // any non-null active network; with no active network here the flag keeps its
                // earlier value.
                mConnected = nInfo.isAvailable();
            }
        }

    }

    public static boolean isConnected() {
        return mConnected;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        DebugLog.d("DebugLog", "NetworkManager:onReceive " + " network change broadcast received");

        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cManager.getActiveNetworkInfo();

        if (networkInfo == null) {

            mConnected = false;
        } else {
            mConnected = true;
            mNType = getCurrentNetworkType(networkInfo);
        }
        DebugLog.d("DebugLog", "NetworkManager:" + "onReceive" + "Connected : " + mConnected);

        // For a receiver registered without a Handler, as here, onReceive and so this callback run
        // on the main thread.
        callbackMethods();

    }

    /**
     * add callback callbackMethods which will call when the network change
     * receiver receives broadcast message
     *
     * @param networkChange
     */
    public void setCallbackMethod(NetworkChange networkChange) {
        // Replaces any earlier callback; only one is held at a time.
        DebugLog.d("DebugLog", "NetworkManager:addCallbackMethod");
        mNetworkChange = networkChange;
    }

    private void callbackMethods() {

        if (mNetworkChange != null) {

            mNetworkChange.onNetworkChange(mConnected, mNType);
        }

    }

    /**
     * Get the type of current network
     *
     * @param networkInfo
     * @return the type of the network
     */
    private NetworkType getCurrentNetworkType(NetworkInfo networkInfo) {

        // Types other than wifi and mobile, and mobile subtypes not listed below, stay UNKNOW; for
        // example an LTE subtype matches no case and falls out of the switch.
        NetworkType type = NetworkType.UNKNOW;

        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            type = NetworkType.WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

            int subType = networkInfo.getSubtype();
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    type = NetworkType.M2G;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    type = NetworkType.M3G;
                    break;
            }
        }
        DebugLog.d("DebugLog", "NetworkManager:getCurrentNetworkType" + " type = " + type);
        return type;
    }

    private void RegNetRece(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(this, intentFilter);

    }

    /**
     * unregister network change receiver
     *
     * @param context
     */
    public void UnRegNetRece(Context context) {

        // Unregistering a receiver that is not registered with this context throws
        // IllegalArgumentException, so this must be called at most once per instance.
        context.unregisterReceiver(NetworkManager.this);
        mNetworkManager = null;
    }

}
