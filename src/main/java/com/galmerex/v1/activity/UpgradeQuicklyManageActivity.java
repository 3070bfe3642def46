/*
 * Shows the signed-in user's upgrade level, available bonus types and withdrawal limit, and sends
 * them to the upgrade, promotion or help screens. connect fetches this data in the background with
 * the login token. Its onPostExecute fills the texts, chooses which sections are visible from the
 * returned level and is_expend, and stores isGo, allow_upgrade and recommendtel. onClick reads
 * those stored values: the upgrade text either opens UpgradeTyVipActivity directly or first posts
 * an apply request through connect1, whose error message decides what opens next. initUI runs from
 * both onCreate and onResume, so the data is fetched again each time the screen comes back.
 */
package com.galmerex.v1.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.mine.UserInfoActivity;
import com.galmerex.activity.mine.help.HelpCenterCredit;
import com.galmerex.common.LoginStatus;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.http.datatype.MyPyramidData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UpgradeQuicklyManageActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout linearlayout_upgrade_spread, linearlayout_upgrade_toupgrade;
	
	private TextView tv_upgrade_level_name, tv_upgrade_available_bonus, 
		tv_upgrade_limit, tv_upgrade_upgradehelp;
	
	// 升级帮助
	private ImageView iv_upgrade_help;
	
	// 升级、推广
	private TextView  tv_upgrade_toupgrade, tv_upgrade_tospread;
	
	// true 时点击升级直接进入升级申请页
	private boolean isGo = false;
	
	/**
	 * Its text is set on every response, but it is made visible only in the level -1 branch where
	 * is_expend is not 1.
	 */
	private TextView tvGoShop;
	
	//获取网络传回的数据
	private MyPyramidData myPyramidData;
	
	/**
	 * Referrer phone from the last pyramid response, passed as the recommendtel extra whenever
	 * this screen opens UpgradeTyVipActivity.
	 */
	private String recommendtel;
	
	/**
	 * Boxed flag from the last response. It stays null until the first response arrives and is
	 * only read after isGo is true.
	 */
	private Boolean allow_upgrade;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.upgrade_quickly_manage_activity);
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		initUI();
	}
	
	@Override
	public void initLayout() {}

	@Override
	public void initUI() {
		
		// 等级名称
		tv_upgrade_level_name = (TextView) findViewById(R.id.tv_upgrade_level_name);
		
		// 享受分红类型
		tv_upgrade_available_bonus = (TextView) findViewById(R.id.tv_upgrade_available_bonus);
		
		// 可提现额度
		tv_upgrade_limit = (TextView) findViewById(R.id.tv_upgrade_limit);
		
		// 升级帮助
		tv_upgrade_upgradehelp = (TextView) findViewById(R.id.tv_upgrade_upgradehelp);
		
		// 升级
		linearlayout_upgrade_toupgrade = (LinearLayout) findViewById(R.id.linearlayout_upgrade_toupgrade);
		
		// 升级
		tv_upgrade_toupgrade = (TextView) findViewById(R.id.tv_upgrade_toupgrade);
		
		//推广
		linearlayout_upgrade_spread = (LinearLayout) findViewById(R.id.linearlayout_upgrade_spread);
		
		// 升级帮助
		iv_upgrade_help = (ImageView) findViewById(R.id.iv_upgrade_help);
		
		// 推广
		tv_upgrade_tospread = (TextView) findViewById(R.id.tv_upgrade_tospread);
		
		tvGoShop = (TextView) findViewById(R.id.tvGoShop);
		
		// 升级
		tv_upgrade_toupgrade.setOnClickListener(this);
		
		// 升级帮助
		tv_upgrade_upgradehelp.setOnClickListener(this);
		
		// 升级帮助
		iv_upgrade_help.setOnClickListener(this);
		
		// 推广
		tv_upgrade_tospread.setOnClickListener(this);
		
		// Each initUI call starts a new request. A fresh launch therefore sends it twice, once
		// from onCreate and once from onResume.
		connect();
	}

	@Override
	public void connect() {
		AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				// Sends the MY_PPYRAMID request type with the token only; whatever StartSend
				// returns is handed to onPostExecute.
				HttpInterface httpInterface = new HttpInterface(getSendInfoData(), ReqTypeID.MY_PPYRAMID, HttpAllUrl.URL_MY_PYRAMID);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object httpData) {
				super.onPostExecute(httpData);
				// A null result leaves every view and stored field as it was.
				if (httpData != null) {
					// The cast relies on this request type producing a MyPyramidData.
					myPyramidData = (MyPyramidData) httpData;
					allow_upgrade = myPyramidData.getAllow_upgrade();
					String Level_name = myPyramidData.getLevel_name();
					tv_upgrade_level_name.setText(Level_name);
					tv_upgrade_limit.setText("可提现额度：" + myPyramidData.getLimit());
					List<String> available_bonus_list = myPyramidData.getAvailable_bonus();
					recommendtel = myPyramidData.getRecommendtel();
					System.out.println("available_bonus_list============" + available_bonus_list.size());
					// Appends each bonus name followed by a space, so [A, B] gives "A B ". An
					// empty list leaves only the label text.
					String available_bonus = "";
					for (int i = 0; i < available_bonus_list.size(); i++) {
						available_bonus += available_bonus_list.get(i) + " ";
						System.out.println("available_bonus============" + available_bonus);
					}
					tv_upgrade_available_bonus.setText("可享受的分红类型：" + available_bonus);

					// level stays 0 when the level string is missing or is not an integer, so such
					// a response is laid out like level 0.
					int level = 0;
					int is_expend = myPyramidData.getIs_expend();
					try {
						String number = myPyramidData.getLevel();
						level = Integer.parseInt(number);
					} catch (Exception e) {}
					// apply_status equal to "apply", ignoring case, picks the second tip string;
					// any other value picks the first.
					if (myPyramidData.getApply_status().equalsIgnoreCase("apply")) {
						tvGoShop.setText(R.string.upgrade_goshop_tip_2);
					} else {
						tvGoShop.setText(R.string.upgrade_goshop_tip_1);
					}
					// Only -1 differs. Levels 0 to 9 and any other value all show the promotion
					// section, bonus and limit, and hide the upgrade section and help text.
					switch (level) {
					case -1:
						// is_expend 1 shows the upgrade section and sets isGo, so a tap on upgrade
						// can skip the apply request. isGo is never reset here, so it stays true
						// for later responses in this activity. Otherwise only the shop tip and
						// help text remain.
						if (is_expend == 1) {
							linearlayout_upgrade_spread.setVisibility(View.GONE);
							linearlayout_upgrade_toupgrade.setVisibility(View.VISIBLE);
							isGo = true;
							tv_upgrade_available_bonus.setVisibility(View.GONE);
							tv_upgrade_limit.setVisibility(View.GONE);
							tv_upgrade_upgradehelp.setVisibility(View.VISIBLE);
						} else {
							tvGoShop.setVisibility(View.VISIBLE);
							linearlayout_upgrade_spread.setVisibility(View.GONE);
							linearlayout_upgrade_toupgrade.setVisibility(View.GONE);
							tv_upgrade_available_bonus.setVisibility(View.GONE);
							tv_upgrade_limit.setVisibility(View.GONE);
							tv_upgrade_upgradehelp.setVisibility(View.VISIBLE);
						}
						
						break;
					case 0:
						linearlayout_upgrade_spread.setVisibility(View.VISIBLE);
						linearlayout_upgrade_toupgrade.setVisibility(View.GONE);
						tv_upgrade_available_bonus.setVisibility(View.VISIBLE);
						tv_upgrade_limit.setVisibility(View.VISIBLE);
						tv_upgrade_upgradehelp.setVisibility(View.GONE);
						break;
					case 1:;
					case 2:;
					case 3:;
					case 4:;
					case 5:;
					case 6:;
					case 7:;
					case 8:;
					case 9:
						linearlayout_upgrade_spread.setVisibility(View.VISIBLE);
						linearlayout_upgrade_toupgrade.setVisibility(View.GONE);
						tv_upgrade_available_bonus.setVisibility(View.VISIBLE);
						tv_upgrade_limit.setVisibility(View.VISIBLE);
						tv_upgrade_upgradehelp.setVisibility(View.GONE);
						break;
					default:
						linearlayout_upgrade_spread.setVisibility(View.VISIBLE);
						linearlayout_upgrade_toupgrade.setVisibility(View.GONE);
						tv_upgrade_available_bonus.setVisibility(View.VISIBLE);
						tv_upgrade_limit.setVisibility(View.VISIBLE);
						tv_upgrade_upgradehelp.setVisibility(View.GONE);
						break;
					}

				}
			}
		};
		task.execute();
	}

	/**
	 * The body carries a single token pair.
	 */
	private List<HttpData> getSendInfoData() {
		List<HttpData> httpData = new ArrayList<HttpData>();
		
		
		HttpData httpData3 = new HttpData("token", LoginStatus.getToken());
		httpData.add(httpData3);
		
		return httpData;
	}
	
	@Override
	public void onClick(View v) {
		// The help text and the help icon open the same help screen.
		switch(v.getId()) {
			case R.id.tv_upgrade_upgradehelp:
			case R.id.iv_upgrade_help:
				startActivity(new Intent(UpgradeQuicklyManageActivity.this, HelpCenterCredit.class));
				break;
			case R.id.tv_upgrade_toupgrade:
				// The direct path needs both isGo (level -1 with is_expend 1) and allow_upgrade
				// true. Every other case posts the apply request first.
				if (isGo && allow_upgrade) { // 直接进入升级申请页
					Intent it = new Intent(UpgradeQuicklyManageActivity.this, UpgradeTyVipActivity.class);
					it.putExtra("recommendtel", recommendtel);
					startActivity(it);
					Log.e("cjw", "isGo == true;recommendtel==" +recommendtel);
				} else { // 先向服务器提交升级申请
					Log.e("cjw", "isGo == false");
					connect1();
				}
				break;
			// After opening the promotion screen, control falls into default, which only breaks.
			case R.id.tv_upgrade_tospread:
				startActivity(new Intent(UpgradeQuicklyManageActivity.this, MyPopularizeActivity.class));
			default:
				break;
		
		}
	}
	
	/**
	 * Posts an apply request to URL_APPLY in the background, carrying a fixed recommend value and
	 * the token. Only an error reply has a visible effect here.
	 */
	public void connect1() {
		AsyncTask<Void, Void, Object> task = new AsyncTask<Void, Void, Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Object doInBackground(Void... params) {
				HttpInterface httpInterface = new HttpInterface(getSendInfoData1(), ReqTypeID.ALL_BANKS_ID, HttpAllUrl.URL_APPLY);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object httpData) {
				super.onPostExecute(httpData);
				if (httpData != null) {
					ConsultAllData consultAllData = (ConsultAllData) httpData;
					//返回值中有ErrorCode字段,通过下面的方法可以获取该字段的值
					if(consultAllData.isErrorCode()) {
						boolean errorCode = consultAllData.isErrorCode();
						if (errorCode) {
							String errorMessage = consultAllData.getErrorMessage();
							Util.showToastShort(UpgradeQuicklyManageActivity.this, errorMessage);
							if(errorMessage.equals("请先完善个人资料") || errorMessage.equals("请先绑定电子邮箱")) {
								Util.showToastShort(UpgradeQuicklyManageActivity.this, errorMessage);
								dialog(errorMessage);
							} else if(errorMessage.equals("推荐人电话不能为空")) {
								Intent it = new Intent(UpgradeQuicklyManageActivity.this, UpgradeTyVipActivity.class);
								it.putExtra("recommendtel", recommendtel);
								startActivity(it);
							}
							return;
						}
					}
				}
			}
		};
		task.execute();
	}
	
	private List<HttpData> getSendInfoData1() {
		List<HttpData> httpData = new ArrayList<HttpData>();
		HttpData httpData1 = new HttpData("recommend", "cjw");
		httpData.add(httpData1);
		
		HttpData httpData3 = new HttpData("token", LoginStatus.getToken());
		httpData.add(httpData3);
		
		return httpData;
	}
	
	/**
	 * Confirm opens UserInfoActivity with isup set to true and dismisses the dialog; cancel only
	 * dismisses it.
	 */
	protected void dialog(String message) {
		//要先完善资料
		AlertDialog.Builder builder = new AlertDialog.Builder(UpgradeQuicklyManageActivity.this);
		builder.setMessage(message);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				Intent it = new Intent(UpgradeQuicklyManageActivity.this, UserInfoActivity.class);
				it.putExtra("isup", true);
				startActivity(it);
				dialogInterface.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Reports one row per element of data. Each row is the upgrade_manage_c_group_item layout
	 * inflated without a parent and returned unchanged when recycled, so element values are never
	 * drawn. getItem returns null and getItemId returns the position.
	 */
	class MyAdapter1 extends BaseAdapter {

		List<Integer> data;
		Context context;
		LayoutInflater inflater;

		public MyAdapter1(Context context, List<Integer> data) {
			super();
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.upgrade_manage_c_group_item, null);
			}
			return convertView;
		}

	}
	
	/**
	 * Same structure as MyAdapter1, but each row is the upgrade_manage_double_points_item layout.
	 */
	class MyAdapter extends BaseAdapter {

		List<Integer> data;
		Context context;
		LayoutInflater inflater;

		public MyAdapter(Context context, List<Integer> data) {
			super();
			this.data = data;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.upgrade_manage_double_points_item, null);
			}
			return convertView;
		}

	}
	
	/**
	 * Calling initUI here re-binds the views and listeners and starts another connect, so the
	 * level shown is refreshed whenever the activity resumes.
	 */
	@Override
	protected void onResume() {
		initUI();
		super.onResume();
	}
}
