/*
 * Edits a shipping address in a form that starts empty for a new address, or filled from a
 * serialized "Address" extra when editing. The region comes back from LocSelectActivity through
 * LocProtol's static fields and is kept as province, city and district ids. Saving checks the
 * required fields and sends one AddNewAddressRequest, whose constructor depends on whether an id
 * is present. On success it finishes with RESULT_OK; on failure it stays open and shows the
 * server's message.
 */
package com.galmerex.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.LocSelectActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.AddNewAddressRequest;
import com.galmerex.network.model.order.GetAddressListResponse;
import com.galmerex.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增收货地址；带 "Address" 时编辑该地址。地区从本地地区表选择（LocSelectActivity），
 * 保存成功后以 RESULT_OK 返回
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code for the region picker, matched in onActivityResult.
	 */
	private static final int LOC_REQUEST_CODE = 0x221;

	private EditText mEtName, mEtTel, mEtAddress, mEtZip;
	private TextView mTvRegion;
	/** 编辑时的地址编号，新增时为 null */
	private String mId;
	/**
	 * The ids that save sends; the region text view shows only names. They are set from the edited
	 * address or from the picker.
	 */
	private String mProvId, mCityId, mDistrictId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_address);
		mEtName = (EditText) findViewById(R.id.et_add_address_name);
		mEtTel = (EditText) findViewById(R.id.et_add_address_tel);
		mEtAddress = (EditText) findViewById(R.id.et_add_address_detail);
		mEtZip = (EditText) findViewById(R.id.et_add_address_zip);
		mTvRegion = (TextView) findViewById(R.id.tv_add_address_region);
		mTvRegion.setOnClickListener(this);
		findViewById(R.id.btn_add_address_save).setOnClickListener(this);
		findViewById(R.id.header_back_icon).setOnClickListener(this);

		// A missing extra means new-address mode; both the title and the null mId follow from it.
		GetAddressListResponse.Address add = (GetAddressListResponse.Address) getIntent()
				.getSerializableExtra("Address");
		TextView tvTitle = (TextView) findViewById(R.id.tv_header_title);
		if (add == null) {
			tvTitle.setText(R.string.xinzengdizhi_order);
		} else {
			tvTitle.setText(R.string.bianjidizhi_order);
			// Keeping the id makes save use the edit form of the request.
			mId = add.getId();
			mProvId = add.getProvince();
			mCityId = add.getCity();
			mDistrictId = add.getDistrict();
			mEtName.setText(add.getName());
			mEtTel.setText(add.getTel());
			mEtAddress.setText(add.getAddress());
			mEtZip.setText(add.getZip());
			mTvRegion.setText(add.getProvince_name() + " " + add.getCity_name() + " " + add.getDistrict_name());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_back_icon:
			finish();
			break;
		case R.id.tv_add_address_region:
			startActivityForResult(new Intent(this, LocSelectActivity.class), LOC_REQUEST_CODE);
			break;
		case R.id.btn_add_address_save:
			save();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 地区选择的结果在 LocProtol 的静态字段中
		if (resultCode == RESULT_OK && requestCode == LOC_REQUEST_CODE) {
			mTvRegion.setText(LocProtol.getDeliLoc());
			mProvId = LocProtol.mPid.id;
			mCityId = LocProtol.mCid.id;
			mDistrictId = LocProtol.mZid.id;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void save() {
		String name = mEtName.getText().toString().trim();
		String tel = mEtTel.getText().toString().trim();
		String address = mEtAddress.getText().toString().trim();
		// Name, phone, street and a region are required. The region is checked through mProvId
		// only, and the zip code may be empty.
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel) || TextUtils.isEmpty(address)
				|| mProvId == null) {
			ToastUtil.showTextShort(this, R.string.dizhibuquan_order);
			return;
		}
		String zip = mEtZip.getText().toString().trim();
		// The constructor that takes mId is used when editing; without an id a new address is
		// created.
		AddNewAddressRequest request = mId == null
				? new AddNewAddressRequest(LoginStatus.getToken(), name, mProvId, mCityId, mDistrictId, address, tel, zip)
				: new AddNewAddressRequest(LoginStatus.getToken(), mId, name, mProvId, mCityId, mDistrictId, address, tel, zip);
		RequestManager.execute(new RequestEE(request, new RequestEE.RequestCallback() {

			@Override
			public void onRequestSuccess(String retMsg) {
				// Callbacks arrive from the request layer, so the toast, the result and finish are
				// moved to the main thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.showTextShort(AddAddressActivity.this, R.string.baocunchenggong_order);
						setResult(RESULT_OK);
						finish();
					}
				});
			}

			@Override
			public void onRequestFail(final String retMsg) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Shows the "msg" field when the reply is JSON that has it; otherwise it
						// shows the raw reply text.
						try {
							ToastUtil.showTextShort(AddAddressActivity.this, new JSONObject(retMsg).getString("msg"));
						} catch (JSONException e) {
							ToastUtil.showTextShort(AddAddressActivity.this, retMsg);
						}
					}
				});
			}
		}));
	}
}
