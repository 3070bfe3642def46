/*
 * Loads four home page sections (head ads, today's discounts, new recommendations and see-around
 * categories) by issuing four independent network requests from one background thread. Each reply
 * is parsed with Gson into its section object and cached in a field. The callback then posts an
 * empty message with its own code to the work context's handler, after which the matching getter
 * returns the section. Each section stays null until its own reply succeeds or an init helper
 * fills it.
 */
package com.galmerex.database.manager;

import android.content.ContentValues;

import com.galmerex.common.WorkContext;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.DiscTodayRequest;
import com.galmerex.network.model.home.DiscTodayResponse;
import com.galmerex.network.model.home.DiscTodayResponse.DiscTodayInfo;
import com.galmerex.network.model.home.DiscTodayResponse.DiscTodayInfo.DiscToday;
import com.galmerex.network.model.home.DiscTodayResponse.DiscTodayInfo.TimeRelt;
import com.galmerex.network.model.home.HeadAdsRequest;
import com.galmerex.network.model.home.HeadAdsResponse;
import com.galmerex.network.model.home.HeadAdsResponse.HeadAdsInfo;
import com.galmerex.network.model.home.HeadAdsResponse.HeadAdsInfo.AdsList;
import com.galmerex.network.model.home.NewRecomRequest;
import com.galmerex.network.model.home.NewRecomResponse;
import com.galmerex.network.model.home.NewRecomResponse.NewRecomInfo;
import com.galmerex.network.model.home.NewRecomResponse.NewRecomInfo.NewRecoms;
import com.galmerex.network.model.home.SeeAroundRequest;
import com.galmerex.network.model.home.SeeAroundResponse;
import com.galmerex.network.model.home.SeeAroundResponse.SeeAroundInfo;
import com.galmerex.network.model.home.SeeAroundResponse.SeeAroundInfo.Category;
import com.google.gson.Gson;

import java.util.List;

public class HomeDataManager {
	private static final String TABLE_NAME = "t_home_page";

	private static HomeDataManager mHomeDataManager = null;
	/**
	 * Static and read by every callback; clear sets it to null while requests may still be in
	 * flight.
	 */
	private static WorkContext mWorkContext;

	/**
	 * Each section field is replaced whole, either by its callback or by an init helper, and the
	 * getters hand out that same object.
	 */
	private DiscTodayInfo mDiscTodayInfo;
	private HeadAdsInfo mHeadAdsInfo;
	private NewRecomInfo mNewRecomInfo;
	private SeeAroundInfo mSeeAroundInfo;

	/**
	 * Creates an instance only when none is cached, so the context passed on later calls is
	 * ignored until clear resets the reference.
	 */
	public static HomeDataManager getInstance(WorkContext ctx) {
		if (mHomeDataManager == null) {
			synchronized (HomeDataManager.class) {
				mHomeDataManager = new HomeDataManager(ctx);
			}
		}

		return mHomeDataManager;
	}

	private HomeDataManager(WorkContext ctx) {
		mWorkContext = ctx;
	}

