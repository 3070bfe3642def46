/*
 * Collects a supplier's company and contact details and posts them to the add-supplier URL.
 * onCreate binds the form through initUI, and only the save button's listener calls connect. The
 * listener copies the field text into the shared String fields in a fixed order and stops at the
 * first empty required value. Because connect's background task builds its request through
 * getSendData from those same fields, they must be filled before connect runs. The reply either
 * closes the screen or shows a toast.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.GouWuCheDeleteAllData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加供应商
 */
public class RecNewSupplierActivity extends BaseActivity {
    private EditText company_editText;
    private EditText company_address;
    private EditText nameText;
    private EditText etTelText;
    private EditText etPhoneText;
    private Button save_btn;
    /**
     * These fields are filled in SaveClickListener.onClick and read by getSendData on the
     * background thread, so they hold whatever the last click copied.
     */
    String name,phone,tel,address,companyName,compayInfo;
    private Context context;
    private EditText etCompayInfo;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.rec_newsupplier_activity);
        super.onCreate(savedInstanceState);
        //将此activity添加到管理集合里
        ActivityStackControlUtil.add(this);
        context = this;
        sp = getSharedPreferences("loginstate", MODE_PRIVATE);
        initUI();
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initUI() {

        company_editText = (EditText) findViewById(R.id.et_company_name);
        company_address = (EditText) findViewById(R.id.et_company_address);
        nameText = (EditText) findViewById(R.id.et_contact_name);
        etTelText = (EditText) findViewById(R.id.et_contact_tel_number);
        etPhoneText = (EditText) findViewById(R.id.et_contact_phone_number);
        etCompayInfo = (EditText) findViewById(R.id.et_company_info);
        save_btn = (Button) findViewById(R.id.btn_save_supplier);
        // The save listener is the only place in this class that starts the network request.
        save_btn.setOnClickListener(new SaveClickListener());
    }

    @Override
    public void connect() {
        // Each call creates a new task, because an AsyncTask instance can be executed only once;
        // doInBackground runs off the UI thread and onPostExecute runs back on it.
        AsyncTask<Void, Void, Object> asytask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // The reply is cast below to GouWuCheDeleteAllData, so whatever StartSend returns
                // for this request type must be that class or the cast throws.
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.GOUWU_DELETE,
                        HttpAllUrl.URL_ADD_SUPPLIER);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    GouWuCheDeleteAllData data = (GouWuCheDeleteAllData) result;
                    // The error flag is compared as a string: "false" shows the saved toast and
                    // closes the screen, "true" shows the server's message, and any other string
                    // leaves the screen unchanged with no toast.
                    if (data.getError().equals("false")) {
                        Util.showToastShort(context, "留言推荐已保存！");
                        finish();

                    } else if (data.getError().equals("true")) {
                        String errorMessage = data.getMsg();
                        Log.d("cjw", "错误信息:" + errorMessage);
                        Util.showToastShort(context, errorMessage);
                    }
                } else {
                    // A null result from StartSend shows a "no data" toast and keeps the form open
                    // for another try.
                    Util.showToastShort(context, "没有数据");
                }
            }
        };
        asytask.execute();
    }

    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Checks run in order: company name, address, contact name, then both phone fields.
            // For example, with a company name filled and an empty address, the address toast
            // appears and the contact name is never read.
            companyName = company_editText.getText().toString();
            if (companyName != null && !companyName.equals("")) {
                address = company_address.getText().toString();
                if(address != null && !address.equals("")) {
                    name =  nameText.getText().toString();
                    if(TextUtils.isEmpty(name)){
                        Util.showToastShort(RecNewSupplierActivity.this,"联系人姓名不能为空！");
                    }else{
                        tel = etTelText.getText().toString();
                        phone = etPhoneText.getText().toString();
                        // Company info is optional and is sent even when it is an empty string.
                        compayInfo = etCompayInfo.getText().toString();
                        // Both the phone and the tel fields must be non-empty. If either one is
                        // blank, a single "contact details cannot be empty" toast is shown.
                        if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(tel)) {
                            connect();
                        }else{
                            Util.showToastShort(RecNewSupplierActivity.this,"联系方式不能为空！");
                        }
                    }
                }else{
                    Util.showToastShort(RecNewSupplierActivity.this,"公司地址不能为空！");
                }
            }else{
                Util.showToastShort(RecNewSupplierActivity.this,"公司名不能为空！");
            }

        }
    }



    /**
     * Builds the parameters in this order: token, contact_person, contact_phone, contact_tel,
     * company_name, company_address, company_info. The token comes from the application instance,
     * and the other values come from the fields set in onClick.
     */
    protected List<HttpData> getSendData() {
        List<HttpData> list = new ArrayList<HttpData>();

        HttpData data1 = new HttpData("token", MyApplication.getInstance().getToken());
        list.add(data1);

        HttpData data2 = new HttpData("contact_person", name);
        list.add(data2);

        HttpData data3 = new HttpData("contact_phone", phone);
        list.add(data3);

        HttpData data6 = new HttpData("contact_tel", tel);
        list.add(data6);

        HttpData data4 = new HttpData("company_name", companyName);
        list.add(data4);

        HttpData data5 = new HttpData("company_address", address);
        list.add(data5);

        HttpData data7 = new HttpData("company_info", compayInfo);
        list.add(data7);

        return list;
    }
}
