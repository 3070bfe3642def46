/*
 * Edits the signed-in user's profile. onCreate fetches the current record, and the callback posts
 * it to mHandler as MSG_INIT_USER_INFO, which prefills the form; MSG_LOAD_USER_INFO_FAIL toasts
 * and closes instead. The region comes from LocSelectActivity, the birthday from a date dialog,
 * and the sex from the radio group's listener into mSex. Save copies the views into fields and
 * normalizes them with nullToValid. connect then posts the form on a background thread, and the
 * result returns as MSG_COMMIT_USER_INFO, which closes the screen on success.
 */
package com.galmerex.activity.mine;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.LocSelectActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.PerInfoRequest;
import com.galmerex.network.model.mine.PerInfoResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.GouWuCheAddAllData;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class UserInfoEditActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Matched in onActivityResult to recognise the region picker's reply.
	 */
	private static final int LOC_REQUEST_CODE = 0x220;

	private static final int MSG_INIT_USER_INFO = 0X210;
	private static final int MSG_COMMIT_USER_INFO = 0X211;
	private static final int MSG_LOAD_USER_INFO_FAIL = 0X212;

	private EditText mEtName;
	private EditText mEtNickname;
	private EditText mEtID;
	private EditText mEtAddr;

	private TextView mTvBir;

	private RadioGroup mRgSex;
	private RadioButton mRbMale;
	private RadioButton mRbFemale;

	private TextView mTvRegion;
	private Button mBtnSaved;

	private String mName;
	private String mNickname;
	private String mID;
	/**
	 * Set only by the radio listener, which also fires when the prefill calls setChecked, so it is
	 * filled even if the user never taps.
	 */
	private String mSex;
	private String mProv;
	/**
	 * The ids, not the names, are what getSendData sends; the names are only for display.
	 */
	private String mProvId;
	private String mCity;
	private String mCityId;
	private String mDistrict;
	private String mDistrictId;
	private String mAddr;
	private String mBir;

	private Date mDate;
	private Calendar mCalendar;
	private Dialog mDateDialog;
	private SimpleDateFormat sdf;

	/**
	 * Unlike the read-only screen, the record travels as the message's obj, so the handler needs
	 * no shared field.
	 */
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

		@Override
		public void onRequestSuccess(String retMsg) {
			Gson gson = new Gson();
			PerInfoResponse piResponse = gson.fromJson(retMsg,
					PerInfoResponse.class);
			PerInfoResponse.PerInfo perInfo = piResponse.getMsg();
			Message.obtain(mHandler, MSG_INIT_USER_INFO, perInfo)
					.sendToTarget();
		}

		@Override
		public void onRequestFail(String retMsg) {
			DebugLog.d("DebugLog", "UserInfoEdit:onRequestFail ***** ");
			// 资料没取到，不能让空表单覆盖已有资料
			Message.obtain(mHandler, MSG_LOAD_USER_INFO_FAIL, retMsg).sendToTarget();
		}
	};

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// A null payload, such as a reply with no msg or a null send result, is ignored and
			// the form stays as it is.
			if (msg.obj != null) {
				switch (msg.what) {
				case MSG_INIT_USER_INFO: {
					PerInfoResponse.PerInfo perInfo = (PerInfoResponse.PerInfo) msg.obj;
					mName = perInfo.getRealname();
					// the real name can only be entered while it is still empty
					if (TextUtils.isEmpty(mName)) {
						mEtName.setFocusable(true);
						mEtName.setFocusableInTouchMode(true);
						mEtName.requestFocus();
					} else {
						mEtName.setFocusable(false);
						mEtName.setFocusableInTouchMode(false);
						mEtName.setText(mName);
					}
					mEtNickname.setText(perInfo.getNickname());
					// Example: sex "1" checks male, and the listener sets mSex to "1"; null or any
					// other value checks female, giving "0".
					if (perInfo.getSex() != null) {
						if (perInfo.getSex().equals("1")) {
							mRbMale.setChecked(true);
						} else {
							mRbFemale.setChecked(true);
						}
					} else {
						mRbFemale.setChecked(true);
					}
					mProv = perInfo.getProvince_name();
					mCity = perInfo.getCity_name();
					mDistrict = perInfo.getDistrict_name();
					mProvId = perInfo.getProvince();
					mCityId = perInfo.getCity();
					mDistrictId = perInfo.getDistrict();
					// Normalizes only the display names before concatenation; the three ids are
					// sent as received.
					nullToValid();
					mTvRegion.setText(mProv + mCity + mDistrict);
					mEtAddr.setText(perInfo.getAddress());
					mID = perInfo.getIdentity();
					// the ID number can only be entered while it is still empty
					if (TextUtils.isEmpty(mID)) {
						mEtID.setFocusable(true);
						mEtID.setFocusableInTouchMode(true);
						mEtID.requestFocus();
					} else {
						mEtID.setFocusable(false);
						mEtID.setFocusableInTouchMode(false);
						mEtID.setText(mID);
					}
					mTvBir.setText(perInfo.getBirthday());
					break;
				}
				case MSG_COMMIT_USER_INFO: {
					GouWuCheAddAllData data = (GouWuCheAddAllData) msg.obj;
					// The server reports success with the string "false" in its error field; any
					// other value shows its msg after the failure text.
					if (data.getError().equals("false")) {
						ToastUtil.showTextShort(UserInfoEditActivity.this,
								"信息保存成功");
						finish();
						break;
					}
					ToastUtil.showTextShort(UserInfoEditActivity.this,
							"信息保存失败!" + data.getMsg());
					break;
				}
				case MSG_LOAD_USER_INFO_FAIL:
					ToastUtil.showTextShort(UserInfoEditActivity.this,
							R.string.toast_response_error);
					finish();
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_edit);
		initView();
		// Fetched once per creation, so the form is not refreshed on resume.
		RequestManager.execute(new RequestEE(
				new PerInfoRequest(LoginStatus.getToken()), rCallback));
	}

	private void initView() {
		((TextView) findViewById(R.id.tv_header_title)).setText(getResources()
				.getString(R.string.bianji_mine));
		findViewById(R.id.header_back_icon).setOnClickListener(this);

		mEtName = (EditText) findViewById(R.id.et_user_info_edit_name);
		mEtNickname = (EditText) findViewById(R.id.et_user_info_edit_nickname);
		mEtID = (EditText) findViewById(R.id.et_user_info_edit_id);
		mEtAddr = (EditText) findViewById(R.id.et_user_info_edit_addr);

		mTvBir = (TextView) findViewById(R.id.tv_user_info_edit_bir);
		mTvBir.setOnClickListener(new BirClickListener());

		mRgSex = (RadioGroup) findViewById(R.id.rg_user_info_edit_sex);
		mRgSex.setOnCheckedChangeListener(new OnCheckedChangedListener());
		mRbMale = (RadioButton) findViewById(R.id.rb_user_info_edit_male);
		mRbFemale = (RadioButton) findViewById(R.id.rb_user_info_edit_female);
		mBtnSaved = (Button) findViewById(R.id.btn_user_info_edit_saved);
		mBtnSaved.setOnClickListener(this);

		mTvRegion = (TextView) findViewById(R.id.tv_user_info_edit_region);
		mTvRegion.setOnClickListener(this);

	}

	private class BirClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDatePickerDialog();
		}
	}

	/**
	 * The dialog opens at today's date, not the stored birthday; mCalendar is kept so onDateSet
	 * can write the picked date into it.
	 */
	private void showDatePickerDialog() {
		mCalendar = Calendar.getInstance();
		mDate = new Date();
		mCalendar.setTime(mDate);
		int year = mCalendar.get(Calendar.YEAR);
		int month = mCalendar.get(Calendar.MONTH);
		int day = mCalendar.get(Calendar.DAY_OF_MONTH);
		mDateDialog = new DatePickerDialog(this, 0,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						UserInfoEditActivity.this.mCalendar.set(
								Calendar.YEAR, year);
						UserInfoEditActivity.this.mCalendar.set(
								Calendar.MONTH, monthOfYear);
						UserInfoEditActivity.this.mCalendar.set(
								Calendar.DAY_OF_MONTH, dayOfMonth);
						updateDate();
					}
				}, year, month, day);
		mDateDialog.show();
	}

	private void updateDate() {
		// Picker months are 0-based like Calendar.MONTH, so they pass straight through; picking 7
		// March 1990 gives month 2 and the text "1990-03-07".
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		mTvBir.setText(sdf.format(mCalendar.getTime()));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.tv_user_info_edit_region:
			Intent intent = new Intent(UserInfoEditActivity.this,
					LocSelectActivity.class);
			startActivityForResult(intent, LOC_REQUEST_CODE);
			break;
		case R.id.btn_user_info_edit_saved:
			// The birthday is read back from the text view, so the prefilled value is sent
			// unchanged unless a new date was picked.
			mBir = mTvBir.getText().toString();
			mName = mEtName.getText().toString();
			mNickname = mEtNickname.getText().toString();
			mID = mEtID.getText().toString();
			mAddr = mEtAddr.getText().toString();

			nullToValid();
			connect();

			break;

		default:
			break;
		}
	}

	/**
	 * Replaces null or empty values with ""; the region ids are not covered and can stay null.
	 */
	private void nullToValid() {
		if (TextUtils.isEmpty(mName)) {
			mName = "";
		}
		if (TextUtils.isEmpty(mNickname)) {
			mNickname = "";
		}
		if (TextUtils.isEmpty(mID)) {
			mID = "";
		}
		if (TextUtils.isEmpty(mSex)) {
			mSex = "";
		}
		if (TextUtils.isEmpty(mAddr)) {
			mAddr = "";
		}
		if (TextUtils.isEmpty(mProv)) {
			mProv = "";
		}
		if (TextUtils.isEmpty(mCity)) {
			mCity = "";
		}
		if (TextUtils.isEmpty(mDistrict)) {
			mDistrict = "";
		}
		if (TextUtils.isEmpty(mBir)) {
			mBir = "";
		}
	}

	private void connect() {
		// The request runs on its own thread, and its result is passed back through mHandler so
		// the toast and finish happen on the handler's thread.
		new Thread() {
			public void run() {
				HttpInterface httpInterface = new HttpInterface(getSendData(),
						ReqTypeID.BANK_CARD_ADD_ID,
						HttpAllUrl.URL_PERSON_MESSAGE);
				Message.obtain(mHandler, MSG_COMMIT_USER_INFO,
						httpInterface.StartSend()).sendToTarget();
			}
		}.start();
	}

	/**
	 * Sends the token plus nine profile fields; province, city and district carry ids, not names.
	 */
	private List<HttpData> getSendData() {
		List<HttpData> datas = new ArrayList<HttpData>();

		HttpData key0 = new HttpData("token", LoginStatus.getToken());
		datas.add(key0);
		HttpData key1 = new HttpData("realname", mName);
		datas.add(key1);
		HttpData key2 = new HttpData("identity", mID);
		datas.add(key2);
		HttpData key3 = new HttpData("sex", mSex);
		datas.add(key3);
		HttpData key4 = new HttpData("province", mProvId);
		datas.add(key4);
		HttpData key5 = new HttpData("city", mCityId);
		datas.add(key5);
		HttpData key6 = new HttpData("district", mDistrictId);
		datas.add(key6);
		HttpData key7 = new HttpData("address", mAddr);
		datas.add(key7);
		HttpData key8 = new HttpData("birthday", mBir);
		datas.add(key8);
		HttpData key9 = new HttpData("nickname",mNickname);
		datas.add(key9);
		return datas;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// LocSelectActivity leaves its selection in LocProtol's static fields, which are read here
		// only when our request code comes back with RESULT_OK.
		if (resultCode == RESULT_OK && requestCode == LOC_REQUEST_CODE) {
			mTvRegion.setText(LocProtol.getDeliLoc());
			mProvId = LocProtol.mPid.id;
			mCityId = LocProtol.mCid.id;
			mDistrictId = LocProtol.mZid.id;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class OnCheckedChangedListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Any other checked id leaves mSex unchanged.
			if (checkedId == R.id.rb_user_info_edit_male) {
				mSex = "1";
			} else if (checkedId == R.id.rb_user_info_edit_female) {
				mSex = "0";
			}
		}
	}
}
