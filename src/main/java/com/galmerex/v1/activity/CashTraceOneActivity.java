/*
 * Lists withdrawal records with status 1, refetching them on every onStart. The flow matches the
 * other CashTrace screens: onCreate binds the list field to a CashTraceListViewAdapter, onStart
 * empties the list and calls connect, and connect posts getSendData's parameters through
 * HttpInterface.CashTracePost on a background thread. On the main thread the result is then
 * appended to the list. Here a missing entity list produces its own toast instead of a refresh, so
 * the adapter is notified only when records come back.
 */
package com.galmerex.v1.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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
 * 正在申请
 */
public class CashTraceOneActivity extends Activity{
    private SharedPreferences sp;
    private Context context;
    private ListView listView;
    private CashTraceListViewAdapter adapter;
    /**
     * Status value for this screen. It appears in the request parameters, the CashTracePost call
     * and the adapter constructor.
     */
    private int status=1;
    /**
     * Shared with the adapter. It is emptied in onStart and filled in onPostExecute.
     */
    private List<CashTraceData.CashTraceEntity> list=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_trace_one_activity);
        ActivityStackControlUtil.add(this);
        sp=getSharedPreferences("loginstate", Activity.MODE_PRIVATE);
        initToken();
        context=this;
        // Must exist before onStart, which calls notifyDataSetChanged on it right after clearing
        // the list.
        adapter=new CashTraceListViewAdapter(context,list,status);
        listView= (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
    }

    public void initToken(){
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each fetch appends rather than replaces, so the list is emptied before every new
        // request.
        list.clear();
        adapter.notifyDataSetChanged();
        connect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("cjw","onResume");
    }

    /**
     * 异步访问网络获取数据
     */
    public void connect() {
        AsyncTask<Void,Void, Object> asyncTask = new AsyncTask<Void, Void, Object>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {

                // Parameters, including the token, are assembled inside doInBackground at the
                // moment of sending.
                HttpInterface httpInterface = new HttpInterface(getSendData(), ReqTypeID.TX_RECODE,
                        HttpAllUrl.URL_RECODE_TX);

                return httpInterface
                        .CashTracePost(status);
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw","进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw", "返回值不为空!!");
					// Any non-null result is cast to CashTraceData, so CashTracePost must return
					// that type.
					CashTraceData datas= (CashTraceData) result;
                    if(!datas.isError()){
						if(datas.getCashTraceEntities()!=null){
							list.addAll(datas.getCashTraceEntities());
							// Unlike the other status screens, this callback notifies the adapter
							// only when records arrive.
							adapter.notifyDataSetChanged();
                        }else{
                            // Null entities are reported with a specific toast, and the list stays
                            // as onStart cleared it.
                            ToastUtil.showTextShort(context, "没有正在申请提现记录！");
                        }
                    }else if(datas.isError()){
                        // An error response leaves the list untouched and shows the server's
                        // message.
                        String errorMessage=datas.getMsg();
                        Log.d("cjw", "错误信息:" + errorMessage);
                        ToastUtil.showTextShort(context, errorMessage);
                    }
                } else {
                    // A null result from CashTracePost ends in a generic no-data toast.
                    ToastUtil.showTextShort(context, "没有数据");
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * Returns the request's form pairs: the token from LoginStatus, four empty filters and the
     * status.
     */
    protected List<HttpData> getSendData() {
        /*
        *提现记录需要携带的参数：
        * token，用户令牌；
        * sdate，申请起始时间戳；
        * edate，申请截止时间戳；
        * type，银行；
        * page，页码；
        * status，申请状态；
        * */
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        HttpData httpData;
        /*--------------------------------------提现记录需要携带的基本参数--start-----------------------------------*/
        httpData=new HttpData("token", LoginStatus.getToken());
        httpDatas.add(httpData);
        /*---------------------------------------需要携带的查询数据--start-------------------------------------*/

        httpData = new HttpData("sdate", "");
        // Empty strings are sent for the date range, bank type and page, so all six keys are
        // always present.
        httpDatas.add(httpData);
        httpData = new HttpData("edate", "");
        httpDatas.add(httpData);
        httpData = new HttpData("type", "");
        httpDatas.add(httpData);
        httpData = new HttpData("page", "");
        httpDatas.add(httpData);
        // Status 1 becomes the text "1" through concatenation.
        httpData = new HttpData("status", "" + status);
        httpDatas.add(httpData);

        /*--------------------------------------需要携带的查询数据--end-------------------------------------*/

        return httpDatas;
    }
}
