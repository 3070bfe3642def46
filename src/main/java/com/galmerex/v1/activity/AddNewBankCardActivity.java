/*
 * Screen for adding a bank card. The bank list comes from the shared AllBankList, the region comes
 * from RegionSelectActivity through onActivityResult, and the card number and holder come from
 * text fields. onClick checks that all four are present before calling connect, which collects the
 * form on the main thread and posts it to the add-bank URL in an AsyncTask. When error is "false"
 * the screen finishes, first opening MyBankCardsActivity in choice mode if it was started with
 * ischoice.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.db.entity.AllBankList;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.http.datatype.GouWuCheAddAllData;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡：选银行(钱包页存下的可选银行)、填卡号、持卡人、选开户地区，提交到 addbank。
 * 钱包的提现检查发现没有卡时带 ischoice 进来，添加成功后接着去选卡提现。
 */
public class AddNewBankCardActivity extends BaseActivity implements View.OnClickListener {
    private Spinner sp_bank;
    private EditText et_card_num, et_card_holder;
    private TextView tv_region;
    /**
     * Same entries in the same order as the spinner, so getSendData can index it by the spinner
     * position.
     */
    private List<ConsultAllData.ConsultContentDataBank> banks;
    /**
     * All three are set together from the region result; onClick treats a null countyId as no
     * region chosen.
     */
    private String provinceId, cityId, countyId;
    /**
     * From the ischoice extra; when true, a successful add goes on to the card list in choice
     * mode.
     */
    private boolean isChoice;
    /** 退款提现为 false，分红和分享分红提现为 true */
    private boolean isFenhongTX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because the v1 base class calls initLayout from
        // its onCreate, and initUI looks up views in this layout.
        setContentView(R.layout.add_new_bank_card_activity);
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        isChoice = getIntent().getBooleanExtra("ischoice", false);
        // Defaults to true, so when neither extra is present a success forwards withdrawal type 1.
        isFenhongTX = getIntent().getBooleanExtra("isFenhongTX", true);
    }

    @Override
    public void initLayout() {
        initUI();
    }

    @Override
    public void initUI() {
        // Read once while the screen is built; if setBankList is called later with a new list,
        // this screen keeps the old reference.
        banks = AllBankList.getBank().getBankList();
        List<String> bankNames = new ArrayList<String>();
        // 钱包页还没取到可选银行时列表为空，提交时提示信息不完整
        if (banks != null) {
            for (ConsultAllData.ConsultContentDataBank bank : banks) {
                bankNames.add(bank.getBankName());
            }
        }
        // An empty bankNames leaves the spinner with no selected item, which onClick reports as
        // incomplete information.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, bankNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_bank = (Spinner) findViewById(R.id.sp_bank);
        sp_bank.setAdapter(adapter);
        et_card_num = (EditText) findViewById(R.id.et_card_num);
        et_card_holder = (EditText) findViewById(R.id.et_card_holder);
        tv_region = (TextView) findViewById(R.id.tv_region);
        tv_region.setOnClickListener(this);
        findViewById(R.id.btn_add_bank_card).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only tv_region and the add button use this listener, so every other click here comes
        // from the add button.
        if (v.getId() == R.id.tv_region) {
            // Request code 0 is never checked on return; onActivityResult acts on result code 20
            // alone.
            startActivityForResult(new Intent(this, RegionSelectActivity.class), 0);
        } else if (sp_bank.getSelectedItem() == null || countyId == null
                || TextUtils.isEmpty(et_card_num.getText()) || TextUtils.isEmpty(et_card_holder.getText())) {
            ToastUtil.showTextShort(this, "请填写完整的银行卡信息");
        } else {
            connect();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 地区选择页以结果码 20 交回省、市、区
        if (resultCode == 20) {
            provinceId = data.getStringExtra("provinceId");
            cityId = data.getStringExtra("cityId");
            countyId = data.getStringExtra("countyId");
            // Shows the three names separated by single spaces, for example "A B C" for province
            // A, city B and county C.
            tv_region.setText(data.getStringExtra("province") + " " + data.getStringExtra("city") + " "
                    + data.getStringExtra("county"));
        }
    }

    @Override
    public void connect() {
        // 参数在主线程读好，后台只发请求
        final List<HttpData> httpDatas = getSendData();
        // onPostExecute runs on the main thread, so it can show Toasts and start activities
        // directly.
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(httpDatas, ReqTypeID.BANK_CARD_ADD_ID,
                        HttpAllUrl.URL_ADD_BANKS);
                // The result is cast to GouWuCheAddAllData in onPostExecute; a null result shows
                // nothing and the screen stays open.
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result != null) {
                    GouWuCheAddAllData data = (GouWuCheAddAllData) result;
                    // Success is the text "false"; any other value shows the server's msg and
                    // keeps the form for another try.
                    if (data.getError().equals("false")) {
                        ToastUtil.showTextShort(AddNewBankCardActivity.this, "添加成功");
                        if (isChoice) {
                            Intent intent = new Intent(AddNewBankCardActivity.this, MyBankCardsActivity.class);
                            intent.putExtra("ischoice", true);
                            // 钱包交来的提现种类：1 分红提现，2 退款提现，4 分享分红提现
                            intent.putExtra("tiXian_type", getIntent().getIntExtra("tiXian_type", isFenhongTX ? 1 : 2));
                            startActivity(intent);
                        }
                        // 从银行卡列表进来时，列表在 onResume 里重新加载
                        finish();
                    } else {
                        ToastUtil.showTextShort(AddNewBankCardActivity.this, data.getMsg());
                    }
                }
            }
        };
        // Takes no parameters because the form values were already captured in httpDatas before
        // the task started.
        asyncTask.execute();
    }

    /** 键名同银行卡列表的字段：银行卡列表把 address 当银行名称显示 */
    private List<HttpData> getSendData() {
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        httpDatas.add(new HttpData("token", LoginStatus.getToken()));
        // Depends on the spinner order matching banks; onClick has already made sure an item is
        // selected.
        ConsultAllData.ConsultContentDataBank bank = banks.get(sp_bank.getSelectedItemPosition());
        // cardtype carries the bank id, while address below carries the bank name.
        httpDatas.add(new HttpData("cardtype", bank.getBankId()));
        httpDatas.add(new HttpData("card", et_card_num.getText().toString()));
        httpDatas.add(new HttpData("name", et_card_holder.getText().toString()));
        httpDatas.add(new HttpData("address", bank.getBankName()));
        // province and city are set in the same step as countyId, which is the only one onClick
        // checks.
        httpDatas.add(new HttpData("province", provinceId));
        httpDatas.add(new HttpData("city", cityId));
        httpDatas.add(new HttpData("district", countyId));
        return httpDatas;
    }
}
