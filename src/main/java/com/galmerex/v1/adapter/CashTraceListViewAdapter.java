/*
 * Shows a list of cash withdrawal records for one status and lets the user cancel a withdrawal.
 * The status passed to the constructor never changes, so getView takes the same switch branch for
 * every row. That branch picks the time label, the cancel control and the system message block.
 * Clicking the cancel text calls delectCashTrace, which builds request parameters with getToken
 * and posts them on an AsyncTask. On a success reply the record is removed from the list and the
 * view is refreshed. The list is stored by reference, not copied, so that removal also changes the
 * caller's list.
 */
package com.galmerex.v1.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.db.entity.AllBankList;
import com.galmerex.v1.http.HttpAllUrl;
import com.galmerex.v1.http.HttpData;
import com.galmerex.v1.http.HttpInterface;
import com.galmerex.v1.http.ReqTypeID;
import com.galmerex.v1.http.datatype.CashTraceData;
import com.galmerex.v1.http.datatype.ConsultAllData;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CashTraceListViewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    /**
     * Backing rows. getCount and getView index straight into this list, and a successful cancel
     * removes from it.
     */
    private List<CashTraceData.CashTraceEntity> list;
    /**
     * Withdrawal stage, chosen once in the constructor. Values 1 to 5 have branches in getView.
     * Any other value leaves each row's visibilities as inflated, or as the recycled view last had
     * them.
     */
    private int status;

    private Context context;

    public CashTraceListViewAdapter(Context context, List<CashTraceData.CashTraceEntity> list, int status) {
        this.list = list;
        this.context = context;
        this.status = status;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when a cancelled record is removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        CashTraceData.CashTraceEntity data = list.get(position);
        // Children are inflated and looked up only for a new row. Recycled rows reuse the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.cash_trace_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rlText = (RelativeLayout) convertView.findViewById(R.id.rlText);
            viewHolder.tvCashType = (TextView) convertView.findViewById(R.id.tvCashType);//提现类型
            viewHolder.tvCashMoney = (TextView) convertView.findViewById(R.id.tvCashMoney);//提现金额
            viewHolder.tvTimeType = (TextView) convertView.findViewById(R.id.tvTimeType);//时间
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);//时间
            viewHolder.tvRoutine = (TextView) convertView.findViewById(R.id.tvRoutine);
            viewHolder.tvBankCardInfo = (TextView) convertView.findViewById(R.id.tvBankCardInfo);//信息
            viewHolder.tvCardID = (TextView) convertView.findViewById(R.id.tvCardID);//卡号
            viewHolder.tvActName = (TextView) convertView.findViewById(R.id.tvActName);//姓名
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.tvInfo);//信息
            viewHolder.tv_cancelCash = (TextView) convertView.findViewById(R.id.tv_cancelCash);//取消提现  status = 1 的时候显示
            viewHolder.llSystemMsg = (LinearLayout) convertView.findViewById(R.id.llSystemMsg);//系统消息
            viewHolder.tvSystemMsg = (TextView) convertView.findViewById(R.id.tvSystemMsg);//系统消息内容
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
         // No visibility is reset before the switch. Since status is the same for every row, a
         // recycled view was last set by this same branch.
         switch (status) {
            case 1://审核中
                // Stage 1 is the only branch that shows the cancel text, paired with the
                // application time.
                viewHolder.rlText.setVisibility(View.GONE);
                viewHolder.tv_cancelCash.setVisibility(View.VISIBLE);
                String timeType = "申请时间";
                viewHolder.tvTimeType.setText(timeType);
                viewHolder.tvTime.setText(data.getTime());
                break;
            case 2://待转账
                // Stage 2 shows the extra text block. It hides the time, so only the label is
                // visible.
                viewHolder.rlText.setVisibility(View.VISIBLE);
                viewHolder.tv_cancelCash.setVisibility(View.GONE);
                String timeType2 = "待转账";
                viewHolder.tvTimeType.setText(timeType2);
                viewHolder.tvTime.setText(data.getTime());
                viewHolder.tvTime.setVisibility(View.GONE);
                break;
            case 3://已完成
                viewHolder.rlText.setVisibility(View.GONE);
                viewHolder.tv_cancelCash.setVisibility(View.GONE);
                String timeType3 = "转账时间";
                viewHolder.tvTimeType.setText(timeType3);
                viewHolder.tvTime.setText(data.getTime());
                // Stages 3 and 4 show the record's remark in the system message block.
                viewHolder.llSystemMsg.setVisibility(View.VISIBLE);
                viewHolder.tvSystemMsg.setText(data.getRemark());
                break;
            case 4:
                viewHolder.tv_cancelCash.setVisibility(View.GONE);
                viewHolder.rlText.setVisibility(View.GONE);
                String timeType4 = "审核时间";
                viewHolder.tvTimeType.setText(timeType4);
                viewHolder.tvTime.setText(data.getTime());
                // Stages 4 and 5 hide both the time label and the time, so the texts set just
                // above stay invisible.
                viewHolder.tvTimeType.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.GONE);
                viewHolder.llSystemMsg.setVisibility(View.VISIBLE);
                viewHolder.tvSystemMsg.setText(data.getRemark());
                break;
            case 5:
                viewHolder.tv_cancelCash.setVisibility(View.GONE);
                viewHolder.rlText.setVisibility(View.GONE);
                String timeType5 = "取消时间";
                viewHolder.tvTimeType.setText(timeType5);
                viewHolder.tvTime.setText(data.getTime());
                viewHolder.tvTimeType.setVisibility(View.GONE);
                viewHolder.tvTime.setVisibility(View.GONE);
                break;
        }

        // These fields are filled the same way in every stage.
        viewHolder.tvCashType.setText(data.getType());
        viewHolder.tvCashMoney.setText(data.getMoney());
        viewHolder.tvRoutine.setText(data.getRoutine());
        // card type is 1-based, the bank list is 0-based
        Log.e("cjw", data.getCardtype() + ":" + AllBankList.getBank().getBankList().get(Integer.parseInt(data.getCardtype()) - 1).getBankName());
        // When the bank name is null the text is left as it was, so a recycled row keeps the
        // previous row's bank name.
        if (AllBankList.getBank().getBankList().get(Integer.parseInt(data.getCardtype()) - 1).getBankName() != null) {
            viewHolder.tvBankCardInfo.setText(AllBankList.getBank().getBankList().get(Integer.parseInt(data.getCardtype()) - 1).getBankName());
        }
        viewHolder.tvCardID.setText(data.getCard());
        viewHolder.tvActName.setText(data.getActname());
        viewHolder.tvInfo.setText(data.getInfo());

        // A new listener is set on every bind so that it captures this row's position. The text it
        // hangs on is only visible in stage 1.
        viewHolder.tv_cancelCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delectCashTrace(position);
            }
        });

        return convertView;
    }

    /**
     * 取消提现
     */
    protected void delectCashTrace(final int position) {
        // The entity is captured before the request starts, so the success branch removes this
        // record by object. Removing by position could hit another row if the list shifted while
        // the request ran.
        final CashTraceData.CashTraceEntity entity = list.get(position);
        // Parameters are built on the calling thread before the task starts.
        final List<HttpData> token = getToken(position);
        AsyncTask<Void,Void,Object> asyncTask = new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                HttpInterface httpInterface = new HttpInterface(
                        token, ReqTypeID.BANK_CARD_DELETE_ID,
                        HttpAllUrl.URL_CANCEL_TX);
                // StartSend runs on the worker thread. Its return value reaches onPostExecute on
                // the UI thread.
                return httpInterface.StartSend();
            }

            @Override
            protected void onPostExecute(Object result) {
                Log.d("cjw","进入返回值的回调方法！");
                super.onPostExecute(result);
                if (result != null) {
                    Log.d("cjw","返回值不为空!!");
                    // A non-null result is cast to ConsultAllData. When isErrorCode is false, the
                    // cancel succeeded.
                    ConsultAllData datas = (ConsultAllData) result;
                    if (!datas.isErrorCode()) {
                        ToastUtil.showTextShort(context,"取消成功!");
                        list.remove(entity);
                        // After removing the record and notifying, getCount drops by one and the
                        // row disappears.
                        notifyDataSetChanged();
                    }else if(datas.isErrorCode()){
                        String errorMessage = datas.getErrorMessage();
                        Log.d("cjw","错误信息:"+errorMessage);
                        ToastUtil.showTextShort(context,errorMessage);
                    }
                } else {
                    // A null result shows a no-data toast and leaves the list unchanged.
                    ToastUtil.showTextShort(context,"没有数据");
                }
            }
        };
            asyncTask.execute();
    }

    /**
     * 需求参数
     */
    protected List<HttpData> getToken(int position) {
        CashTraceData.CashTraceEntity entity = list.get(position);
        String id = entity.getId();
        String sType = entity.getType();
        // Maps the record's type text to a code: the first label gives "1" and the second gives
        // "2". Any other text leaves type as an empty string, which is still sent.
        String type ="";
        Log.e("cjw",sType);
        if (sType.equals("分红提现")){
            type="1";
        }else if (sType.equals("退款提现")){
            type = "2";
        }
        List<HttpData> httpDatas = new ArrayList<HttpData>();
        // The request carries three pairs in this order: the application's session token, the
        // record id and the type code.
        HttpData keys = new HttpData("token",MyApplication.getInstance().getToken());
        httpDatas.add(keys);
        HttpData key4 = new HttpData("id", id);
        httpDatas.add(key4);
        HttpData key5 = new HttpData("type", type);
        httpDatas.add(key5);
        return httpDatas;
    }

    /**
     * Caches one row's child views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        RelativeLayout rlText;
        TextView tvCashType;//提现类型
        TextView tvCashMoney;//提现金额
        TextView tvTime;//时间
        TextView tvTimeType;//时间
        TextView tvRoutine;
        TextView tvBankCardInfo;//信息
        TextView tvCardID;//卡号
        TextView tvActName;//姓名
        TextView tvInfo;//信息
        TextView tv_cancelCash;//取消提现  status = 1 的时候显示
        LinearLayout llSystemMsg;//系统消息
        TextView tvSystemMsg;//系统消息提示内容
    }


}
