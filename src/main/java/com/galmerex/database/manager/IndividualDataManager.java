/*
 * Lazily creates and caches an IndividualDataManager through getInstance. Construction runs the
 * DataManager base setup, which prepares shared storage and starts a request thread with the null
 * request returned by getDataRequest.
 */
package com.galmerex.database.manager;

import com.galmerex.common.DataRequestThread;
import com.galmerex.common.WorkContext;

public class IndividualDataManager extends DataManager {
	private static final String TAG = "IndividualDataManager";
	
	private static IndividualDataManager mIndividualDataManager = null;

	public static IndividualDataManager getInstance(WorkContext workContext) {
		if (mIndividualDataManager == null) {
			synchronized (IndividualDataManager.class) {
				mIndividualDataManager = new IndividualDataManager(workContext);
			}
		}
		return mIndividualDataManager;
	}

	private IndividualDataManager(WorkContext workContext) {
		super(workContext);
	}

	@Override
	protected DataRequestThread.DataRequest getDataRequest() {
		return null;
	}

}
