/*
 * Loads users awaiting review page by page, sorts them with PinyinComparator and shows them under
 * a header with an index side bar. onCreate adds a floating TextView overlay to the window for the
 * side bar and calls connet for the first page. Each successful response appends rows to the
 * static list, rebuilds the TGAdapter and reinstalls a scroll listener. That listener calls connet
 * again when the last row is visible and pageP is below pageSize. pageP, pageSize and isFirst
 * together track paging: getSendData reads pageP, the callback advances it, and pageSize is taken
 * from the first response only.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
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
import com.galmerex.v1.http.datatype.CheckUpData;
import com.galmerex.v1.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 待审核界面，显示待审核的用户
 * 列表需要携带信息如下：
 * page:   int       --- 分页.
 */

public class CheckUpActivity extends Activity {

    /**
     * Static, so its entries outlive this activity and are seen by any later instance. The first
     * page received by an instance (pageP 0) clears it.
     */
    public static List<Content> list = new ArrayList<Content>();
    private ListView mListView;
    private AllUsersSideBar indexBar;
    /**
     * Static together with mDialogText. Only the instance whose context created the overlay tears
     * it down in onDestroy.
     */
    public static WindowManager mWindowManager;
    public static TextView mDialogText;
    private View head;
    private Context context;
    /**
     * Fixed value given to TGAdapter as its third argument. It is separate from the page counter
     * pageP.
     */
    private int page = 3;
    private SharedPreferences sp;
    /**
     * Advanced only after a non-empty response, so an empty page leaves it unchanged and the next
     * request repeats the same page number.
     */
    private int pageP=0;            //  页码；
    /**
     * Read from getTotalPage once, on the first successful response. The scroll listener stops
     * fetching when pageP reaches it.
     */
    private int pageSize=0;         //  总页数；
    private boolean isFirst=true;   //  第一次请求

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens. It is set before super.onCreate
        // and setContentView.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.is_up_activity);
        context = this;
        sp=getSharedPreferences("loginstate", Activity.MODE_PRIVATE);
        initToken();
        mListView = (ListView) findViewById(R.id.list);
        indexBar = (AllUsersSideBar) findViewById(R.id.sideBar);
        // Inflated with no parent because it goes straight into the WindowManager as an overlay,
        // not into the layout.
        mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
        head = LayoutInflater.from(this).inflate(R.layout.head, null);
        // Added in onCreate, before onPostExecute first calls setAdapter. ListView on older
        // platform versions refuses headers added after an adapter is set.
        mListView.addHeaderView(head);
        mDialogText.setVisibility(View.INVISIBLE);
        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A translucent overlay sized to its text that takes neither touches nor focus, so input
        // still reaches the list underneath.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mWindowManager.addView(mDialogText, lp);
        indexBar.setTextView(mDialogText);
        connet();
    }

    @Override
    protected void onDestroy() {
        // mDialogText is static, so a newer CheckUpActivity may have replaced it. The context
        // check lets only the instance that added the view remove it and clear both fields.
        if (mDialogText != null && mDialogText.getContext() == this) {
            mWindowManager.removeView(mDialogText);
            mDialogText = null;
            mWindowManager = null;
        }
        super.onDestroy();
    }
    public void initToken(){
    }

    /**
     * 获取待审核列表
     */
    private void connet() {
        // Each call starts a new task. The scroll listener below calls this again to fetch further
        // pages.
        AsyncTask<Void, Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                // The token comes from MyApplication, read in getSendData on the worker thread.
                HttpInterface httpInterface = new HttpInterface(getSendData(), ReqTypeID.TG_CHECK_LIST,
                        HttpAllUrl.URL_CHECK_UP_LIST);

                return httpInterface
                        .StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw","进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
                    // Any non-null result from StartSend is cast to CheckUpData.
                    CheckUpData data= (CheckUpData) result;
                    if(!data.isError()){
                        List<CheckUpData.CheckUpEntity> entityLists=data.getCheckUpEntities();

                        if(isFirst){
                            // Example: totalPage 3 gives pageSize 3. Later responses do not change
                            // it because isFirst is now false.
                            pageSize=data.getTotalPage();
                            isFirst=false;
                        }
                        // Checked before pageP is advanced below, so it compares the count of
                        // pages already received, not counting the current one.
                        if(pageP==pageSize){
                            Util.showToastShort(context, "已经是最后一页了！");
                        }
                        int size = entityLists.size();
                        if (size==0){
                            Util.showToastShort(context, "暂时没有待审核的用户！");
                        }
                        // The first page replaces the whole list; later pages are added to it.
                        if (pageP == 0) {
                            list.clear();
                        }
                        // Each entity is copied into a Content holding id, username, creation
                        // time, picture and phone.
                        for (int i = 0; i < size; i++) {
                            String id = entityLists.get(i).getId();
                            String name = entityLists.get(i).getUsername();
                            String createdTime=entityLists.get(i).getCreated();
                            Content content = new Content(id, name,createdTime,entityLists.get(i).getPic(),entityLists.get(i).getTel());
                            list.add(content);
                        }
                        if (size > 0) {
                            // Example: pageP 0 and ten rows received means pageP becomes 1, and
                            // the next request asks for page 2.
                            pageP++;
                        }
                        // 根据a-z进行排序源数据
                        Collections.sort(list, new PinyinComparator());
                        // A new TGAdapter is built and set after every page, and the side bar is
                        // given the list again.
                        TGAdapter adapter = new TGAdapter(context, list, page);
                        mListView.setAdapter(adapter);
                        indexBar.setListView(mListView);
                        // Replaced on every response. It reads pageP and pageSize when scrolling
                        // stops, not when it is created.
                        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {
                                // The check runs only after scrolling stops.
                                if (scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                                    //当已经停止滚动  
                                    System.out.println(view.getLastVisiblePosition()+"==="+view.getCount());
                                    // getCount includes the header view. With one header and 10
                                    // rows the count is 11, so the last row is visible at position
                                    // 10, and that fetches the next page while one is left.
                                    if (view.getLastVisiblePosition()==view.getCount()-1 && pageP<pageSize){
                                        //判断是否滚到最后一行  
                                        connet();
                                    }
                                }
                            }

                            // Unused. Fetching is decided only when scrolling becomes idle.
                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            }
                        });
                    }else if(data.isError()){
                        String errorMessage=data.getMsg();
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

    /**
     * Sends two pairs: the token and the next page number.
     */
    protected List<HttpData> getSendData() {

		/*
		*待审核列表需要携带的参数：
        * token，用户令牌；
        * page，页码；
        * */
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData httpData;
        /*--------------------------------------待审核列表需要携带的基本参数--start-----------------------------------*/
        httpData=new HttpData("token", MyApplication.getInstance().getToken());
        httpDatas.add(httpData);
        /*---------------------------------------需要携带的查询数据--start-------------------------------------*/
        //  页码
        httpData = new HttpData("page", (pageP+1)+"");
        httpDatas.add(httpData);
        return httpDatas;
    }
}
