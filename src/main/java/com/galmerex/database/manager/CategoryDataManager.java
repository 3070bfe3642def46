/*
 * Fetches the category list over the network on a background thread, parses the JSON reply with
 * Gson into a CateItemList, caches it in memory and writes each item as a row of t_cate_page
 * through a StorageManager. initData starts the request, and mCateCallback handles the reply. When
 * the reply is stored, the callback posts an empty message to the work context's handler, after
 * which getCateItems returns the parsed list. The constructor sets the static context and storage,
 * so getInstance must run before initData. clear drops only the cached instance reference.
 */
package com.galmerex.database.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.galmerex.common.WorkContext;
import com.galmerex.database.StorageManager;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.category.CategoryRequest;
import com.galmerex.network.model.category.CategoryResponse;
import com.galmerex.network.model.category.CategoryResponse.CateItemList;
import com.galmerex.network.model.category.CategoryResponse.CateItemList.CateItem;
import com.galmerex.network.model.category.CategoryResponse.CateItemList.CateItem.AppAds;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CategoryDataManager {
	private static final String TAG = "CategoryDataManager";
	private static CategoryDataManager mCategoryDataManager = null;
	
	/**
	 * Table name
	 */
	private static final String TOP_TABLE_NAME = "t_cate_page";
	
	/**
	 * Static, so every construction replaces the storage manager and context seen by all instances
	 * and their callbacks, including one that existed before clear.
	 */
	private static StorageManager mStorageManager;
	private static WorkContext mWorkContext;
	
	/**
	 * Null until a reply is parsed, then the response's msg object, which can itself be null.
	 */
	private CateItemList mCateItems;

	/**
	 * Builds an instance only when none is cached, so the context given on later calls is ignored
	 * until clear resets the reference.
	 */
	public static CategoryDataManager getInstance(WorkContext workContext) {
		if (mCategoryDataManager == null) {
			synchronized (CategoryDataManager.class) {
				mCategoryDataManager = new CategoryDataManager(workContext);
			}
		}
		return mCategoryDataManager;
	}

	private CategoryDataManager(WorkContext workContext) {
		mWorkContext = workContext;
		mStorageManager = new StorageManager(mWorkContext.mContext);
	}
	
	/**
	 * Returns at once; the request is issued from a new thread and its result arrives later
	 * through mCateCallback.
	 */
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDataFromNetwork();
			}
		}).start();
	}
	
	/**
	 * Rebuilds CateItem objects, each with an AppAds, from the id, name, level, img_path and
	 * img_link columns of every t_cate_page row, and sets them as the cached category list. It
	 * returns true only when the query yields a cursor with at least one row.
	 */
	@SuppressWarnings("unused")
	private boolean isDataExistInDB() {
		boolean dataExist = false;
		Cursor cursor = mStorageManager.query(TOP_TABLE_NAME, null, null, null, null);
		if (cursor != null && cursor.getCount() > 0) {
			dataExist = true;
			List<CateItem> cateItemList = new ArrayList<CateItem>();
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
				DebugLog.d("DebugLog", "CategoryDataManager: " + " Data from DB");
				String id = cursor.getString(cursor.getColumnIndex("id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String level = cursor.getString(cursor.getColumnIndex("level"));
				String imgPath = cursor.getString(cursor.getColumnIndex("img_path"));
				String imgLink = cursor.getString(cursor.getColumnIndex("img_link"));
				CateItem cateItem = new CateItem();
				cateItem.setId(id);
				cateItem.setName(name);
				cateItem.setLevel(level);
				
				AppAds appAds = new AppAds();
				appAds.setImg_link(imgLink);
				appAds.setImg_path(imgPath);
				
				cateItem.setApp_ads(appAds);
				cateItemList.add(cateItem);
			}
			mCateItems.setCategory_list(cateItemList);
		}
		
		return dataExist;
	}
	
	private void getDataFromNetwork(){
		// Sends a CategoryRequest built with 0 and routes the reply to mCateCallback.
		RequestManager.execute(new RequestEE(new CategoryRequest(0), mCateCallback));
	}
	
	private RequestEE.RequestCallback mCateCallback = new RequestEE.RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			DebugLog.d("DebugLog", TAG + ": mCateCallback retMsg = " + retMsg);
			// A null reply is ignored: the cache keeps its previous value and no message is
			// posted.
			if (retMsg != null) {
				Gson gson = new Gson();
				CategoryResponse cResponse = gson.fromJson(retMsg, CategoryResponse.class);
				mCateItems = cResponse.getMsg();
				// The message is posted only for a non-null parsed msg, because addCateItemToDB
				// returns false for null input.
				if (addCateItemToDB(mCateItems)) {
					mWorkContext.mHandler.sendEmptyMessage(213510);
				}
			}
		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", TAG + ": category request fail retMsg = " + retMsg);
		}
	};
	
	/**
	 * Inserts one row per category item, copying id, app_img, level and name plus the image link
	 * and path from the item's AppAds. It returns false only for a null list and true otherwise;
	 * the insert results do not change it.
	 */
	protected boolean addCateItemToDB(CateItemList cateItems) {
		boolean opState = true;
		if (cateItems == null) {
			opState = false;
			return opState;
		}
		
		List<CateItem> cateList = cateItems.getCategory_list();
		int length = cateList.size();
		for (int i = 0; i < length; i++) {
			ContentValues cv = new ContentValues();
			CateItem cate = cateList.get(i);
			AppAds appAds = cate.getApp_ads();
			cv.put("id", cate.getId());
			cv.put("app_img", cate.getApp_img());
			cv.put("level", cate.getLevel());
			cv.put("name", cate.getName());
			cv.put("img_link", appAds.getImg_link());
			cv.put("img_path", appAds.getImg_path());
			mStorageManager.insert(TOP_TABLE_NAME, cv);
		}
		return opState;
	}
	
	/**
	 * Returns the cached list object directly, or null before a reply has been parsed.
	 */
	public CateItemList getCateItems() {
		return mCateItems;
	}
	
	/**
	 * Only the singleton reference is dropped; the static context and storage stay until a new
	 * instance is built.
	 */
	public void clear() {
		mCategoryDataManager = null;
	}

}
