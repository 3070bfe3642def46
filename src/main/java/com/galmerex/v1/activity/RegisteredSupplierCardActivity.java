/*
 * Shows the details of one supplier, identified by the "id" string passed in the starting intent.
 * onCreate reads that id and calls initUI. initUI binds the views and then calls connect right
 * away, so the request starts as soon as the screen opens. getSendData sends the token and the id.
 * On success, onPostExecute fills the title and the text views from a SupplierCardData reply; on
 * error, it shows a toast.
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
import com.galmerex.v1.util.MyLog;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询供应商详情
 */


public class RegisteredSupplierCardActivity extends Activity {
    private LinearLayout llRegister;
    private ImageView ivPic;
    private TextView tvUsername;
    private TextView tvNickname;
    private TextView tvCompanyName;
    private TextView tvBrand;
    private TextView tvContact;
    private LinearLayout ll1;
    private TextView tvTel;
    private TextView tvEmail;
    private TextView tvCreated;
    private TextView tv_rec_user_tel_number;
    private Button Base_Button_left;
    private TextView Base_TextView_centre;
    private Context context;
    /**
     * The id is read in onCreate before initUI runs, because initUI calls connect, whose request
     * reads this value. getStringExtra returns null when the extra is missing.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.suppliers_card_activity);
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        ActivityStackControlUtil.add(this);
        context = this;
        initUI();
    }




    public  void initUI(){
        Base_TextView_centre = (TextView) findViewById(R.id.Base_TextView_centre);
        Base_Button_left = (Button) findViewById(R.id.Base_Button_left);
        // The left title-bar button simply finishes the activity.
        Base_Button_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        llRegister = (LinearLayout) findViewById(R.id.llRegister);
        ivPic = (ImageView) findViewById(R.id.ivPic);
        tvUsername = (TextView) findViewById(R.id.tvUsername);
        tvNickname = (TextView) findViewById(R.id.tvNickname);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tvBrand = (TextView) findViewById(R.id.tvBrand);
        tvContact = (TextView) findViewById(R.id.tvContact);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        tvTel = (TextView) findViewById(R.id.tvTel);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tv_rec_user_tel_number = (TextView) findViewById(R.id.tv_rec_user_tel_number);
        tvCreated = (TextView) findViewById(R.id.tvCreated);
        // The connect call comes after all findViewById calls, because onPostExecute writes into
        // these views.
        connect();
    }

    public void connect() {
        AsyncTask<Void, Void, Object> asytask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // The reply is cast to SupplierCardData in onPostExecute, so this request type
                // must produce that class.
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.TG_SUPPLIER_CARD,
                        HttpAllUrl.URL_SUPPLIER_CARD);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                // A null result is ignored, and the screen keeps its empty views with no message.
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    SupplierCardData datas = (SupplierCardData) result;
                    if (datas.isError() == false) {
                        // The username fills both the title bar and its own field.
                        Base_TextView_centre.setText(datas.getUsername());
                        tvUsername.setText(datas.getUsername());
                        tvNickname.setText(datas.getNikename());
                        tvCompanyName.setText(datas.getCompany_name());
                        // The brand list is read without a null check, so the reply must carry a
                        // list. Each brand is followed by a space, so ["A", "B"] becomes "A B "
                        // and an empty list becomes "".
                        ArrayList<String> brands = datas.getBrand();
                        String brandText = "";
                        MyLog.e("sdfsdf_size",brands.size());
                        for(int i = 0 ; i< brands.size() ;i++){
                            MyLog.e("sdfsdf",brands.get(i));
                            brandText += brands.get(i) + " ";
                        }
                        tvBrand.setText(brandText);
                        tvContact.setText(datas.getContact());
                        tvTel.setText(datas.getTel());
                        tvEmail.setText(datas.getEmail());
                        // The recommend value is shown in the tv_rec_user_tel_number view.
                        tv_rec_user_tel_number.setText(datas.getRecommend());
                        tvCreated.setText(datas.getCreated());

                    } else if (datas.isError() == true) {
                        String errorMessage = datas.getMsg();
                        // The toast puts a "failed to get info" prefix in front of the server's
                        // message.
                        Util.showToastShort(context, "获取信息失败！"+ errorMessage);
                    }
                }
            }
        };
        asytask.execute();
    }

    /**
     * Sends two parameters, the token from the application instance and the supplier id from the
     * intent.
     */
    private List<HttpData> getSendData() {
        List<HttpData> list = new ArrayList<HttpData>();

        HttpData data1 = new HttpData("token", MyApplication.getInstance().getToken());
        list.add(data1);

        HttpData data4 = new HttpData("id", id);
        list.add(data4);

        return list;

    }
}
