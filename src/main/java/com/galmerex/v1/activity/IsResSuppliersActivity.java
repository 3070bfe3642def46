/*
 * Fetches a supplier list from the server and shows it sorted by the first letter of each name,
 * with a letter side bar and a floating letter overlay. onCreate builds the views, adds the
 * overlay in its own window and calls connet. connet's AsyncTask sends the token and page number
 * from getSendData on a background thread. onPostExecute turns each SupplierListData item into a
 * Content, sorts the items with PinyinComparator and binds a TGAdapter. Tapping a row opens
 * RegisteredSupplierCardActivity with that row's id, and onDestroy removes the overlay window.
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
import com.galmerex.v1.http.datatype.SupplierListData;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IsResSuppliersActivity extends Activity{
	private SharedPreferences sp;
	private ListView mListView;
	private AllUsersSideBar indexBar;
	// 展示滑动的Item
	public static TextView mDialogText; 
	public static WindowManager mWindowManager;
	/**
	 * Passed unchanged as TGAdapter's third argument; IsUpActivity passes 1 there.
	 */
	private int page = 4;
	/**
	 * Static, so every instance of this activity shares one list; each successful response clears
	 * and refills it.
	 */
	public static List<Content> list = new ArrayList<Content>();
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
		// Inflated with no parent because it is added to a separate window through mWindowManager
		// rather than to this layout.
		mDialogText=(TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		head=LayoutInflater.from(this).inflate(R.layout.head, null);
		// The header takes list position 0, which is why the click handler subtracts one before
		// indexing list.
		mListView.addHeaderView(head);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) getSystemService("window");
		// The overlay window is neither focusable nor touchable, so key and touch input still
		// reach the list underneath it.
		WindowManager.LayoutParams lp=new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		// The side bar gets the overlay now, but it only gets the ListView in onPostExecute, after
		// the adapter is set.
		indexBar.setTextView(mDialogText);
		connet();
	}
	
	private void connet() {
		AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected Object doInBackground(Void... params) {
				// getSendData runs here on the background thread, so the token is read at send
				// time; onPostExecute casts the result of StartSend to SupplierListData.
				HttpInterface httpInterface = new HttpInterface( getSendData(),
						ReqTypeID.TG_RES_SUPPLIER_LIST, HttpAllUrl.URL_RGS_SUPPLIER_LIST);
				return httpInterface.StartSend();
			}

			@Override
			protected void onPostExecute(Object result) {
				Log.d("cjw","进入返回值的回调方法！");
				super.onPostExecute(result);
				if (result != null) {
					Log.d("cjw", "返回值不为空!!");
					SupplierListData data = (SupplierListData) result;
					if (!data.isError()) {
						List <SupplierListData.SupplierItem> entityLists = data.getSupplierItems();
						// An empty result does not stop here: it shows a toast, then clears the
						// list and binds an empty adapter.
						int size=entityLists.size();
						if(size==0){
							Util.showToastShort(context, "去推荐供应商吧！");
						}
						// Clearing before refilling keeps rows from an earlier response out of the
						// shared static list.
						list.clear();
						for (int i = 0; i < size; i++) {
							String id =entityLists.get(i).getId();
							String name = entityLists.get(i).getName();
							// The creation time becomes the second text of each Content, where
							// IsUpActivity puts position and level.
							String s2nd = entityLists.get(i).getCreatetime();
							Content m = new Content(id, name, s2nd,entityLists.get(i).getPic());
							list.add(m);
						}
						//分类排序A到Z - 将数据根据首字母排序
						Collections.sort(list, new PinyinComparator());
						
						TGAdapter adapter = new TGAdapter(context, list,page);
						mListView.setAdapter(adapter);
						//将ListView对象传入右端字母索引栏对象
						indexBar.setListView(mListView);
						// The listener reads list at click time, so it indexes whatever the static
						// list holds at that moment.
						mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							//AdapterView<?>就是ListView
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// position 0 是列表头
								if (position < 1) {
									return;
								}
								Intent intent=new Intent(context, RegisteredSupplierCardActivity.class);
								// Example: tapping the first supplier gives position 1, which maps
								// to list index 0.
								intent.putExtra("id", list.get(position-1).getId());
								IsResSuppliersActivity.this.startActivity(intent);
							}
						});
						
					} else if (data.isError()) {
						String errorMessage = data.getMsg();
						Log.d("cjw", "错误信息:" + errorMessage);
						Util.showToastShort(context, errorMessage);
					}
				} else {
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
		// pageP starts at 0, so the first request sends the string "1".
		HttpData key4 = new HttpData("page", (pageP + 1) + "");
		httpDatas.add(key4);
		return httpDatas;
	}

	public void initToken() {
		
	}
	private Context context;
	private int pageP=0;
	private int pageSize=0;
	private boolean isFirst=true;
	@Override  
    protected void onDestroy() {  
		Log.d("cjw", "进入了已注册的供应商的销毁方法！");
        // Detaches the overlay window added in onCreate, so the window manager no longer holds the
        // view once the activity is gone.
        mWindowManager.removeView(mDialogText);  
        super.onDestroy(); 
        
    } 
	
	
}
