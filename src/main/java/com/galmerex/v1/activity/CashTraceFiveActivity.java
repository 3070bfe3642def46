/*
 * Lists the withdrawal tracking records whose status is 5. Each time the activity starts, it
 * empties the list, and connect posts the token, blank date, type and page filters, and the status
 * to the withdrawal record endpoint in an AsyncTask. A successful CashTraceData reply replaces the
 * shared list that the adapter displays. When a scroll stops at the top, the loading view appears
 * and the same request runs again.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.adapter.CashTraceListViewAdapter;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.CashTraceData;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现跟踪status=5的页面
 */
public class CashTraceFiveActivity extends Activity {
    private ListView listView;
    private CashTraceListViewAdapter adapter;
    private Context context;
    private SharedPreferences sp;
    private LinearLayout llpb;
    /**
     * Sent as the status parameter, passed to CashTracePost and given to the adapter, so all three
     * use the same value.
     */
    private int status = 5;
    /**
     * Held by the activity and handed to the adapter once in onCreate; the code changes it in
     * place and then calls notifyDataSetChanged.
     */
    private List<CashTraceData.CashTraceEntity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_trace_five_activity);
        ActivityStackControlUtil.add(this);
        sp = getSharedPreferences("loginstate", MODE_PRIVATE);
        initToken();
        context = CashTraceFiveActivity.this;
        adapter = new CashTraceListViewAdapter(context, list, status);
        llpb = (LinearLayout) findViewById(R.id.llpb);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when scrolling stops; a first visible position of 0 also holds for
                // a short list that fits on screen, so any idle scroll there reloads.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {//如果停止滚动了
                    System.out.println(view.getLastVisiblePosition() + "===" + view.getCount());
                    //停在顶部时刷新
                    if (view.getFirstVisiblePosition() == 0 ) {
                        llpb.setVisibility(View.VISIBLE);//加载中动画开启
                        refresh();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    protected void refresh() {
        connect();
    }

    @Override
    protected void onStart() {
        // Because the list is cleared before connect, returning to this screen shows an empty list
        // until the reply arrives.
        super.onStart();
        list.clear();
        adapter.notifyDataSetChanged();
        connect();
    }

    public void initToken() {

    }

    /**
     * Http数据请求
     */
    public void connect() {
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(getSendData(), ReqTypeID.TX_RECODE, HttpAllUrl.URL_RECODE_TX);
                return httpInterface.CashTracePost(status);
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw", "进入返回值的回调方法！");
                super.onPostExecute(result);
                // On a null reply the list is left unchanged and only a toast is shown.
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    CashTraceData datas = (CashTraceData) result;
                    if (!datas.isError()) {
                        // Clearing before adding makes the reply replace the previous rows; if the
                        // entity list is null, the screen ends up empty.
                        list.clear();
                        if (datas.getCashTraceEntities() != null) {
                            list.addAll(datas.getCashTraceEntities());
                        }
                        llpb.setVisibility(View.GONE);//停止加载动画
                        adapter.notifyDataSetChanged();
                    } else if (datas.isError()) {
                        String str = datas.getMsg();
                        Log.d("cjw", "错误信息:" + str);
                        ToastUtil.showTextShort(context, str);
                    }
                } else {
                    ToastUtil.showTextShort(context, "没有数据");
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 向服务器发送的数据
     *
     * @return 发送请求所带的记录类型的字段封装类的方法
     */
    protected List<HttpData> getSendData() {
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData key9 = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(key9);
        HttpData key4 = new HttpData("sdate", "");
        httpDatas.add(key4);
        HttpData key5 = new HttpData("edate", "");
        httpDatas.add(key5);
        HttpData key6 = new HttpData("type", "");
        httpDatas.add(key6);
        // The dates, type and page are sent as empty strings; only token and status carry values.
        HttpData key7 = new HttpData("page", "");
        httpDatas.add(key7);
        HttpData key8 = new HttpData("status", "" + status);
        httpDatas.add(key8);
        return httpDatas;
    }
}
