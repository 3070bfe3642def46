/*
 * createDataManager returns null for every MType, because its switch has only a default branch
 * that breaks.
 */
package com.galmerex.database.manager;

import com.galmerex.common.WorkContext;

public class DataManagerFactory {
	
	public static DataManager createDataManager(DataManager.MType mType, WorkContext workContext) {
		DataManager dataManager = null;
        switch (mType) {  
        default:
        	break;
        }
        
        return dataManager;
	}

}
