/*
 * Lists the signed-in user's bank cards from the server, lets the user delete a card after
 * confirming in a dialog, or, when opened in choice mode, pick a card and hand it to
 * ConfirmTXActivity. onCreate reads the intent extras and calls initUI, which wires the add button
 * and starts the list request through connect; onResume calls connect again so the list is
 * refetched on every return. On success connect installs a new MyAdapter over the returned cards.
 * A row's delete confirmation stores that card's id in the shared cardId field, then calls
 * connect1, which builds its request from that field.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.dialog.DeliveryAddressDialog;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.ConsultAllData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.v1.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyBankCardsActivity  extends BaseActivity {
    private TextView tv_add_new_bank_card;
    private ListView lv_my_bank_card_list;
    private LinearLayout ll_skip_progress;
    /**
     * Holds the latest parsed response, written by both the list request and the delete request.
     */
    private ConsultAllData datas;
    /**
     * Taken from the "ischoice" extra, false when absent; decides whether rows offer selection or
     * deletion.
     */
    private boolean isChoice;
    /**
     * Shared between row binding, the delete dialog and getSendData1; connect1 sends whatever
     * value it holds when called.
     */
    private String cardId;
    /**
     * Read with its own current value as the default, which is 0 on a new instance; only forwarded
     * to ConfirmTXActivity.
     */
    private int tiXian_type;
    private SharedPreferences sp;


    @Override protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the views initUI looks up exist by the
        // time it runs.
        setContentView(R.layout.my_bank_cards_activity);

        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        isChoice = getIntent().getBooleanExtra("ischoice",false);
        tiXian_type = getIntent().getIntExtra("tiXian_type",tiXian_type);
        sp = getSharedPreferences("loginstate",
                Context.MODE_PRIVATE);
        initUI();
    }

    /**
     * Left empty because the layout is already set in onCreate.
     */
    @Override public void initLayout() {

    }

    @Override public void initUI() {
        ll_skip_progress = (LinearLayout) this.findViewById(R.id.ll_skip_progress);
        // The progress view stays visible until a successful list response hides it; on a null or
        // error result it is never hidden.
        ll_skip_progress.setVisibility(View.VISIBLE);
        tv_add_new_bank_card = (TextView) findViewById(R.id.tv_add_new_bank_card);
        tv_add_new_bank_card.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // No result is awaited; returning here triggers onResume, which reloads the list.
                startActivity(new Intent(MyBankCardsActivity.this, AddNewBankCardActivity.class));
            }
        });
        lv_my_bank_card_list = (ListView) findViewById(R.id.lv_my_bank_card_list);
        connect();
    }

    @Override public void connect() {

        // doInBackground runs the request off the main thread, while onPostExecute runs on the
        // main thread and may touch views.
        AsyncTask<Void,Void,Object> asyncTask = new AsyncTask<Void,Void,Object>(){
            @Override protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Object doInBackground(Void... params) {
                // The list request sends only the login token.
                HttpInterface httpInterface =
                        new HttpInterface(getSendData(), ReqTypeID.BANK_LIST_ID,
                                HttpAllUrl.URL_BANK_LIST);
                return httpInterface.StartSend();
            }

            @Override protected void onPostExecute(Object result) {
                Log.d("cjw","进入返回值的回调方法！");
                super.onPostExecute(result);
                // A null result is ignored entirely, leaving the list and progress view as they
                // were.
                if(result!=null){
                    Log.d("cjw","返回值不为空!!");
                    datas = (ConsultAllData) result;
                    // Each success builds a fresh adapter from the returned cards, so a reload
                    // replaces the whole list.
                    if(datas.isErrorCode() == false){
                        List<ConsultAllData.ConsultContentDataBankCard> cardList = datas.getDatas3();
                        lv_my_bank_card_list.setVisibility(View.VISIBLE);
                        lv_my_bank_card_list.setAdapter(new MyAdapter(cardList,MyBankCardsActivity.this));
                        ll_skip_progress.setVisibility(View.GONE);
                        Log.d("cjw","银行卡列表响应成功！");
                    }else if(datas.isErrorCode() == true){
                        String errorMessage = datas.getErrorMessage();
                        Log.d("cjw","错误信息:"+errorMessage);
                    }
                }
            }
        };
        asyncTask.execute();
    }
    /**
     * 需要重新加载
     */
    @Override protected void onResume() {
        super.onResume();
        connect();
    }

    /**
     * Sends the delete request for the card whose id is in cardId and shows a short toast on
     * success; it does not touch the list itself.
     */
    public void connect1() {

        // The request data is built on the calling thread before the task starts, so it captures
        // cardId as it is at call time.
        final List<HttpData> sendData1 = getSendData1();
        AsyncTask<Void,Void,Object> asyncTask = new AsyncTask<Void,Void,Object>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }
            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface =
                        new HttpInterface(sendData1, ReqTypeID.BANK_CARD_DELETE_ID,
                                HttpAllUrl.URL_BANK_CARD_DELETE);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw","进入返回值的回调方法！");
                super.onPostExecute(result);
                if(result!=null){
                    Log.d("cjw","返回值不为空!!");
                    datas = (ConsultAllData) result;
                    // The row has already been removed by the caller, so success only needs the
                    // toast.
                    if(datas.isErrorCode() == false){
                        Log.d("cjw","删除银行卡响应成功!");
                        ToastUtil.showTextShort(MyBankCardsActivity.this,"删除成功");

                    }else if(datas.isErrorCode() == true){
                        String errorMessage = datas.getErrorMessage();
                        Log.d("cjw","错误信息:"+errorMessage);
                    }
                }
            }
        };
        asyncTask.execute();
    }
    /**
     * Builds the parameter list for the bank-card list request: just the token.
     */
    private List<HttpData> getSendData(){
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData key3 = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(key3);
        return httpDatas;
    }

    /**
     * Builds the delete request parameters: the card id from cardId, then the token.
     */
    private List<HttpData> getSendData1(){
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData key0 = new HttpData("id",cardId);
        httpDatas.add(key0);
        HttpData key3 = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(key3);
        return httpDatas;
    }

    /**
     * Binds each bank card to a row and wires that row's delete or choose actions; removal from
     * bankCardList is local and immediate.
     */
    class MyAdapter extends BaseAdapter {
        List<ConsultAllData.ConsultContentDataBankCard> bankCardList;
        Context context;
        LayoutInflater inflater;
        public MyAdapter(List<ConsultAllData.ConsultContentDataBankCard> bankCardList, Context context){
            super();
            this.bankCardList = bankCardList;
            this.context = context;
            // The inflater comes from the given context and is reused for every row.
            inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return bankCardList.size();
        }

        @Override
        public Object getItem(int position) {
            return bankCardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position, so it changes when earlier rows are deleted.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ConsultAllData.ConsultContentDataBankCard bankCard = (ConsultAllData.ConsultContentDataBankCard)getItem(position);
            // A new row view is inflated on every call; convertView is not used.
            View view = inflater.inflate(R.layout.my_bank_item,null);
            ImageView iv_bank_icon = (ImageView) view.findViewById(R.id.iv_bank_icon);
            TextView tv_bank_name = (TextView) view.findViewById(R.id.tv_bank_name);
            TextView tv_bank_card_num = (TextView) view.findViewById(R.id.tv_bank_card_num);
            TextView tv_card_holder_name = (TextView) view.findViewById(R.id.tv_card_holder_name);
            TextView tv_deletede_bank_card = (TextView) view.findViewById(R.id.tv_deletede_bank_card);
            final TextView tv_choice_bank_card = (TextView) view.findViewById(R.id.tv_choice_bank_card);

            // The icon is tagged with the result of isImageURL, and loading is skipped when that
            // result is null or empty.
            String imgUrl = StringUtils.isImageURL(bankCard.getBankCardIconUrl());
            iv_bank_icon.setTag(imgUrl);
            if (imgUrl != null && !imgUrl.equals("")) {
                ImageLoader.getInstance().displayImage(imgUrl,iv_bank_icon, MyApplication.getInstance().options);
            }
            tv_bank_name.setText(bankCard.getBankName());
            // Every bound row overwrites cardId, so it ends up holding the id of the row bound
            // last; the confirm handler sets it again before deleting.
            cardId = bankCard.getCardId();/** 获取银行卡id */
            // Shows only the last four characters of the card number, e.g. "1234567812345678"
            // gives "5678".
            tv_bank_card_num.setText(bankCard.getBankCardNum().substring(bankCard.getBankCardNum().length()-4,bankCard.getBankCardNum().length()));
            tv_card_holder_name.setText(bankCard.getCardHolderName());
            tv_deletede_bank_card.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog's buttons are looked up after show(), once its content is in
                    // place.
                    final DeliveryAddressDialog deliveryAddressDialog = new DeliveryAddressDialog(MyBankCardsActivity.this, R.style.MyDialog);
                    deliveryAddressDialog.show();
                    /** 初始化控件 */
                    ImageView iv_close = (ImageView) deliveryAddressDialog.findViewById(R.id.iv_close);
                    TextView iv_confirm = (TextView) deliveryAddressDialog.findViewById(R.id.tv_confirm);
                    TextView iv_cancel = (TextView) deliveryAddressDialog.findViewById(R.id.tv_cancel);
                    iv_close.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            deliveryAddressDialog.dismiss();
                        }
                    });
                    iv_confirm.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            deliveryAddressDialog.dismiss();
                            // cardId must be set before connect1, because connect1 reads it
                            // immediately to build the delete request.
                            cardId = bankCard.getCardId();
                            connect1();
                            // The row is removed by its captured position as soon as the request
                            // starts, whatever the server later replies.
                            bankCardList.remove(position);
                            MyAdapter.this.notifyDataSetChanged();
                        }
                    });

                    iv_cancel.setOnClickListener(new OnClickListener() {
                        @Override public void onClick(View v) {
                            deliveryAddressDialog.dismiss();
                        }
                    });
                }
            });

            // This listener is set on every row, but the button is only visible in choice mode.
            tv_choice_bank_card.setOnClickListener(new OnClickListener(){
                @Override public void onClick(View v) {
                    Intent intent = new Intent(MyAdapter.this.context,ConfirmTXActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("choiceBankCard",bankCard);
                    intent.putExtras(bundle);
                    intent.putExtra("tiXian_type",tiXian_type);
                    MyBankCardsActivity.this.startActivity(intent);
                    // Finishing means Back from the confirmation screen does not return to this
                    // list.
                    MyBankCardsActivity.this.finish();
                }
            });

            // In choice mode the whole row also selects the card, and delete is hidden; otherwise
            // only delete is shown.
            if (isChoice){
                tv_choice_bank_card.setVisibility(View.VISIBLE);
                tv_deletede_bank_card.setVisibility(View.GONE);
                view.setOnClickListener(new OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(MyAdapter.this.context,ConfirmTXActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("choiceBankCard",bankCard);
                        intent.putExtras(bundle);
                        intent.putExtra("tiXian_type",tiXian_type);
                        MyBankCardsActivity.this.startActivity(intent);
                        MyBankCardsActivity.this.finish();
                    }
                });
            }else {
                tv_choice_bank_card.setVisibility(View.GONE);
                tv_deletede_bank_card.setVisibility(View.VISIBLE);
            }
            return view;
        }
        private float downX,upX;
    }

}
