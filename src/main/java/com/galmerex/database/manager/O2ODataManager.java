/*
 * Singleton subclass of DataManager built from a WorkContext; its getDataRequest returns null, so
 * it supplies no data request of its own.
 */
package com.galmerex.database.manager;

import com.galmerex.common.DataRequestThread;
import com.galmerex.common.WorkContext;

public class O2ODataManager extends DataManager {

	private static final String TAG = "O2ODataManager";
	
	private static O2ODataManager mO2ODataManager = null;
	
	/**
	 * Later calls return the first instance and ignore their argument.
	 */
	public static O2ODataManager getInstance(WorkContext workContext) {
		if (mO2ODataManager == null) {
			synchronized (O2ODataManager.class) {
				mO2ODataManager = new O2ODataManager(workContext);
			}
		}
		return mO2ODataManager;
	}
	
	private O2ODataManager(WorkContext workContext) {
		super(workContext);
	}
	
	@Override
	protected DataRequestThread.DataRequest getDataRequest() {
		return null;
	}
}
