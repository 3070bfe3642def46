/*
 * Shows a supplier's card for the id passed in the launching intent's "id" extra. onCreate reads
 * that id before initUI. initUI finds the views, hides the llRegister and ll1 sections, wires the
 * back button to finish(), and then calls connect(). connect() fetches the card off the main
 * thread, sending the token from MyApplication together with the id. A successful reply fills the
 * title, company, contact and phone views; an error shows a toast, and a null reply changes
 * nothing.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.SupplierCardData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商名片(申请供销分销商 未申请的供应商页面)
 * <p/>
 */
public class NoRegisterSupplierCardActivity extends Activity {
    private TextView Base_TextView_centre;
    private Context context;
    private ImageView ivPic;
    private TextView tvUsername;
    private TextView tvNickname;
    private TextView tvCompanyName;
    private TextView tvBrand;
    private TextView tvContact;
    private TextView tvTel;
    private TextView tvEmail;
    private TextView tvCreated;
    private LinearLayout llRegister;
    private LinearLayout ll1;
    private TextView tv_rec_user_tel_number;
    private Button Base_Button_left;
    /**
     * Read once in onCreate and sent as the id parameter with the card request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.suppliers_card_activity);
        super.onCreate(savedInstanceState);

        // Read before initUI, so the request that initUI starts finds the field already set.
        id = getIntent().getStringExtra("id");


        //加入管理
        ActivityStackControlUtil.add(this);
        this.context = this;
        initUI();
    }


    public void initUI() {
        Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);
        Base_Button_left = (Button) findViewById(R.id.Base_Button_left);
        Base_Button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llRegister = (LinearLayout) findViewById(R.id.llRegister);
        // Both sections stay hidden on this screen whatever the reply contains.
        llRegister.setVisibility(View.GONE);
        ivPic = (ImageView) findViewById(R.id.ivPic);
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvBrand = (TextView) findViewById(R.id.tvBrand);
        tvContact = (TextView) findViewById(R.id.tvContact);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll1.setVisibility(View.GONE);
        tvTel = (TextView) findViewById(R.id.tvTel);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tv_rec_user_tel_number = (TextView) findViewById(R.id.tv_rec_user_tel_number);
        tvCreated = (TextView) findViewById(R.id.tvCreated);

        connect();
    }

    /**
     * Uses StartSend, unlike the StartSentForGet calls that the wallet screen makes. Only four
     * views are filled from the reply, with the username going into the title bar; every other
     * view keeps the text it has in the layout.
     */
    public void connect() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.TG_SUPPLIER_CARD,
                        HttpAllUrl.URL_NOREG_SUPPLIER_CARD);
                return httpInterface.StartSend();

            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    SupplierCardData datas = (SupplierCardData) result;
                    if (!datas.isError()) {
                        Base_TextView_centre.setText(datas.getUsername());
                        tvCompanyName.setText(datas.getCompany_name());
                        tvContact.setText(datas.getContact_person());
                        tvTel.setText(datas.getContact_phone());

                    } else if (datas.isError()) {
                        String errorMessage = datas.getMsg();
                        // The toast puts a fixed failure text in front of the server's message.
                        Util.showToastShort(context, "获取信息失败！" + errorMessage);
                    }
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 得到 发送的token.
     */
    private List<HttpData> getSendData() {
        // Holds two entries in this order: the token first, then the supplier id.
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData keys = new HttpData("token", MyApplication.getInstance().getToken());
        httpDatas.add(keys);
        HttpData key4 = new HttpData("id", id);
        httpDatas.add(key4);
        return httpDatas;
    }
}
