/*
 * Shows the signed-in user's wallet totals and sends each wallet action to its own screen.
 * onCreate builds the views through initUI, which also starts the wallet request in connect(). It
 * then starts connectBank() to cache the list of selectable banks. Both tasks run off the main
 * thread and apply their results in onPostExecute, which cannot run before initUI has finished
 * assigning the views. The withdrawal buttons set tiXian_type and isTuiKuan, then call checkTx(),
 * which reads those fields when its reply arrives to choose the next screen. Every request sends
 * only the login token.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.mine.AccountSecurity;
import com.galmerex.activity.mine.UserInfoActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.db.entity.AllBankList;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.http.datatype.MywalletDetailData;
import com.galmerex.v1.http.datatype.TXCheckData;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 * <p/>
 */
public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the activity itself so the async callbacks can build toasts and intents from it.
     */
    private Context context;
    private TextView tv_all_cash, tv_success_money, tv_current_balance, tv_freeze_balance, tv_can_cash;
    private TextView tv_history_refund;
    private TextView tv_has_been_put_refund;
    private TextView tv_can_provide_refund;

    /**
     * Holds the last wallet reply; each connect() result replaces it, even when the reply reports
     * an error.
     */
    private MywalletDetailData datas;

    private LinearLayout lishituikuan, TXzhuiZong, TXpass;
    /**
     * Set only by connectBank's callback; its bank list is copied into the AllBankList singleton.
     */
    private ConsultAllData bankData;

    private TextView fenhongTX, tuikuanTX, mTvPreTaxBonus;

    //基本信息
    private LinearLayout layout_oshop_bonus;
    private TextView tv_his_oshop_bonus;
    private TextView tv_had_oshop_bonus, tv_can_oshop_bonus, tv_withDraw_oshop_bonus;

    //提现种类
    private int tiXian_type;

    /**
     * Together with tiXian_type (1, 2 or 4, depending on the button), records which withdrawal
     * button started the current checkTx. Both fields are read only when the reply arrives, so a
     * second tap before then changes what the first reply uses.
     */
    private boolean isTuiKuan;

    private LinearLayout ll_skip_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mywallet_activity);
        super.onCreate(savedInstanceState);
        //加入管理
        ActivityStackControlUtil.add(this);
        this.context = this;
        initUI();

        connectBank();
    }

    /**
     * Left empty; all view lookup and listener setup happens in initUI.
     */
    @Override
    public void initLayout() {
    }

    @Override
    public void initUI() {

        ll_skip_progress = (LinearLayout) findViewById(R.id.ll_skip_progress);
        // The progress view is hidden once the wallet request returns, whether it succeeds or not.
        ll_skip_progress.setVisibility(View.VISIBLE);

        // connect() only queues a background task, and its onPostExecute cannot run until this
        // method returns to the main looper, so the views looked up below are assigned by then.
        connect();

        tv_all_cash = (TextView) findViewById(R.id.tv_all_cash);
        tv_success_money = (TextView) findViewById(R.id.tv_success_money);
        tv_current_balance = (TextView) findViewById(R.id.tv_current_balance);
        tv_freeze_balance = (TextView) findViewById(R.id.tv_freeze_balance);
        tv_can_cash = (TextView) findViewById(R.id.tv_can_cash);

        tv_history_refund = (TextView) findViewById(R.id.tv_history_refund);
        tv_has_been_put_refund = (TextView) findViewById(R.id.tv_has_been_put_refund);
        tv_can_provide_refund = (TextView) findViewById(R.id.tv_can_provide_refund);


        //oshop红利
        layout_oshop_bonus = (LinearLayout) findViewById(R.id.layout_his_bonus);
        tv_his_oshop_bonus = (TextView) findViewById(R.id.tv_his_bonus);
        tv_had_oshop_bonus = (TextView) findViewById(R.id.tv_had_bonus);
        tv_can_oshop_bonus = (TextView) findViewById(R.id.tv_can_bonus);
        tv_withDraw_oshop_bonus = (TextView) findViewById(R.id.tv_withDraw_bonus);

        // 分红
        mTvPreTaxBonus = (TextView) findViewById(R.id.tvPreTaxBonus);
        fenhongTX = (TextView) findViewById(R.id.fenhongTx);
        tuikuanTX = (TextView) findViewById(R.id.tuikuanTX);
        tv_all_cash = (TextView) findViewById(R.id.tv_all_cash);
        lishituikuan = (LinearLayout) findViewById(R.id.lishituikuan);


        tv_income_expenditrue_details = (TextView) findViewById(R.id.tv_income_expenditrue_details);

        TXzhuiZong = (LinearLayout) findViewById(R.id.TXzhuiZong);
        TXpass = (LinearLayout) findViewById(R.id.TXpass);


        // Every listener below routes to onClick, which switches on the view id.
        tv_his_oshop_bonus.setOnClickListener(this);
        fenhongTX.setOnClickListener(this);
        tuikuanTX.setOnClickListener(this);
        tv_withDraw_oshop_bonus.setOnClickListener(this);
        tv_all_cash.setOnClickListener(this);
        lishituikuan.setOnClickListener(this);
        tv_income_expenditrue_details.setOnClickListener(this);

        TXzhuiZong.setOnClickListener(this);
        TXpass.setOnClickListener(this);

        // No field is kept for the bank cards row because only its click is needed.
        findViewById(R.id.ll_my_bank_cards).setOnClickListener(this);
    }

    private TextView tv_income_expenditrue_details;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_income_expenditrue_details:
                Intent intent = new Intent(MyWalletActivity.this, MyIncomeExpendDetailsActivity.class);
                intent.putExtra("tiXian_type", 1);
                startActivity(intent);

                break;

            // Same target and extra as the income and expenditure link above.
            case R.id.tv_all_cash:
                Intent intent2 = new Intent(MyWalletActivity.this, MyIncomeExpendDetailsActivity.class);
                intent2.putExtra("tiXian_type", 1);
                startActivity(intent2);

                break;

            // The withdraw code 1 matches the detail list that tv_all_cash opens.
            case R.id.fenhongTx:

                tiXian_type = 1;
                isTuiKuan = false;
                checkTx();

                break;
            case R.id.tv_his_bonus:
                Intent intent4 = new Intent(MyWalletActivity.this, MyIncomeExpendDetailsActivity.class);
                intent4.putExtra("tiXian_type", 4);
                startActivity(intent4);

                break;
            // Code 4 matches the list opened from tv_his_bonus.
            case R.id.tv_withDraw_bonus:

                tiXian_type = 4;
                isTuiKuan = false;

                checkTx();

                break;

            case R.id.lishituikuan:
                Intent intent1 = new Intent(MyWalletActivity.this, MyIncomeExpendDetailsActivity.class);
                intent1.putExtra("tiXian_type", 2);
                startActivity(intent1);

                break;

            // This is the only branch that sets isTuiKuan to true, and that changes the
            // isFenhongTX extra in checkTx.
            case R.id.tuikuanTX:


                tiXian_type = 2;
                isTuiKuan = true;
                checkTx();

                break;
            case R.id.ll_my_bank_cards:
                Intent intent5 = new Intent(MyWalletActivity.this, MyBankCardsActivity.class);
                startActivity(intent5);
                break;

            case R.id.TXpass:
                Intent intent6 = new Intent(MyWalletActivity.this, AccountSecurity.class);
                startActivity(intent6);
                break;
            case R.id.TXzhuiZong:
                Intent intent7 = new Intent(MyWalletActivity.this, CashTraceAcyivity.class);
                startActivity(intent7);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether a withdrawal may start. An error reply first shows its message, and
     * then its type chooses the screen: 1 opens UserInfoActivity, 2 opens BindTelOrMailBoxActivity
     * with isbindemail false, 3 opens SetTXPswActivity with changepswtype false, and 4 opens
     * AddNewBankCardActivity. Any other type only shows the toast. A success opens
     * MyBankCardsActivity in choice mode with the current tiXian_type. A null result is only
     * logged.
     */
    protected void checkTx() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.TX_CHECK,
                        HttpAllUrl.URL_CHECK_APPLY_TX);
                return httpInterface.StartSentForGet();

            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    TXCheckData data = (TXCheckData) result;
                    if (data.isError()) {
                        ToastUtil.showTextShort(context, data.getMsg());

                        switch (data.getType()) {
                            case 1:
                                Intent intent = new Intent(context, UserInfoActivity.class);
                                startActivity(intent);
                                break;

                            case 2:
                                Intent intent2 = new Intent(context, BindTelOrMailBoxActivity.class);
                                intent2.putExtra("isbindemail", false);
                                startActivity(intent2);
                                break;


                            case 3:
                                Intent intent3 = new Intent(context, SetTXPswActivity.class);
                                intent3.putExtra("changepswtype", false);
                                startActivity(intent3);
                                break;

                            case 4:

                                Intent intent4 = new Intent(context, AddNewBankCardActivity.class);
                                intent4.putExtra("ischoice", true);
                                // isFenhongTX is the inverse of isTuiKuan: false only after
                                // tuikuanTX, and true after the buttons that set codes 1 and 4.
                                intent4.putExtra("isFenhongTX", isTuiKuan ? false : true);
                                intent4.putExtra("tiXian_type", tiXian_type);
                                startActivity(intent4);

                                break;
                        }

                    } else {
                        if (!data.isError()) {

                            Intent intent5 = new Intent(MyWalletActivity.this, MyBankCardsActivity.class);
                            intent5.putExtra("ischoice", true);
                            intent5.putExtra("tiXian_type", tiXian_type);
                            startActivity(intent5);

                        }
                    }
                } else {
                    Log.e("cjw", "返回值为空!!");
                }
            }
        };
        asyncTask.execute();
    }

    @Override
    public void connect() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.MY_WALLET_BASIC_INFO_ID,
                        HttpAllUrl.URL_MY_WALLET_BASIC_INFO);
                return httpInterface.StartSentForGet();

            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    datas = (MywalletDetailData) result;
                    if (!datas.isError()) {
                        Log.d("cjw", "钱包接口响应成功");
                        tv_all_cash.setText(datas.getAllcash());
                        tv_success_money.setText(datas.getSucessmoney() + datas.getAotumoney() + "");


                        // ------------------------------------钱包明细页面-------------------------------------------//
                        double yue = Double.parseDouble(datas.getAllcash())
                                - (datas.getSucessmoney() + datas.getAotumoney());

                        // The pattern keeps one or two decimal places, like the amounts beside it, so
                        // the balance shows whole cents: 380.5 shows as 380.5 and 12.25 as 12.25.
                        DecimalFormat df = new DecimalFormat("0.0#");
                        tv_current_balance.setText(df.format(yue));

                        // The frozen and available amounts are shown exactly as the server returns
                        // them, without the formatting applied above.
                        tv_freeze_balance.setText(datas.getDjcash());
                        tv_can_cash.setText(datas.getCancash());

                        mTvPreTaxBonus.setText(datas.getPreTaxBonus());

                        tv_history_refund.setText(datas.getAllcash1());
                        tv_has_been_put_refund.setText(datas.getSucessmoney1() + datas.getAotumoney1() + "");
                        tv_can_provide_refund.setText(datas.getCancash1());

                        tv_his_oshop_bonus.setText(datas.getOshop_allcash());
                        tv_had_oshop_bonus.setText(datas.getOshop_sucessmoney() + datas.getOshop_aotumoney() + "");
                        tv_can_oshop_bonus.setText(datas.getOshop_cancash());
                        // The progress view is hidden only after every field has been set.
                        ll_skip_progress.setVisibility(View.GONE);


                    } else {
                        // The text from the previous successful reply stays on screen; only a
                        // toast with the server message is added.
                        String errorMessage = datas.getMsg();
                        Log.d("cjw", "错误信息:" + errorMessage);
                        ToastUtil.showTextShort(context, errorMessage);
                        ll_skip_progress.setVisibility(View.GONE);
                    }
                } else {
                    Log.e("cjw", "返回值为空!!");
                    ll_skip_progress.setVisibility(View.GONE);
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 得到 发送的token.
     */
    private List<HttpData> getSendData() {
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData keys = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(keys);
        return httpDatas;
    }


    /**
     * Loads the selectable banks into the AllBankList singleton for other screens. An error reply
     * is only logged and a null reply is ignored, so the list stored before is kept in both cases.
     * Nothing on this screen depends on the result.
     */
    public void connectBank() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(
                        getSendDataBank(), ReqTypeID.ALL_BANKS_ID,
                        HttpAllUrl.URL_ALL_BANKS);
                return httpInterface.StartSentForGet();

            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    bankData = (ConsultAllData) result;
                    if (!bankData.isErrorCode()) {
                        Log.d("cjw", "可选银行响应成功！");
                        AllBankList.getBank().setBankList(bankData.getDatas4());

                    } else if (bankData.isErrorCode()) {
                        String errorMessage = bankData.getErrorMessage();
                        Log.d("cjw", "错误信息:" + errorMessage);
                    }
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 得到 发送的token.
     */
    private List<HttpData> getSendDataBank() {
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData keys = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(keys);
        return httpDatas;
    }

}