	/**
	 * Returns at once; all four requests are started from a new thread, and results arrive through
	 * the callbacks.
	 */
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				getDataFromNetwork();
			}
		}).start();
	}

	private RequestEE.RequestCallback mHeadRCallback = new RequestEE.RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			HeadAdsResponse haResponse = gson.fromJson(retMsg,
					HeadAdsResponse.class);
			mHeadAdsInfo = haResponse.getMsg();
			// The logged count reads the ads array length, so the reply must carry a msg with a
			// non-null ads list.
			DebugLog.d("DebugLog", "HomeDataManager:onRequestSuccess " + "length = " + mHeadAdsInfo.getAds_list().length);
			// Read once into a local, so a clear on another thread between the null check and the
			// send cannot leave a null context in use.
			WorkContext ctx = mWorkContext;
			// The parsed section is cached even when no message is sent.
			if (ctx != null) ctx.mHandler.sendEmptyMessage(213505);
		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", "HomeDataManager: Head Ads Fail "
					+ retMsg);
		}
	};

	/**
	 * Caches the discount info and posts 213506 when a context is set.
	 */
	private RequestEE.RequestCallback mDiscRCallback = new RequestEE.RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			DiscTodayResponse dtResponse = gson.fromJson(retMsg,
					DiscTodayResponse.class);
			mDiscTodayInfo = dtResponse.getMsg();
			WorkContext ctx = mWorkContext;
			if (ctx != null) ctx.mHandler.sendEmptyMessage(213506);
		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", "HomeDataManager: Disc Today Fail "
					+ retMsg);
		}
	};

	/**
	 * Caches the new recommendation info and posts 213507 when a context is set.
	 */
	private RequestEE.RequestCallback mNewRecomRCallback = new RequestEE.RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			NewRecomResponse nrResponse = gson.fromJson(retMsg,
					NewRecomResponse.class);
			mNewRecomInfo = nrResponse.getMsg();
			WorkContext ctx = mWorkContext;
			if (ctx != null) ctx.mHandler.sendEmptyMessage(213507);
		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", "HomeDataManager: New Recom Fail "
					+ retMsg);
		}
	};

	/**
	 * Caches the see-around categories and posts 213508 when a context is set.
	 */
	private RequestEE.RequestCallback mSeeArudCallback = new RequestEE.RequestCallback() {
		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			SeeAroundResponse saResponse = gson.fromJson(retMsg,
					SeeAroundResponse.class);
			mSeeAroundInfo = saResponse.getMsg();
			WorkContext ctx = mWorkContext;
			if (ctx != null) ctx.mHandler.sendEmptyMessage(213508);
		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", "HomeDataManager: See Around Fail "
					+ retMsg);
		}
	};

	/**
	 * All four requests are handed to RequestManager one after another without waiting for
	 * replies, and each routes to its own callback.
	 */
	private void getDataFromNetwork() {
		RequestManager.execute(new RequestEE(new HeadAdsRequest(), mHeadRCallback));
		RequestManager.execute(new RequestEE(new DiscTodayRequest(), mDiscRCallback));
		RequestManager.execute(new RequestEE(new NewRecomRequest(), mNewRecomRCallback));
		RequestManager.execute(new RequestEE(new SeeAroundRequest(), mSeeArudCallback));
	}

	/**
	 * Builds one ContentValues per ad, tagged type 1, with its pic, link, bgcolor and title. It
	 * returns false only for null info and true otherwise.
	 */
	private boolean addHeadAdsToDB(HeadAdsInfo headAdsInfo) {
		boolean opState = true;
		if (headAdsInfo == null) {
			opState = false;
			return opState;
		}

		AdsList[] adsList = headAdsInfo.getAds_list();
		int length = adsList.length;
		for (int i = 0; i < length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("type", 1);
			cv.put("pic", adsList[i].getPic());
			cv.put("link", adsList[i].getLink());
			cv.put("bgcolor", adsList[i].getBgcolor());
			cv.put("title", adsList[i].getTitle());
		}
		return opState;
	}

	/**
	 * Builds type 2 values per discount and returns true for any non-null info.
	 */
	private boolean addDisTodayToDB(DiscTodayInfo discTodayInfo) {
		boolean opState = false;
		if (discTodayInfo == null) {
			return opState;
		}
		DiscToday[] disList = discTodayInfo.getDiscount_list();
		TimeRelt[] time = discTodayInfo.getTime();
		int length = disList.length;
		for (int i = 0; i < length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("type", 2);
			// Every discount gets the start, end and system time of the first TimeRelt, so the
			// time array needs at least one entry whenever the discount list is non-empty.
			cv.put("start_time", time[0].getStart_time());
			cv.put("end_time", time[0].getEnd_time());
			cv.put("systime", time[0].getSystime());
			cv.put("product_id", disList[i].getProduct_id());
			cv.put("pic", disList[i].getPic());
			cv.put("price", disList[i].getPrice());
			cv.put("discountPrice", disList[i].getDiscountPrice());
			cv.put("discount", disList[i].getDiscount());
		}
		opState = true;
		return opState;
	}

	/**
	 * Builds type 3 values with product_id, name and pic for each recommendation; the result is
	 * false only for null info.
	 */
	private boolean addNewRecommToDB(NewRecomInfo newRecomInfo) {
		boolean opState = true;
		if (newRecomInfo == null) {
			opState = false;
			return opState;
		}
		NewRecoms[] newRecoms = newRecomInfo.getNew_list();
		int length = newRecoms.length;
		for (int i = 0; i < length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("type", 3);
			cv.put("product_id", newRecoms[i].getProduct_id());
			cv.put("name", newRecoms[i].getName());
			cv.put("pic", newRecoms[i].getPic());
		}
		return opState;
	}

	/**
	 * Builds type 4 values with name, category_id, pic and text for each category; the result is
	 * false only for null info.
	 */
	private boolean addSeeAroundToDB(SeeAroundInfo seeAroundInfo) {
		boolean opState = true;
		if (seeAroundInfo == null) {
			opState = false;
			return opState;
		}
		Category[] cateList = seeAroundInfo.getCategory_list();
		int length = cateList.length;
		for (int i = 0; i < length; i++) {
			ContentValues cv = new ContentValues();
			cv.put("type", 4);
			cv.put("name", cateList[i].getName());
			cv.put("category_id", cateList[i].getCategory_id());
			cv.put("pic", cateList[i].getPic());
			cv.put("text", cateList[i].getText());
		}
		return opState;
	}

	/**
	 * Copies the list into an array and replaces the cached see-around info. An empty list leaves
	 * the cache untouched and sends nothing.
	 */
	private void initSeeAround(List<Category> categories) {
		int length = categories.size();
		if (length == 0) {
			return;
		}
		Category[] cates = new Category[length];
		for (int i = 0; i < length; i++) {
			cates[i] = categories.get(i);
		}
		mSeeAroundInfo = new SeeAroundInfo();
		mSeeAroundInfo.setCategory_list(cates);
		// Reads mWorkContext directly, so this path must not run after clear.
		mWorkContext.mHandler.sendEmptyMessage(213504);
	}

	/**
	 * Copies new recommendations into an array in list order. An empty list keeps the previous
	 * value, and no handler message is posted.
	 */
	private void initNewRecom(List<NewRecoms> newRecoms) {
		int length = newRecoms.size();
		if (length == 0) {
			return;
		}
		NewRecoms[] newRecom = new NewRecoms[length];
		for (int i = 0; i < length; i++) {
			newRecom[i] = newRecoms.get(i);
		}
		mNewRecomInfo = new NewRecomInfo();
		mNewRecomInfo.setNew_list(newRecom);
	}

	/**
	 * Copies the discounts into a new DiscTodayInfo and stores timeRelt as passed, without
	 * checking it. An empty discount list leaves the cache as it was.
	 */
	private void initDiscTodays(List<DiscToday> discountList, TimeRelt[] timeRelt) {
		int length = discountList.size();
		if (length == 0) {
			return;
		}

		DiscToday[] dToday = new DiscToday[length];
		for (int i = 0; i < length; i++) {
			dToday[i] = discountList.get(i);
		}
		mDiscTodayInfo = new DiscTodayInfo();
		mDiscTodayInfo.setDiscount_list(dToday);

		mDiscTodayInfo.setTime(timeRelt);
	}

	/**
	 * Builds head ads info from a list. Nothing changes for an empty list, and no message is
	 * posted.
	 */
	private void initHeadAdsInfo(List<AdsList> adsList) {
		int length = adsList.size();
		if (length == 0) {
			return;
		}

		AdsList[] aList = new AdsList[length];
		for (int i = 0; i < length; i++) {
			aList[i] = adsList.get(i);
		}
		mHeadAdsInfo = new HeadAdsInfo();
		mHeadAdsInfo.setAds_list(aList);
	}

	/**
	 * Each getter returns the cached section object itself, or null until its reply or init helper
	 * has set it.
	 */
	public HeadAdsInfo getHeadAdsInfo() {
		return mHeadAdsInfo;
	}

	public DiscTodayInfo getDiscTodayInfo() {
		return mDiscTodayInfo;
	}

	public NewRecomInfo getNewRecomInfo() {
		return mNewRecomInfo;
	}

	public SeeAroundInfo getSeeAroundInfo() {
		return mSeeAroundInfo;
	}
	
	/**
	 * Nulls the singleton and its context, so a request callback that arrives afterwards sends no
	 * handler message.
	 */
	public void clear() {
		mHomeDataManager = null;
		mWorkContext = null;
	}

}
