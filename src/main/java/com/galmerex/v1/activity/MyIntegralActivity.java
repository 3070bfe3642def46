/*
 * Shows the signed-in user's points: an order total, a points total and one row per order record,
 * fetched once when the screen is created. onCreate sets the layout, registers the activity, finds
 * the views in initUI and then calls connect. connect posts page "0" and the login token on a
 * background thread, casts the reply to MyScoreData on the UI thread, fills both totals and binds
 * an IntegralAdapter over the record list. showPopupWindow opens a dropdown of three state labels
 * under tv_integral_state; choosing one closes it and copies that label into the view.
 */
package com.galmerex.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.common.LoginStatus;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.MyScoreData;
import com.galmerex.v1.http.datatype.MyScoreListData;
import com.galmerex.v1.util.ActivityStackControlUtil;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity {
    private TextView tv_myscore_order_sum;//总的订单
    private TextView tv_myscore_score_sum;//总的积分
    private TextView mTvUpgrade;//快速升级

    /**
     * Reassigned to a newly inflated list each time showPopupWindow runs.
     */
    ListView lv_integral_state_select;
    private ListView lv_integrals;
    private TextView tv_integral_state;
    /**
     * Replaced on each showPopupWindow call. The item listener reads this field at click time, so
     * it dismisses the most recently created popup.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.myintegral_activity);
        super.onCreate(savedInstanceState);
        ActivityStackControlUtil.add(this);
        // initUI and connect run only after setContentView, since both work with views looked up
        // by id from this layout.
        initUI();
        // A single fetch per creation. Its result is applied later on the UI thread, so the totals
        // and list stay empty until the reply arrives.
        connect();
    }

    @Override
    public void initLayout() {

    }

    @Override
    public void initUI() {
        lv_integrals = (ListView) this.findViewById(R.id.lv_integrals);
        tv_myscore_order_sum = (TextView) findViewById(R.id.tv_myscore_order_sum);
        tv_myscore_score_sum = (TextView) findViewById(R.id.tv_myscore_score_sum);
        tv_integral_state = (TextView) findViewById(R.id.tv_integral_state);
        //快速升级
        mTvUpgrade = (TextView) findViewById(R.id.tv_integral_upgrade);
        // Each tap starts a new UpgradeQuicklyManageActivity on top of this one.
        mTvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyIntegralActivity.this, UpgradeQuicklyManageActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 展示弹出对应的state的展
     */
    public void showPopupWindow() {
        /*PopupWindow弹出框的布局 */
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the popup is sized by the WRAP_CONTENT values given to
        // the PopupWindow rather than by a container.
        View integral_state_select_layout = inflater.inflate(R.layout.integral_state_select_layout, null);
        integral_state_select_layout.setFocusable(true);
        integral_state_select_layout.setFocusableInTouchMode(true);
        lv_integral_state_select = (ListView) integral_state_select_layout.findViewById(R.id.lv_integral_state_select);
        //添加自定义适配器
        final String[] integralState = {"积分状态", "冻结", "有效"};
        lv_integral_state_select.setAdapter(new IntegralStateAdapter(MyIntegralActivity.this, integralState));

        //创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new PopupWindow(integral_state_select_layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        //设置背景
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        // 刷新状态
        mPopupWindow.update();
        //显示PopupWindow
        mPopupWindow.showAsDropDown(tv_integral_state, 0, 0);
        lv_integral_state_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                tv_integral_state.setText(integralState[position]);
            }
        });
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

                // The request is built on the background thread, so getSendData reads the token at
                // send time. StartSend's return value becomes onPostExecute's argument.
                HttpInterface httpInterface = new HttpInterface(
                        getSendData(), ReqTypeID.MY_SCORE, HttpAllUrl.URL_MY_SCORE);

                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                Log.d("NobodyQ", "onPostExecute");
                System.out.println("onPostExecute========");
                if (result != null) {
                    // The cast relies on HttpInterface returning a MyScoreData for
                    // ReqTypeID.MY_SCORE. Any other type would throw ClassCastException here on
                    // the UI thread.
                    MyScoreData myScoreData = (MyScoreData) result;
                    // Each total is shown with a unit suffix. For example, a total record count of
                    // 5 is displayed as "5笔订单".
                    tv_myscore_order_sum.setText(myScoreData.getTotalRecord() + "笔订单");
                    tv_myscore_score_sum.setText(myScoreData.getAccountsroce() + "积分");
                    // getList must be non-null here, since its size is logged and the list is
                    // handed to the adapter.
                    System.out.println("myScoreData.getList()====" + myScoreData.getList().size());
                    // A new adapter is built per response. It keeps a reference to this list, so
                    // the rows reflect it as it stands when drawn.
                    lv_integrals.setAdapter(new IntegralAdapter(MyIntegralActivity.this, myScoreData.getList()));
                } else {
                    System.out.println("result == null========");
                }
            }
        };
        asyncTask.execute();
    }

    /**
     * 要传的参数
     *
     * @return
     */
    private List<HttpData> getSendData() {
        // Only page "0" is ever requested, so just the first page of records is loaded.
        List<HttpData> httpDatas = new ArrayList<HttpData>();

        HttpData page = new HttpData("page", "0");
        httpDatas.add(page);
        HttpData token = new HttpData("token", LoginStatus.getToken());
        httpDatas.add(token);
        return httpDatas;
    }

    /**
     * 积分适配器
     */
    class IntegralAdapter extends BaseAdapter {
        Context context;
        LayoutInflater integralInflater;
        List<MyScoreListData> myScoreListDatas;

        /**
         * The inflater is created once from the activity context and reused for every row.
         */
        public IntegralAdapter(Context context, List<MyScoreListData> myScoreListData) {
            this.context = context;
            integralInflater = LayoutInflater.from(context);
            myScoreListDatas = myScoreListData;
        }

        @Override
        public int getCount() {
            // The row count follows the list size at draw time, so a null list would throw here.
            return myScoreListDatas.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item, so row data can only be reached through myScoreListDatas by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder itemHolder = null;
            // Standard view recycling. A holder is created and stored as the tag only when a row
            // is first inflated, and recycled rows reuse it.
            if (null == convertView) {
                itemHolder = new ItemHolder();
                convertView = integralInflater.inflate(R.layout.myintegral_item, parent, false);
                itemHolder.tv_myscore_item_times = (TextView) convertView.findViewById(R.id.tv_myscore_item_times);
                itemHolder.tv_myscore_item_invoiceid = (TextView) convertView.findViewById(R.id.tv_myscore_item_invoiceid);
                itemHolder.tv_myscore_item_sroce = (TextView) convertView.findViewById(R.id.tv_myscore_item_sroce);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }
            MyScoreListData myScoreListData = myScoreListDatas.get(position);
            itemHolder.tv_myscore_item_times.setText(myScoreListData.getTimes());
            itemHolder.tv_myscore_item_invoiceid.setText(myScoreListData.getInvoiceid());
            // The score is turned into text by concatenation, so setText gets a CharSequence and
            // never treats the value as a string resource id.
            itemHolder.tv_myscore_item_sroce.setText(myScoreListData.getSroce() + "");
            return convertView;
        }

        class ItemHolder {
            public TextView tv_myscore_item_times;
            public TextView tv_myscore_item_invoiceid;
            public TextView tv_myscore_item_sroce;
        }
    }

    /**
     * 积分状态适配器
     */
    class IntegralStateAdapter extends BaseAdapter {
        Context context;
        LayoutInflater selectInflater;
        String[] integralState;
        /**
         * Shared by all rows, so it ends up holding the text view of the last inflated row.
         */
        private TextView tv_select_item;

        public IntegralStateAdapter(Context context, String[] integralState) {
            super();
            this.context = context;
            // The adapter keeps the caller's array, so its positions match the indexes used by the
            // popup's click listener.
            this.integralState = integralState;
            selectInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return integralState.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = selectInflater.inflate(R.layout.popwidow_item, parent, false);
                tv_select_item = (TextView) convertView.findViewById(R.id.tv_select_item);
                tv_select_item.setText(integralState[position]);
            }

            return convertView;
        }
    }

}
