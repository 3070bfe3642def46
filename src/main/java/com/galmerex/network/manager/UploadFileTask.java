package com.galmerex.network.manager;

import android.util.Log;

import com.galmerex.log.DebugLog;
import com.galmerex.network.model.mine.UploadAvatarRequest;

import org.json.JSONObject;

/**
 * Uploads the request's files and reports to a RequestEE.RequestCallback, using the same "error"
 * flag rule as RequestEE.
 */
public class UploadFileTask implements Runnable {
    private UploadAvatarRequest mCJWRequest;

    private RequestEE.RequestCallback mRCallback;

    /**
     * The callback is called on every path, so it must be non-null; the request must not be null.
     */
    public UploadFileTask(UploadAvatarRequest JSONRequest, RequestEE.RequestCallback callback) {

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

            DebugLog.d("DebugLog", "RequestEE" + ": ****************** " + mCJWRequest.getRequestUrl() + " ******************");

            String retMsg = RequestManager.uploadFile(mCJWRequest.getRequestUrl(), mCJWRequest.getParams(), mCJWRequest.getFiles(), "UTF-8");

            DebugLog.d("DebugLog", "UploadFileTask" + ":run " + "retMsg " + retMsg);

            if (retMsg != null) {

                // A missing or non-boolean "error" key throws, and the catch reports failure with
                // null.
                boolean hasError = new JSONObject(retMsg).getBoolean("error");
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
                // no response return
                answered = true;
                // retMsg is null here, so the listener receives null.
                mRCallback.onRequestFail(retMsg);
            }
        } catch (Exception e) {

            DebugLog.d("DebugLog", "RequestEE" + ": " + Log.getStackTraceString(e));
            e.printStackTrace();
            // notify the listener that the upload did not succeed
            if (!answered) {
                // The failure text is always null here, not the exception message.
                mRCallback.onRequestFail(null);
            }
        }

    }
}
