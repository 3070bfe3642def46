/*
 * Wraps a DataRequest callback in a Thread so that start() runs its reqeustData on a new thread; a
 * null request makes the thread end at once.
 */
package com.galmerex.common;

/**
 * 在新线程中执行一次数据请求；请求为null时什么也不做
 */
public class DataRequestThread extends Thread {

    private final DataRequest mDataRequest;

    public DataRequestThread(DataRequest dataRequest) {
        mDataRequest = dataRequest;
    }

    @Override
    public void run() {
        // Calling run() directly instead of start() would run the request on the caller's thread.
        if (mDataRequest != null) {
            mDataRequest.reqeustData();
        }
    }

    public interface DataRequest {
        public void reqeustData();
    }
}
