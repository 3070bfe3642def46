/*
 * Sets up process-wide state when the app starts and exposes it to every screen. onCreate stores
 * the instance as a static singleton, configures the global Universal Image Loader and scans the
 * installed packages. The class also gives access to login preferences and holds an in-memory buy
 * list. Several static flags let screens tell each other where navigation came from; they last
 * only as long as the process.
 */
package com.galmerex;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.NetworkManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.util.List;

/**
 * 
 * 本地应用初始化
 * 主要作用：
 * 1. 初始化图片缓存。
 */
public class MyApplication extends Application {
	/**
	 * Assigned in onCreate, so getInstance returns null if it is called before the Application has
	 * been created.
	 */
	private static MyApplication MyApp;
	private static NetworkManager mNetworkManager;
	public static boolean mIsFromSpec = false;
	
	/**
	 * 标识来自第一次登陆界面还是首页
	 * true:来自首页
	 */
	public static boolean mIsFromLoc = false;
	
	/**
	 * 是否设置了自动登录功能
	 */
	public static boolean mIsAutoLogin = false;
	
	/**
	 * Held only in memory, so it is lost when the process is killed.
	 */
	private String buylist;
	
	public static DisplayImageOptions options;
	
	public String packageName = "com.galmerex";
	
	
	@Override
	public void onCreate(){
		super.onCreate();
		MyApp = this;
		// Must run before any ImageLoader display call, because ImageLoader.getInstance() cannot
		// load images until init has been called.
		initImageLoader(getApplicationContext());
		PackageManager mPackageManager = getPackageManager();
		isWechatInstalled(mPackageManager);
	}


	/**
	 * 图片缓存初始化
	 */
	public static void initImageLoader(Context context){
	    // Turns off the memory cache and decodes with RGB_565, which uses 2 bytes per pixel
	    // instead of 4 for ARGB_8888. IN_SAMPLE_INT scales down only by whole power-of-two sample
	    // factors.
	    options = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		
		// LIFO ordering loads the most recently requested images first. The disk cache names files
		// by the MD5 of their URI. WeakMemoryCache holds bitmaps through weak references, which
		// the garbage collector can reclaim.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
	    .defaultDisplayImageOptions(options)      //默认显示图片的配置  
		.threadPriority(Thread.NORM_PRIORITY)
		.discCacheSize(50 * 1024 * 1024)                                  //50 Mb  
		.discCacheFileNameGenerator(new Md5FileNameGenerator())  
		.tasksProcessingOrder(QueueProcessingType.LIFO)  
		.discCacheFileCount(100)  //缓存的文件数量  
		.memoryCache(new WeakMemoryCache())
	    .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
	    .imageDownloader(new BaseImageDownloader(context ,5000, 30000)) //connectTimeout(5s), readTimeout(30s)  
	    .writeDebugLogs()  
	    .build();  
		//Initialize ImageLoader with configuration  
		ImageLoader.getInstance().init(config);  
	}
	
	public static MyApplication getInstance() {
		return MyApp;
	}
	
	public SharedPreferences getSharedPreferences() {
	    return PreferenceManager.getDefaultSharedPreferences(this);
	}
	
	public SharedPreferences getSp_login() {
	    // Same "login" file that getIsLgoin reads, private to this app.
	    return getSharedPreferences("login", MODE_PRIVATE);
	}
	
	public boolean getIsLgoin() {
		SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
		// Returns false when the "login_status" key was never written.
		return sharedPreferences.getBoolean("login_status", false);
	}
	
	public String getToken() {
		return LoginStatus.getToken();
	}
	
	public String getBuylist() {
		return buylist;
	}
	
	public void setBuylist(String buylist) {
		this.buylist = buylist;
	}
	
	public static boolean isWechatInstalled(PackageManager packageManager){
		// Flag 0 asks only for basic package info. The loop stops at the first entry whose package
		// name matches, and returns false when the list is empty.
		List<PackageInfo> packageInfo = packageManager.getInstalledPackages(0);
		for(int i = 0 ; i < packageInfo.size() ; i++){
			if("com.tencent.mm".equals(packageInfo.get(i).packageName)){
				return true;
			}
		}
		return false;

	}
	
	/**
	 * Static flag that one screen sets and another reads. It resets to false when the process
	 * restarts.
	 */
	private static boolean mComeFromOrderList = false;
	public static void setComesFromOrderList(boolean isFromOrderList){
		mComeFromOrderList = isFromOrderList;
	}
	public static boolean isComeFromOrderList(){
		return mComeFromOrderList;
	}
	
	public static boolean isBackground(Context context) {		
		ActivityManager activityManager = (ActivityManager) context		.getSystemService(Context.ACTIVITY_SERVICE);		
		List<RunningAppProcessInfo> appProcesses = activityManager						.getRunningAppProcesses();		
		// Only the first process named after this app's package is checked. Its importance must
		// equal IMPORTANCE_BACKGROUND exactly to count as background; any other level counts as
		// foreground. When no process matches, the method also returns false.
		for (RunningAppProcessInfo appProcess : appProcesses) {			
			if (appProcess.processName.equals(context.getPackageName())) {				
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    DebugLog.d("DebugLog", "MyApplication:isBackground 后台" + appProcess.processName);
					return true;				
				} else {	
                    DebugLog.d("DebugLog", "MyApplication:isBackground 前台" + appProcess.processName);
					return false;				
				}			
			}		
		}		
		return false;	
	}



}
