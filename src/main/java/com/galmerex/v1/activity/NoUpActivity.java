/*
 * Fetches a user list from URL_NO_UP_LIST with the current token and shows it sorted in a ListView
 * with a header row and a side bar. A floating TextView overlay, added as its own window, is
 * handed to the side bar. onCreate builds the views and the overlay window, then starts connet.
 * connet's AsyncTask sends getSendData on a worker thread, and back on the UI thread it builds a
 * new static list of Content rows with pictures and sorts it. It then installs the adapter and a
 * click handler that opens NoUpUsersCardActivity with the tapped row's id. onDestroy removes the
 * overlay only when this instance created it.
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
import com.galmerex.v1.http.datatype.NoUpData;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 未升级用户列表页面
 */
public class NoUpActivity extends Activity {
    private ListView mListView;
    private AllUsersSideBar indexBar;
    /**
     * Static like mWindowManager, so a newer instance of this activity overwrites both; onDestroy
     * checks ownership before removing the view.
     */
    public static TextView mDialogText;
    public static WindowManager mWindowManager;
    /**
     * Static and null until the first successful response; each success assigns a fresh ArrayList,
     * and the click handler reads whichever list is current when tapped.
     */
    public static List<Content> list;
    private Context context;
    private SharedPreferences sp;
    private View head;
    /**
     * Passed to TGAdapter as the list type; the supplier list page passes 5.
     */
    private int page = 2;  // 传给适配器的列表类型

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.is_up_activity);
        context = this;
        sp = getSharedPreferences("loginstate", MODE_PRIVATE);
        initToken();//初始化token
        mListView = (ListView) findViewById(R.id.list);
        indexBar = (AllUsersSideBar) findViewById(R.id.sideBar);
        // Inflated through this activity's inflater, so its context is this activity; onDestroy
        // relies on that to tell which instance added it.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        head = LayoutInflater.from(this).inflate(R.layout.head, null);//HEAD头布局
        mListView.addHeaderView(head); // 注册ListView的头布局
        mDialogText.setVisibility(View.INVISIBLE);

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Not touchable and not focusable, so the overlay never takes touches or key focus from
        // the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Adds a separate window that onDestroy must remove.
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
        //访问服务器
        connet();
    }

    /**
     * 获取服务器数据
     */
    private void connet() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... arg0) {
                // Built on the worker thread; getSendData sends only the token, with no page
                // value.
                HttpInterface httpInterface = new HttpInterface(getSendData(), ReqTypeID.TG_NO_UP_LIST,HttpAllUrl.URL_NO_UP_LIST);
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    // The cast assumes the response for TG_NO_UP_LIST is NoUpData; another
                    // non-null type throws ClassCastException.
                    NoUpData data = (NoUpData) result;
                    if (!data.isError()) {  // 成功
                        List<NoUpData.NoUpEntity> entityLists = data.getNoUpEntities();
                        data.getTotel();
                        // The static field is replaced before filling, so a listener set by an
                        // earlier load also reads this new list at tap time.
                        list = new ArrayList<Content>();
                        int size = entityLists.size();
                        // Zero entries show a toast but still fall through, leaving an empty
                        // adapter on screen.
                        if (size == 0) {
                            Util.showToastShort(context, "您推荐的用户都升级了！");
                        }
                        list.clear();
                        for (int i = 0; i < size; i++) {// 获取数据，添加数据
                            String id = entityLists.get(i).getId();
                            String name = entityLists.get(i).getUsername();
                            final String createdTime = entityLists.get(i).getCreated();
                            // Unlike the supplier list, each row carries the user's picture as its
                            // fourth value.
                            Content content = new Content(id, name, createdTime, entityLists.get(i).getPic());
                            list.add(content);
                        }
                        // Sorted before the adapter is built, so an adapter position minus one
                        // indexes straight into list.
                        Collections.sort(list, new PinyinComparator());
                        TGAdapter adapter = new TGAdapter(context, list, page);
                        mListView.setAdapter(adapter);
                        indexBar.setListView(mListView);

                        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(
                                    AdapterView<?> parent, View view,
                                    int position, long id) {
                                // 第0项是头布局
                                if (position < 1) {
                                    return;
                                }
                                Intent intent = new Intent(context, NoUpUsersCardActivity.class);
                                // The header is position 0, so the first user row (position 1)
                                // maps to list index 0; NoUpUsersCardActivity reads this id extra
                                // to request the card.
                                intent.putExtra("id", list.get(position - 1).getId()); // 传递参数
                                startActivity(intent);
                            }
                        });
                    } else if (data.isError()) {
                        // The error text comes straight from the response and is both logged and
                        // shown.
                        String errorMessage = data.getMsg();
                        Log.d("cjw", "错误信息:" + errorMessage);
                        Util.showToastShort(context, errorMessage);  //提示失败
                    }
                } else {
                    // A null result from StartSend leaves any earlier adapter on screen.
                    Util.showToastShort(context, "没有数据");//没有接到数据
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 准备发送数据
     *
     * @return
     */
    @SuppressWarnings("static-access")
    protected List<HttpData> getSendData() {
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        // The token is read from the application singleton at send time, on the worker thread.
        HttpData data = new HttpData("token", MyApplication.getInstance().getToken());
        httpDatas.add(data);
        return httpDatas;

    }

    /**
     * 初始化token
     */
    public void initToken() {
    }

    @Override
    protected void onDestroy() {
        // Removes the overlay only if this instance inflated it; if a newer instance has since
        // replaced the static fields, their view is left for that instance's own onDestroy.
        if (mDialogText != null && mDialogText.getContext() == this) {
            mWindowManager.removeView(mDialogText);
            // Dropping the static references keeps the destroyed activity's view and window
            // manager from staying reachable through this class.
            mDialogText = null;
            mWindowManager = null;
        }
        super.onDestroy();
    }
}
