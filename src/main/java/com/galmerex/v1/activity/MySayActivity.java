/*
 * Lists the user's submitted messages, each with its reply when one exists. initLayout leads to
 * initUI, which reads the token from the "login" preferences, finds the list view and runs
 * connect. connect posts the token on a background thread, casts the reply to a List of MySayData
 * and binds a new MySayAdapter. onCreate also installs a static Handler; posting a message with
 * what == 1 to MySayActivity.handler runs connect again and reloads the list.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.MySayData;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MySayActivity extends BaseActivity{
	/**
	 * Static so that other code can request a reload. It is reassigned on each onCreate, so it
	 * drives whichever instance was created last.
	 */
	public static Handler handler = null;
	private MySayAdapter mAdapter;
	private ListView lv_dialog_content;
	private String mToken;
	private List<MySayData> mySayDatas;
	List<Integer> list;
	private LinearLayout linearlayout_mysay_reply;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.mysay_activity);
		super.onCreate(savedInstanceState);
		ActivityStackControlUtil.add(MySayActivity.this);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what == 1 triggers a refetch. Any other code only reaches the base
				// handleMessage.
				switch (msg.what) {
				case 1:
					connect();
					System.out.println("MySayActivity  dataChanged()");
					
					break;	
				}
				super.handleMessage(msg);
			}

		};
	}
	@Override
	public void initLayout() {
		initUI();
	}
	@Override
	public void initUI() {
		SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
		// When no token is stored, the literal "token" is sent in its place.
		mToken = preferences.getString("token", "token");	
		mySayDatas = new ArrayList<MySayData>();
		lv_dialog_content = (ListView) this.findViewById(R.id.lv_dialog_content);
	
		// Runs after the ListView lookup, since onPostExecute sets that view's adapter.
		connect();
	}
	@Override
	public void connect() {
		AsyncTask<Void, Void, Object> asyncTask=new AsyncTask<Void, Void,Object>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();		
			}
			
			@Override
			protected Object doInBackground(Void... params) {			
				// getSendInfoData reads mToken at send time, so a reload started by the handler
				// before initUI has run would send a null token.
				HttpInterface httpInterface = new HttpInterface(
						getSendInfoData(), ReqTypeID.MY_SAY, HttpAllUrl.URL_MY_SAY);
				return httpInterface.StartSend();
				}
					
			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				if(result!=null){
					// An unchecked cast that relies on HttpInterface returning a List of MySayData
					// for MY_SAY. On a null result the previous adapter and rows stay in place.
					mySayDatas = (List<MySayData>)result;
					// Each refresh builds a new adapter over the new list rather than changing the
					// old one.
					mAdapter = new MySayAdapter(MySayActivity.this, mySayDatas);
					lv_dialog_content.setAdapter(mAdapter);						
				}
			}
			
		};
		asyncTask.execute();
	}
	//当数据发生变化时
	private void dataChanged(){
	
		// Requires mAdapter, which exists only after a connect call has completed with a non-null
		// result.
		mAdapter.notifyDataSetChanged();

	}
	/***
	 * 要传的参数
	 * 
	 * @return
	 */
	private List<HttpData> getSendInfoData() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData token = new HttpData("token", mToken);
		httpDatas.add(token);
		return httpDatas;
	}
	
	
	/**
	 * 我司回复适配器,记录我的记录
	 */
	class MySayAdapter extends BaseAdapter {
		Context context;
		LayoutInflater integralInflater;
		 List<MySayData> mySayDatas;
		
		public MySayAdapter(Context context, List<MySayData> mySayData) {
			this.context = context;
			integralInflater = LayoutInflater.from(context);
			mySayDatas = mySayData;
		}

		@Override
		public int getCount() {
			return mySayDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);

		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ItemHolder itemHolder = null;
			// A holder is created and stored as the tag only when a row is first inflated, and
			// recycled rows reuse it.
			if (null == convertView) {
				itemHolder = new ItemHolder();
				convertView = integralInflater.inflate(R.layout.mysay_item, parent, false);
				itemHolder.txt_mysay_content = (TextView) convertView.findViewById(R.id.txt_mysay_content);
				itemHolder.txt_mysay_content_reply = (TextView) convertView.findViewById(R.id.txt_mysay_content_reply);
				itemHolder.txt_mysay_time = (TextView) convertView.findViewById(R.id.txt_mysay_time);
				itemHolder.txt_mysay_time_reply = (TextView) convertView.findViewById(R.id.txt_mysay_time_reply);
				itemHolder.linearlayout_mysay_reply = (LinearLayout)convertView.findViewById(R.id.linearlayout_mysay_reply);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (ItemHolder) convertView.getTag();
			}
			MySayData mySayData = mySayDatas.get(position);
			itemHolder.txt_mysay_content.setText(mySayData.getContent());
			// An empty createtime gives a blank time line. Otherwise the timestamp is formatted by
			// StringUtils.timestampToDate, and a null value would throw here.
			if(mySayData.getCreatetime().length()>0){
				itemHolder.txt_mysay_time.setText("我发表于："+StringUtils.timestampToDate(mySayData.getCreatetime()));
			}else{
				itemHolder.txt_mysay_time.setText("");
			}
			
			itemHolder.txt_mysay_content_reply.setText(mySayData.getReply());
			if(mySayData.getReplytime().length()>0){
				// Unlike the creation time, the reply time is shown as received, without
				// formatting.
				itemHolder.txt_mysay_time_reply.setText("厂家网回复于："+mySayData.getReplytime());
			}else{
				itemHolder.txt_mysay_time_reply.setText("");
			}
			
			// The reply block is shown only when reply text exists. Every row sets the visibility
			// explicitly, so a recycled row never carries over the previous row's state.
			if(mySayData.getReply().length()>0){
				itemHolder.linearlayout_mysay_reply.setVisibility(View.VISIBLE);			
			}else{
				itemHolder.linearlayout_mysay_reply.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		class ItemHolder {
			public TextView txt_mysay_content;
			public TextView txt_mysay_content_reply;
			public TextView txt_mysay_time;
			public TextView txt_mysay_time_reply;
			public LinearLayout linearlayout_mysay_reply;
			
			
		}
	}
}
