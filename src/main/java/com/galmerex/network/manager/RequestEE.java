package com.galmerex.network.manager;

import android.util.Log;

import com.galmerex.log.DebugLog;
import com.galmerex.network.request.CJWRequest;

import org.json.JSONObject;
import org.json.simple.JSONValue;

/**
 * <p/>
 * an executor task that will perform one http request
 */
public class RequestEE implements Runnable {

    private static final String TAG = "RequestEE";

    private CJWRequest mCJWRequest;

    private RequestCallback mRCallback;

    /**
     * The callback may be null; then results are only logged. The request must not be null.
     */
    public RequestEE(CJWRequest JSONRequest, RequestCallback callback) {

        this.mRCallback = callback;
        if (JSONRequest == null) {
            throw new IllegalArgumentException("CJWRequest could not be null");
        }
        this.mCJWRequest = JSONRequest;
    }

    @Override
    public void run() {

        // set before a callback is called, so an exception the callback throws is not reported again
        boolean answered = false;
        try {

            DebugLog.d("DebugLog", TAG + ": ****************** " + mCJWRequest.getRequestUrl() + " ******************");

            String retMsg = RequestManager.sendRequest(mCJWRequest.getRequestType(), mCJWRequest.getRequestUrl(), mCJWRequest.getParams(), "UTF-8");

            // Parsed only for the log line; a non-JSON reply just skips logging here.
            Object object = JSONValue.parse(retMsg);
            if (object != null) {
                DebugLog.d("DebugLog", TAG + ": ****************** retMsg = " + object.toString() + " ******************");
            }
            // With no callback or a null reply, nothing is reported.
            if (mRCallback != null && retMsg != null) {

                // A reply that is not a JSON object throws here and is reported as a failure with
                // the exception text.
                JSONObject json = new JSONObject(retMsg);

                // Success needs "error": false. A missing key counts as failure, and a non-boolean
                // value throws into the catch.
                if (json.has("error")) {

                    boolean hasError = json.getBoolean("error");
                    answered = true;
                    // when server get a request , the request has succeed
                    if (!hasError) {
                        // notify the listener if an OK response has returned
                        mRCallback.onRequestSuccess(retMsg);
                    } else {
                        // notify the listener if an error occurs
                        mRCallback.onRequestFail(retMsg);
                    }
                } else {
                    answered = true;
                    mRCallback.onRequestFail(retMsg);
                }
            }

        } catch (Exception e) {

            DebugLog.d("DebugLog", TAG + ": " + Log.getStackTraceString(e));
            e.printStackTrace();
            // Guarded so that an exception thrown here does not end the worker thread.
            if (mRCallback != null && !answered) {
                try {
                    mRCallback.onRequestFail(e.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * This is an call back class. Once the connection to an server task has been completed,
     * your listener will get a call from this server.
     */
    public interface RequestCallback {

        /**
         * call this if an OK response has received
         */
        public void onRequestSuccess(String responseString);

        /**
         * call this if an error has occurred
         *
         * @param responseString error description
         */
        public void onRequestFail(String responseString);

    }

}
