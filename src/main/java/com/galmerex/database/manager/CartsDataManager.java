/*
 * Lazily creates and caches a CartsDataManager through getInstance. Building it runs the
 * DataManager base constructor, which sets up shared storage and starts a request thread with the
 * null request this class returns from getDataRequest.
 */
package com.galmerex.database.manager;

import com.galmerex.common.DataRequestThread;
import com.galmerex.common.WorkContext;

public class CartsDataManager extends DataManager {

	private static final String TAG = "CartsDataManager";
	private static CartsDataManager mCartsDataManager = null;

	public static CartsDataManager getInstance(WorkContext ctx) {
		if (mCartsDataManager == null) {
			synchronized (CartsDataManager.class) {
				mCartsDataManager = new CartsDataManager(ctx);
			}
		}

		return mCartsDataManager;
	}

	private CartsDataManager(WorkContext ctx) {
		super(ctx);
	}

	@Override
	protected DataRequestThread.DataRequest getDataRequest() {
		return null;
	}

}
