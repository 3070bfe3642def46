/*
 * Main tabbed screen that hosts four fragments behind a menu bar and switches between them with
 * show and hide transactions. At creation it starts the background service, handles launch extras
 * and restores the selected tab. It then settles the login state: an expired login either triggers
 * an automatic re-login with the stored credentials or logs out. Next it checks for a newer app
 * version and hands the result to a Handler, which shows an upgrade dialog. onResume routes
 * notification clicks to product or web pages. onActivityResult forwards results to a fragment
 * chosen by request-code range. Two back presses within two seconds exit, and onDestroy kills the
 * whole process.
 */
package com.galmerex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.galmerex.R;
import com.galmerex.activity.cart.CartFragment;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.activity.launch.MyFragmentActivity;
import com.galmerex.activity.mine.MineFragment;
import com.galmerex.activity.mine.order.WaitForDeliverActivity;
import com.galmerex.activity.o2o.O2OFragment;
import com.galmerex.activity.oshop.OshopFragment;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.MainService;
import com.galmerex.common.Utils;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.LoginRequest;
import com.galmerex.network.model.mine.LoginResponse;
import com.galmerex.network.model.mine.VersionUpdateReq;
import com.galmerex.network.model.mine.VersionUpdateResp;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.UpgradeDialog;
import com.galmerex.view.home.MenuBarView;
import com.galmerex.xgpush.WebScriptActivity;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragmentActivity extends MyFragmentActivity {

	private MenuBarView mLlMenuBar;
	/**
	 * Index matches showIndex: 0 O2O, 1 Oshop, 2 Cart, 3 Mine. Each entry stays null until its tab
	 * is first selected.
	 */
	private Fragment mFrags[] = new Fragment[4];
	private int showIndex = 0;
	
	private Activity mActivity;
	
	/**
	 * 检测到有新版本
	 */
	private final int MSG_HAS_NEW_VERSION = 0x1041;
	
	/**
	 * The request callback passes NextVersion in msg.obj, so the dialog is shown on the thread
	 * that owns this handler's looper.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_HAS_NEW_VERSION: {
				VersionUpdateResp.VersionUpdate.NextVersion nv = (VersionUpdateResp.VersionUpdate.NextVersion) msg.obj;
				new UpgradeDialog(mActivity, nv).show();
				break;
			}
			default:
				break;
			}
		}

	};

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_activity);
		
		DebugLog.e("DebugLog", "MainFragmentActivity:onCreate ");
		
		startServices();
		processExtra();
		// Must be set before the login callback or the handler use mActivity.
		mActivity = this;
		mLlMenuBar = (MenuBarView) findViewById(R.id.menu_bar);
		mLlMenuBar.setOnMenuItemClickListener(mOnMenuItemClickListener);
		mLlMenuBar.setCurrentTab(0); // 设置默认的选择页
		
		if (savedInstanceState != null) {
			// 回收的时候记录下目前被选中的Fragment下标，其它的不保存，不然每次回到程序时，Fragment都会是重新new出来的
			showIndex = savedInstanceState.getInt("showIndex");
			mLlMenuBar.setCurrentTab(showIndex);
		}
		// 自动登录逻辑：1 登陆凭证还在 2 登陆凭证过期（自动登陆 用户名和密码）3 登陆凭证过期（手动登陆）
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		boolean autologin = sp.getBoolean("auto_login", false);
		LoginStatus ls = new LoginStatus(mActivity);
		if (ls.isExpire()){
			// 登陆凭证过期
			if (autologin){
				// 自动登陆状态下，自动去登录
				String username = sp.getString("username", null);
				// With no stored username, no request is sent and the expired login is left as it
				// is, without calling logout.
				if (username != null){
					String password = sp.getString("password", null);
					RequestManager.execute(new RequestEE(new LoginRequest(username, password), mLoginCallback));
				}
			} else {
				// 手动登陆状态下，处理失效登陆
				ls.logout();
			}
			
		} else {
			// 登陆凭证还在
			ls.initLoginIn();
		}
		
		checkVersion();
		
		
		// 调试模式
		MobclickAgent.setDebugMode(true);
		// 不打开 Activity 的计时统计功能
		MobclickAgent.openActivityDurationTrack(false);
		
	}

	//启动服务
	public void startServices(){
		boolean isDebugService = true;
		// The flag is always true, so MainService is started on every onCreate.
		if (isDebugService) {
			Intent traService = new Intent(this,MainService.class);
			startService(traService);
            return;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 在singleTop模式下，通过传入新的intent给这个activity，这个将会重用这个activityInstance
		// 即调用 ＃onNewIntent 来取代新创建。如果想拿这个intent的数据，记得要使用setIntent() ，
		// 不然。－> getIntent() 依旧会返回最早的。
		DebugLog.d("DebugLog", "MainFragmentActivity:onNewIntent ");
		// 通过如下方法：
		// 界面启动模式为single task时，再次切换后会回调方法：onNewIntent，
		// 而之前的getIntent无法获取到最新的Intent,
		// 需要通过setIntent(intent)将新的值传到getIntent()中去
		setIntent(intent);
		// processExtra reads getIntent(), which is why setIntent must come first; without it the
		// extras of the first launch intent would be handled again.
		processExtra();
	}

	private void processExtra() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Only a true "is_from_cashier" opens the order list. Extras without that key do
			// nothing.
			boolean isFromCashier = intent.getBooleanExtra("is_from_cashier", false);
			if (isFromCashier) {//跳转到订单列表页
				Intent in = new Intent(this, WaitForDeliverActivity.class);
				startActivity(in);
			}
		}
	}

	private MenuBarView.OnMenuItemClickListener mOnMenuItemClickListener = new MenuBarView.OnMenuItemClickListener() {

		@Override
		public void onMenuItemClick(int viewId) {
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			switch (viewId) {
			// O2O and Mine keep their first instance. Oshop and Cart are removed and created anew
			// on each selection, so their content is rebuilt every time the tab is chosen.
			case R.id.o2o_page_layout:
				showIndex = 0;
				if (mFrags[0] == null) {
					DebugLog.e("DebugLog", "MainFragmentActivity: null");
					mFrags[0] = new O2OFragment();
					trans.add(R.id.fragment_container, mFrags[showIndex]);
				}
				break;
			case R.id.home_page_layout:
				showIndex = 1;
				if (mFrags[1] != null){
					trans.remove(mFrags[1]);
				}
				mFrags[1] = new OshopFragment();
				trans.add(R.id.fragment_container, mFrags[showIndex]);
				break;
			case R.id.carts_page_layout:
				showIndex = 2;
				if (mFrags[2] != null){
					trans.remove(mFrags[2]);
				}
				mFrags[2]= new CartFragment();
				trans.add(R.id.fragment_container, mFrags[showIndex]);
				break;
			case R.id.mine_page_layout:
				showIndex = 3;
				if (mFrags[3] == null) {
					mFrags[3] = new MineFragment();
					trans.add(R.id.fragment_container, mFrags[showIndex]);
				}
				break;
			default:
				break;
			}
			// Must follow the adds above, so that the fragment just added is shown and every other
			// existing one is hidden in the same commit.
			showFragment(trans, showIndex);
			trans.commit();
		}

		private void showFragment(FragmentTransaction trans, int showIndex) {
			// Null entries are skipped only when hiding; the selected index always has a fragment,
			// because the switch above created it.
			for (int i = 0; i < 4; i++) {
				if (i == showIndex) {
					trans.show(mFrags[i]);
				} else {
					if (mFrags[i] != null) {
						trans.hide(mFrags[i]);
					}
				}
			}
		}

	};

	@Override
	protected Activity getSelfActivity() {
		return this;
	}
	
	//检查服务端应用版本
	
	private void checkVersion() {
		VersionUpdateReq versionReq = new VersionUpdateReq(Utils.getAppVersionName(this));
		RequestManager.execute(new RequestEE(versionReq,new RequestEE.RequestCallback() {
			@Override
			public void onRequestSuccess(String retMsg) {
				try {
					// Expects
					// {"msg":{"last_version":bool,"nextversion":{"info":..,"downurl":..}}}. If
					// parsing throws, nothing is written to the "config" preferences, because
					// commit is never reached.
					JSONObject jsonObject = new JSONObject(retMsg);
					JSONObject msg = jsonObject.getJSONObject("msg");
					boolean isLastVersion = msg.getBoolean("last_version");
					SharedPreferences config = getSharedPreferences("config", MODE_PRIVATE);
					SharedPreferences.Editor editor  = config.edit();
					if (!isLastVersion) {
						editor.putBoolean("is_last_version", false);
						JSONObject next = msg.getJSONObject("nextversion");
						VersionUpdateResp.VersionUpdate.NextVersion nextVersion = new VersionUpdateResp.VersionUpdate.NextVersion();
						nextVersion.setInfo(next.getString("info"));
						nextVersion.setDownurl(next.getString("downurl"));
						DebugLog.e("DebugLog", "版本新特性 ====> " + nextVersion.getInfo() + ", 下载地址：" + nextVersion.getDownurl());
						Message.obtain(mHandler,MSG_HAS_NEW_VERSION,nextVersion).sendToTarget();
						
					} else {
						DebugLog.e("DebugLog", "版本为最新");
						editor.putBoolean("is_last_version", true);
					}
					// Stores the outcome under "is_last_version" in the "config" preferences, so
					// other screens can read it without asking the server again.
					editor.commit();
					
				} catch (JSONException e) {
					DebugLog.e("DebugLog","JSON解析异常...");
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onRequestFail(String retMsg) {
				DebugLog.e("DebugLog","debug");
			}
		}));

	}
	
	/**
	 * 登陆请求
	 */
	private RequestEE.RequestCallback mLoginCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			// Parses the JSON reply into LoginResponse with Gson and passes its msg to
			// LoginStatus.login to store the new login state.
			LoginResponse loginResponse = gson.fromJson(retMsg, LoginResponse.class);
			LoginResponse.LoginMsg lm = loginResponse.getMsg();
			new LoginStatus(mActivity);
			LoginStatus.login(lm);
		}
		
		@Override
		public void onRequestFail(String retMsg) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		DebugLog.d("DebugLog", "MainFragmentActivity:onActivityResult requestCode = " + requestCode);
		if (data == null) {
			DebugLog.d("DebugLog", "MainFragmentActivity:onActivityResult data == null");
		}
		// Each tab owns a request-code range with exclusive bounds; 150 goes to mFrags[0] and 250
		// to mFrags[1]. Codes such as 100, 200 or 500 reach no fragment, only super.
		if (requestCode > 100 && requestCode < 200) {
			mFrags[0].onActivityResult(requestCode, resultCode, data);
		} else if (requestCode > 200 && requestCode < 300) {
			mFrags[1].onActivityResult(requestCode, resultCode, data);
		} else if (requestCode > 300 && requestCode < 400) {
			mFrags[2].onActivityResult(requestCode, resultCode, data);
		} else if (requestCode > 400 && requestCode < 500) {
			mFrags[3].onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 上次点击返回按钮的时间
	 */
	private long mBackPressed = 1;
	/**
	 * mBackPressed starts at 1, so the first press compares 2001 with the current time and always
	 * shows the toast.
	 */
	private final long TIME_ESCAPE = 2000;  

	/**
	 * 拦截返回事件
	 */
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the toast and stores 10000. A second press at 11500
		// ms passes, because 12000 > 11500, and exits. A press at 12500 ms would show the toast
		// again and reset the time.
		if (mBackPressed + TIME_ESCAPE > System.currentTimeMillis()) {
			super.onBackPressed(); 
		} else {  
		    ToastUtil.showTextLong(this, "再按一次退出程序");
		    mBackPressed = System.currentTimeMillis();  
		}
	}
	
	public void setCurTab(int index){
		if (mLlMenuBar != null) {
			mLlMenuBar.setCurrentTab(index);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		DebugLog.d("DebugLog", "MainFragmentActivity:onDestroy ");
		
		// Releases the image cache before the process is killed below.
		ImageManager.getInstance(this).clear();
		
		
		// 程序退出前调用
	    MobclickAgent.onKillProcess(this);
	    
		// Ends the whole process, so every static field, such as the flags in MyApplication,
		// starts from its default at the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returns a click result when the activity was opened from a push notification. Type "0"
		// opens a product by "pid" with optional "shopid", and type "1" opens "url" in
		// WebScriptActivity. Any other numeric type starts nothing. A non-numeric type throws
		// NumberFormatException, which this catch does not handle.
		XGPushClickedResult result = XGPushManager.onActivityStarted(this);
		
		if (result != null) {
			String content = result.getCustomContent();
			try {
				JSONObject json = new JSONObject(content);
				String type = json.getString("type");
				DebugLog.d("DebugLog", "MainFragmentActivity:onResume type:" + type);
				
				Intent intent = new Intent();
				
				switch (Integer.parseInt(type)) {
				case 0:
					String pid = json.getString("pid");
					String shopid = json.optString("shopid");
					
					intent = intent.setClass(this, GoodDetailActivity.class);
					intent.putExtra("good_detail_pid", pid);
					if (shopid != null) {
						intent.putExtra("shopid", shopid);
					}
					startActivity(intent);
					break;
				case 1:
					String url = json.getString("url");
					
					intent = intent.setClass(this, WebScriptActivity.class);
					intent.putExtra("push_url", url);
					startActivity(intent);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	@Override
	protected void onPause() {
		// Pairs with onActivityStarted in onResume, so the push SDK sees this activity's start and
		// stop.
		super.onPause();XGPushManager.onActivityStoped(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
    	// Read back in onCreate to reselect the same tab after recreation.
    	outState.putInt("showIndex", showIndex);
	}

}
