/*
 * Fetches a list of users with a token-only request and shows them sorted by first letter, with a
 * letter side bar and a floating letter overlay. In each row the username is the main text, and
 * the position and level names are joined as the second text. Tapping a row opens
 * IsUpUserCardActivity with that user's id. The overlay and its WindowManager are static fields,
 * so onDestroy removes the overlay only when this instance created it.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.v1.adapter.TGAdapter;
import com.galmerex.v1.db.entity.AllUsersSideBar;
import com.galmerex.v1.db.entity.Content;
import com.galmerex.v1.db.entity.PinyinComparator;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.IsUpData;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IsUpActivity extends Activity{
	private SharedPreferences sp;
	private ListView mListView;
	private AllUsersSideBar indexBar;
	// 展示滑动的Item
	public static TextView mDialogText; 
	// 面板管理器
	public static WindowManager mWindowManager;
	/**
	 * Passed unchanged as TGAdapter's third argument; IsResSuppliersActivity passes 4.
	 */
	private int page = 1;
	/**
	 * Starts null and is replaced by a new ArrayList on each successful response; the click
	 * listener reads it at click time.
	 */
	public static List<Content> list;
	private View head;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.is_up_activity);
		context=this;
		sp = getSharedPreferences("loginstate",Context.MODE_PRIVATE);
		initToken();
		mListView = (ListView) findViewById(R.id.list);
		indexBar = (AllUsersSideBar) findViewById(R.id.sideBar);
		// This overlay is put in its own window over the list and is removed again in onDestroy.
		mDialogText=(TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		head=LayoutInflater.from(this).inflate(R.layout.head, null);
		// The header occupies list position 0, so the click handler subtracts one to index list.
		mListView.addHeaderView(head);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService("window");
		// Not focusable and not touchable, so input passes through the overlay to the list beneath
		// it.
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		// The side bar gets the overlay here and gets the ListView only after the adapter is bound
		// in onPostExecute.
		indexBar.setTextView(mDialogText);
		connet();
	}

	@Override
	protected void onDestroy() {
		// Because mDialogText is static, a later instance's onCreate may have replaced it with its
		// own overlay; the context check removes only the view this instance inflated and added,
		// then clears both statics.
		if (mDialogText != null && mDialogText.getContext() == this) {
			mWindowManager.removeView(mDialogText);
			mDialogText = null;
			mWindowManager = null;
		}
		super.onDestroy();
	}
	
	private void connet() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(Void... params) {
				// getSendData runs on the background thread and sends only the token; the result
				// is cast to IsUpData in onPostExecute.
				HttpInterface httpInterface = new HttpInterface( getSendData(),ReqTypeID.TG_IS_UP_LIST, HttpAllUrl.URL_IS_UP_LIST);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw","进入返回值的回调方法！");
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					IsUpData data = (IsUpData) result;
					if (!data.isError()) {
						List <IsUpData.IsUpEntity> entityLists = data.getIsUpEntityList();
						data.getTotle();
						// A fresh list replaces the static one, so the clear below runs on an
						// already empty list.
						list = new ArrayList<Content>();
						int size=entityLists.size();
						// An empty response shows a toast but still binds an empty adapter and a
						// click listener.
						if(size==0){
							Util.showToastShort(context, "暂时没有您推荐的用户升级！");
						}
						list.clear();
						for (int i = 0; i < size; i++) {
							String id =entityLists.get(i).getId();
							String name = entityLists.get(i).getUsername();
							String sPositionName=entityLists.get(i).getPositionName();
							String sLecelName=entityLists.get(i).getLevelName();
							// Example: position "A" and level "B" give "A  B" with two spaces; a
							// null name becomes the text "null" through string concatenation.
							String s2nd = sPositionName+"  "+sLecelName;
							Content m = new Content(id, name, s2nd,entityLists.get(i).getPic());
							list.add(m);
						}
						//分类排序A到Z - 将数据根据首字母排序
						Collections.sort(list, new PinyinComparator());
						TGAdapter adapter = new TGAdapter(context, list,page);
						mListView.setAdapter(adapter);
						//将ListView对象传入右端字母索引栏对象
						indexBar.setListView(mListView);
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							//AdapterView<?>就是ListView
							@Override
							public void onItemClick(AdapterView<?> arg0, View view,
									int position, long arg3) {
								// position 0 是列表头
								if (position < 1) {
									return;
								}
								Intent intent=new Intent(IsUpActivity.this, IsUpUserCardActivity.class);
								// Position 1 is the first user after the header, so it maps to
								// list index 0.
								intent.putExtra("id", list.get(position-1).getId());
								IsUpActivity.this.startActivity(intent);
							}
						});
					} else if (data.isError()) {
						String errorMessage = data.getMsg();
						Log.d("cjw", "错误信息:" + errorMessage);
						Util.showToastShort(context, errorMessage);
					}
				} else {
					// Shown when StartSend returned null.
					Util.showToastShort(context, "没有数据");
				}
			}
		};
		asyncTask.execute();
	}

	protected List<HttpData> getSendData() {
		List<HttpData> httpDatas = new ArrayList<HttpData>();
		HttpData key3 = new HttpData("token",MyApplication.getInstance().getToken());
		httpDatas.add(key3);
		return httpDatas;
	}

	public void initToken() {
		
	}
	private Context context;
}
