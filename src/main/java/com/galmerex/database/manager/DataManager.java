/*
 * Base for data managers. Its constructor stores the work context, creates one StorageManager
 * shared by all subclasses on first use, and starts a DataRequestThread carrying whatever
 * getDataRequest returns.
 */
package com.galmerex.database.manager;

import com.galmerex.common.DataRequestThread;
import com.galmerex.common.WorkContext;
import com.galmerex.database.StorageManager;
import com.galmerex.log.DebugLog;

public abstract class DataManager {

	public enum MType {
		HOME, CATEGORY, O2O, CARTS, MINE,
	}
	
	protected WorkContext mWorkContext;
	
	protected static StorageManager mStorageManager;

	public DataManager(WorkContext workContext) {
		mWorkContext = workContext;
		if (mStorageManager == null) {
			mStorageManager = new StorageManager(workContext.mContext);
		}
		// This runs inside the base constructor, before subclass field initialisers, so
		// implementations cannot rely on their own instance fields.
		DataRequestThread.DataRequest mDataRequest = getDataRequest();
		DebugLog.d("DebugLog", "DataManager: mDataRequest = " + mDataRequest);
		DataRequestThread requestThread = new DataRequestThread(mDataRequest);
		requestThread.start();
	}

	protected abstract DataRequestThread.DataRequest getDataRequest();

}
