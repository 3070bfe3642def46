package com.galmerex.network.manager;

/**
 * Passes on only the answers to the requests sent since the last restart, so a late reply for an
 * earlier sort, layout or screen is dropped once a list has been reset to page 1.
 */
public class LatestRequests {

    /**
     * volatile so that callbacks running on other threads see the latest restart.
     */
    private volatile int mGeneration;

    /**
     * Drops the answers to every request sent before this call.
     */
    public void restart() {
        mGeneration++;
    }

    /**
     * Wraps callback so that it hears of this request only while no restart has come after it.
     */
    public RequestEE.RequestCallback guard(final RequestEE.RequestCallback callback) {
        // Captured when guard is called, so guard must run when the request is sent. A restart
        // after that point drops the reply.
        final int generation = mGeneration;
        return new RequestEE.RequestCallback() {

            @Override
            public void onRequestSuccess(String retMsg) {
                // Stale replies are dropped silently: neither success nor failure reaches
                // callback.
                if (generation == mGeneration) {
                    callback.onRequestSuccess(retMsg);
                }
            }

            @Override
            public void onRequestFail(String retMsg) {
                if (generation == mGeneration) {
                    callback.onRequestFail(retMsg);
                }
            }
        };
    }
}
