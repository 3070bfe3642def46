/*
 * Shows an upgrade review form and submits it. The form takes an id, an epoch-seconds time and a
 * phone number from the launching intent, and shows the time plus three days. Loading is chained:
 * initUI starts getMyInfo, whose reply fills etMyName and then calls getShouYiRen, whose reply
 * fills tvNowTel and replaces the department labels and codes. The label shown in tvNowWeiZhi is
 * the key into map, and both getSendData1 and getPostData use it to send the position code. post
 * submits the whole form and, on success, moves on to MyRecUserActivity.
 */
package com.galmerex.v1.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.db.entity.AccountAllMessage;
import com.galmerex.v1.db.entity.ProfitData;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.GouWuCheAddAllData;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *升级审核 界面
 */
public class UpgradeAuditActivity extends BaseActivity {

	private TextView btnPost;
	private TextView tvTel,tvTime,tvNowWeiZhi;
    private EditText etMyName,tvNowTel;
	private Spinner spn;
	private ArrayAdapter<String> adapter;
	List<AccountAllMessage.AccountMessageData> data = new ArrayList<AccountAllMessage.AccountMessageData>();
	private AccountAllMessage.AccountMessageData accountMessageData;
	
	/**
	 * id is sent back unchanged on submit, time is replaced in onCreate by its formatted deadline,
	 * and tel is only displayed.
	 */
	private String id,time,tel;
	/**
	 * The adapter is built on this same list, so the list is mutated in place and never
	 * reassigned; map turns each label into the code the server expects.
	 */
	List<String> select_item_text = new ArrayList<String>();
	Map<String,String> map = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.upgrade_audit_activity);
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(this);
		id=getIntent().getStringExtra("id");
		time=getIntent().getStringExtra("time");
		// The time extra must be a decimal count of seconds, or parseInt throws; 259200 seconds is
		// three days, so 1600000000 becomes 1600259200.
		int times=Integer.parseInt(time)+259200;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Widening to long before the multiplication matters: 1600259200 * 1000 = 1600259200000 is
		// beyond int range and would wrap. The result is formatted in the device's default time
		// zone.
		long lcc_time = Long.valueOf(times);
		time = sdf.format(new Date(lcc_time*1000)); 
		tel=getIntent().getStringExtra("tel");
		initUI();
	}

	@Override
	public void connect() {

	}

	@Override
	public void initLayout() {

	}

	@Override
	public void initUI() {
        // Placeholder labels with codes "1" to "3", used until the profit reply supplies the real
        // ones.
        select_item_text.add("1部");
        select_item_text.add("2部");
        select_item_text.add("3部");
        map.put(select_item_text.get(0),"1");
        map.put(select_item_text.get(1),"2");
        map.put(select_item_text.get(2),"3");
		btnPost = (TextView)findViewById(R.id.btnPost);
		btnPost.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post();
			}
		});
		tvTime=(TextView)findViewById( R.id.tvTime);
		tvTime.setText(time);
		tvTel=(TextView)findViewById( R.id.tvTel);
		tvTel.setText(tel);
		etMyName=(EditText) findViewById(R.id.etMyName);
		tvNowWeiZhi=(TextView)findViewById(R.id.tvNowWeiZhi);
		// Starting on the first label means map lookups yield a code even before any spinner
		// selection.
		tvNowWeiZhi.setText(select_item_text.get(0));
		tvNowTel=(EditText) findViewById(R.id.tvNowTel);
		spn=(Spinner) findViewById(R.id.spn);
        adapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,select_item_text);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spn.setAdapter(adapter);
        spn.setOnItemSelectedListener(new SpinnerSelectedListener());
		getMyInfo();
	}
	
	/**
	 * Asks the server for the profit figure and the department list that match the current
	 * recommend phone and position.
	 */
	public void getShouYiRen(){
		Log.e("cjw", "getShouYiRen");
        AsyncTask<Void, Void, Object> asyncTask = new  AsyncTask<Void, Void, Object>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface( getSendData1() , ReqTypeID.FIND_PROFIT, HttpAllUrl.URL_FIND_PROFIT);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
            	Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (null != result){
                    Log.d("cjw", "返回值不为空!!");
                    final ProfitData data = (ProfitData)result;
                    if (!data.isError()){
                    	tvNowTel.setText(data.getProfit());
                    	select_item_text.clear();
                    	select_item_text.addAll(data.getBuMen());
                    	map.clear();
                    	map.putAll(data.getKeyBuMen());
                    	// The shown label is the lookup key, so it follows the new labels.
                    	int sel = spn.getSelectedItemPosition();
                    	if (sel >= 0 && sel < select_item_text.size()) {
                    		tvNowWeiZhi.setText(select_item_text.get(sel));
                    	}
                    	// The adapter shares select_item_text, so after the in-place swap it must
                    	// be told to redraw.
                    	adapter.notifyDataSetChanged();
                    }else if (data.isError()){

                    }
                }
            }
        };
        asyncTask.execute();
		
	}
	/**
	 * Sends the token, the recommend text and the position code. The code is null if the shown
	 * label is not a key in map.
	 */
	private List<HttpData> getSendData1(){
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData keys = new HttpData("token", MyApplication.getInstance().getToken());
        httpDatas.add(keys);

        HttpData key4 = new HttpData("recommend", etMyName.getText().toString());
        httpDatas.add(key4);

        HttpData key5 = new HttpData("position", map.get(tvNowWeiZhi.getText().toString()));
        httpDatas.add(key5);
        
		return httpDatas;
	}
	/**
	 * Only the token is needed to identify whose account details to load.
	 */
	private List<HttpData> getSendData(){
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData keys = new HttpData("token", MyApplication.getInstance().getToken());
        httpDatas.add(keys);
	    return httpDatas;
    }
	/**
	 * 获取用户信息
	 */
	private void getMyInfo() {
		Log.e("cjw", "getMyInfo");
		
        AsyncTask<Void, Void, Object> asyncTask = new  AsyncTask<Void, Void, Object>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface( getSendData() , ReqTypeID.ACCOUNT_MESSAGE, HttpAllUrl.URL_PERSON_MESSAGE_CHECK);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (null != result){
                    Log.d("cjw", "返回值不为空!!");
                    AccountAllMessage mes = (AccountAllMessage)result;

                    // The list is cleared first, so a repeated load replaces the entries instead
                    // of appending to them.
                    data.clear();
                    data.addAll(mes.getDatas());
                    // Only the first entry is used; an error reply gives none.
                    if (data.isEmpty()) return;
                    accountMessageData = data.get(0);

                    // The account's phone fills the recommend field, which getShouYiRen then
                    // reads. That is why the profit request waits until this point.
                    etMyName.setText(accountMessageData.getTel());
                    getShouYiRen();//获取收益人
                }
            }
        };
        asyncTask.execute();
		
		
	}
	/**
	 * Submits the form. A null reply does nothing; any reply other than the error string "false"
	 * shows the server's message and stays on this screen.
	 */
	public void post(){
        AsyncTask<Void, Void, Object> asyncTask = new  AsyncTask<Void, Void, Object>(){
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface( getPostData() , ReqTypeID.BANK_CARD_ADD_ID, HttpAllUrl.URL_POST_CHECK_UP);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
            	Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (null != result){
                    Log.d("cjw", "返回值不为空!!");
                    GouWuCheAddAllData data = (GouWuCheAddAllData)result;
                    // Success leaves the review screen: it opens MyRecUserActivity and finishes
                    // this one, so back does not return to the form.
                    if (data.getError().equals("false")){
                    	ToastUtil.showTextShort(UpgradeAuditActivity.this, "提交成功！");
                    	startActivity(new Intent(UpgradeAuditActivity.this, MyRecUserActivity.class));
            			UpgradeAuditActivity.this.finish();
                    }else {
                        ToastUtil.showTextShort(UpgradeAuditActivity.this, data.getMsg());
                    }
                }
            }
        };
        asyncTask.execute();
		
	}
    /**
     * Sends the same three fields as getSendData1, plus the displayed profit text and the id from
     * the intent.
     */
    private List<HttpData> getPostData(){
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData keys = new HttpData("token", MyApplication.getInstance().getToken());
        httpDatas.add(keys);
        
        HttpData key4 = new HttpData("recommend", etMyName.getText().toString());
        httpDatas.add(key4);

        HttpData key5 = new HttpData("position", map.get(tvNowWeiZhi.getText().toString()));
        httpDatas.add(key5);
        
        HttpData key6 = new HttpData("profit", tvNowTel.getText().toString());
        httpDatas.add(key6);
        
        HttpData key7 = new HttpData("id",id );
        httpDatas.add(key7);
		return httpDatas;
    }
    
    /**
     * Each selection copies the label into tvNowWeiZhi and refetches, because the profit and
     * department data depend on the position code.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
                long arg3) {
            ToastUtil.showTextShort(UpgradeAuditActivity.this, "修改当前位置为："+select_item_text.get(position));
            tvNowWeiZhi.setText(select_item_text.get(position));
            getShouYiRen();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }
}
