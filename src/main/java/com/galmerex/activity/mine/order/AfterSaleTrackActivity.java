/*
 * Shows the after-sale history of one invoice and offers only the follow-up actions the server
 * allows. onCreate binds the views, reads the invoice from the static holder in ODProtocol, keeps
 * its express and apply ids, and sends one tracking request. rCallback stores the returned history
 * and operation lists in fields and posts messages to mHandler, which fills the list and shows the
 * matching buttons. Receive and cancel send an OrderOperaRequest directly, while refund, replace
 * and send-back open child screens for a result. A successful direct operation, or a child that
 * returns RESULT_OK, sets RESULT_OK here and closes the screen.
 */
package com.galmerex.activity.mine.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.OrderOperaRequest;
import com.galmerex.network.model.order.AfterSaleTrackRequest;
import com.galmerex.network.model.order.AfterSaleTrackResponse;
import com.galmerex.network.model.order.OrderListResponse;
import com.galmerex.protocol.mine.order.ODProtocol;
import com.galmerex.utils.StringUtils;
import com.galmerex.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** 
 * Description:售后追踪界面
 */
public class AfterSaleTrackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for mHandler. FINISH_REQUEST_CODE is shared by all three child screens, so
     * onActivityResult cannot tell which child returned.
     */
    private static final int NO_INFO = 0x1011;
    private static final int HAS_INFO = 0x1012;
    private static final int HAS_OPERATE = 0x1014;
    private static final int NO_OPERATE = 0x1013;
    private static final int OPERATE_SUCCESS = 0x1015;
    private static final int OPERATE_FAILED = 0x1016;
    private static final int FINISH_REQUEST_CODE = 0x1017;
    /**
     * The callback replaces this list with the one from the response. The Adapter reads the field
     * on every call, so the replacement must happen before the adapter is set.
     */
    private List<AfterSaleTrackResponse.AfterSaleTrack.Info> mInfos = new ArrayList<AfterSaleTrackResponse.AfterSaleTrack.Info>();
    /**
     * Operation codes from the response. HAS_OPERATE matches them against fixed strings to choose
     * which buttons to show.
     */
    private List<String> mOperates = new ArrayList<String>();
    private Button mBtnRefund;
    private Button mBtnReturn;
    private Button mBtnCancel;
    private Button mBtnReceive;
    private Button mBtnConfirm;
    //退返货申请id:用来取消申请
    private String mApplyId;
    //退返货物流id:用来确认收货
    private String mExpressId;
    /**
     * Extra keys. This screen reads only PID from its intent and takes the invoice id from
     * ODProtocol; LAST_APPLY_ID is used when starting SendBackActivity.
     */
    public static final String INVOICE_ID = "invoice_id";
    public static final String PID = "pid";
    public static final String LAST_EXPRESS_ID = "last_express_id";

    /**
     * Both are sent with the tracking request. mPid stays "" when the intent carries no extras.
     */
    private String mInvoiceId = "";
    private String mPid = "";
    private ListView mLv;
    private RelativeLayout mButtonLayout;
    public static final String LAST_APPLY_ID = "last_apply_id";
    private OrderListResponse.Msg.Invoice mInvoice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.after_sale_track_layout);
        // Views are bound before initData, so the messages posted once the response arrives find
        // the list and buttons ready.
        initView();
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        // The invoice comes from the static holder in ODProtocol rather than the intent, so the
        // holder must be filled before this screen starts.
        mInvoice = ODProtocol.getInvoice();
        mInvoiceId = mInvoice.getInvoiceid();
        if (extra != null) {
            mPid = extra.getString(PID);
        }
        // The express id is later used by doReceive; the apply id is used by doCancel and handed
        // to SendBackActivity.
        mExpressId = mInvoice.getLast_express_id();
        mApplyId = mInvoice.getLast_apply_id();
        initData();
    }

    private void initData() {
        // One request per screen. The token comes from LoginStatus, and the result goes to
        // rCallback.
        RequestManager.execute(new RequestEE(new AfterSaleTrackRequest(mInvoiceId, mPid, LoginStatus.getToken()),
                rCallback));
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.shouhouzhuizong_order));
        findViewById(R.id.header_back_icon).setOnClickListener(this);
        mBtnRefund = (Button) findViewById(R.id.btn_refund_after_sale_track);
        mBtnReturn = (Button) findViewById(R.id.btn_return_after_sale_track);
        mBtnReceive = (Button) findViewById(R.id.btn_receive_after_sale_track);
        mBtnCancel = (Button) findViewById(R.id.btn_cancel_after_sale_track);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm_after_sale_track);
        mBtnRefund.setOnClickListener(this);
        mBtnReceive.setOnClickListener(this);
        mBtnReturn.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        mLv = (ListView) findViewById(R.id.lv_after_sale_track);
        mButtonLayout = (RelativeLayout) findViewById(R.id.footer_after_sale_button_layout);
    }

    /**
     * Parses the response with Gson and hands every view change to mHandler.
     */
    private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            AfterSaleTrackResponse response = gson.fromJson(retMsg, AfterSaleTrackResponse.class);
            AfterSaleTrackResponse.AfterSaleTrack afterSaleTrack = response.getMsg();
            // Each of the two checks posts exactly one message, so every successful response sends
            // two: one for the history list and one for the button bar.
            mInfos = afterSaleTrack.getInfo();
            mOperates = afterSaleTrack.getOperate();
            DebugLog.e("DebugLog", "成功返回的数据  ===> " + retMsg);
            if (mInfos.isEmpty()) {
                Message.obtain(mHandler, NO_INFO).sendToTarget();
            } else {
                Message.obtain(mHandler, HAS_INFO).sendToTarget();
            }
            if (mOperates.isEmpty()) {
                Message.obtain(mHandler, NO_OPERATE).sendToTarget();
            } else {
                Message.obtain(mHandler, HAS_OPERATE).sendToTarget();
            }
        }

        @Override
        public void onRequestFail(String retMsg) {
            // Expects a JSON body with a "msg" string. If parsing fails or the key is missing, the
            // stack trace is printed and the user sees nothing.
            try {
                JSONObject json = new JSONObject(retMsg);
                String msg = json.getString("msg");
                Message.obtain(mHandler, OPERATE_FAILED, msg).sendToTarget();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * All UI updates happen here, on the looper of the thread that builds the activity. Each case
     * reads the fields that rCallback set just before posting.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case NO_INFO:
                    ToastUtil.showTextShort(AfterSaleTrackActivity.this, "暂无历史数据!");
                    break;
                case HAS_INFO:
                    // A new adapter is created for each successful response, so the list always
                    // shows the latest mInfos.
                    Adapter adapter = new Adapter(AfterSaleTrackActivity.this);
                    mLv.setAdapter(adapter);
                    break;
                case HAS_OPERATE:
                    mButtonLayout.setVisibility(View.VISIBLE);
                    // 先全部隐藏，再显示所有可用操作对应的按钮
                    mBtnRefund.setVisibility(View.GONE);
                    mBtnReceive.setVisibility(View.GONE);
                    mBtnCancel.setVisibility(View.GONE);
                    mBtnConfirm.setVisibility(View.GONE);
                    mBtnReturn.setVisibility(View.GONE);
                    // Example: with operate ["refund","cancelapply"], only the refund and cancel
                    // buttons end up visible. Unknown codes show nothing, and duplicates have no
                    // extra effect.
                    for (String operate : mOperates) {
                        if ("refund".equals(operate)) {
                            mBtnRefund.setVisibility(View.VISIBLE);
                        }
                        if ("receive".equals(operate)) {
                            mBtnReceive.setVisibility(View.VISIBLE);
                        }
                        if ("cancelapply".equals(operate)) {
                            mBtnCancel.setVisibility(View.VISIBLE);
                        }
                        if ("confirm_sendback".equals(operate)) {
                            mBtnConfirm.setVisibility(View.VISIBLE);
                        }
                        if ("back_replace".equals(operate)) {
                            mBtnReturn.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case NO_OPERATE:
                    mButtonLayout.setVisibility(View.GONE);
                    break;
                // Only doReceive and doCancel post this. The caller receives RESULT_OK.
                case OPERATE_SUCCESS:
                    ToastUtil.showTextShort(AfterSaleTrackActivity.this, "操作成功!");
                    setResult(RESULT_OK);
                    AfterSaleTrackActivity.this.finish();
                    break;
                case OPERATE_FAILED:
                    // msg.obj is the server's "msg" string taken from the failure body.
                    ToastUtil.showTextShort(AfterSaleTrackActivity.this, (String) msg.obj);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Builds one row per tracking entry in mInfos and reuses row views through ViewHolder.
     */
    private class Adapter extends BaseAdapter {
        private Context mContext;

        public Adapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public AfterSaleTrackResponse.AfterSaleTrack.Info getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A row is inflated only when there is no view to recycle. The holder stored in the
            // view's tag avoids repeated findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.after_sale_track_item, null);
                holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_title);
                holder.tvRemark = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_remark);
                holder.tvText = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_text);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_date);
                holder.tvDay = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_day);
                holder.tvHour = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_hour);
                holder.tvMinute = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_minute);
                holder.tvSecond = (TextView) convertView.findViewById(R.id.tv_after_sale_track_item_second);
                holder.titleLayout = convertView.findViewById(R.id.layout_after_sale_track_item_title);
                holder.timeLayout = convertView.findViewById(R.id.layout_after_sale_track_item_time);
                holder.imgsLayout = (LinearLayout) convertView.findViewById(R.id.layout_after_sale_track_item_imgs);
                holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.sv_after_sale_track_item_imgs);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LayoutInflater inflater = LayoutInflater.from(mContext);
            AfterSaleTrackResponse.AfterSaleTrack.Info info = getItem(position);
            // The operator value picks the title background colour. Any other value leaves
            // whatever colour the recycled row already had.
            String operates = info.getOperater();
            if ("self".equals(operates)) {
                holder.titleLayout.setBackgroundResource(R.color.after_sale_track_self);
            } else if ("system".equals(operates)) {
                holder.titleLayout.setBackgroundResource(R.color.after_sale_track_system);
            } else if ("supplier".equals(operates)) {
                holder.titleLayout.setBackgroundResource(R.color.after_sale_track_supplier);
            }
            holder.tvTitle.setText(info.getTitle());
            // A null remark, text or time leaves the old value of a recycled row in place.
            if (info.getRemark() != null) {
                holder.tvRemark.setText(info.getRemark());
            }
            if (info.getText() != null) {
                holder.tvText.setText(info.getText());
            }
            if (info.getTime() != null) {
                holder.tvDate.setText(StringUtils.timestampToDate(info.getTime()));
            }
            // 复用的条目可能还留着上一条的图片
            holder.imgsLayout.removeAllViews();
            if (info.getPic() != null) {
                List<String> pics = info.getPic();
                if (pics.isEmpty()) {
                    holder.scrollView.setVisibility(View.GONE);
                } else {
                    for (String pic : pics) {
                        ImageView iv = (ImageView) inflater.inflate(R.layout.good_img_item, holder.imgsLayout, false);
                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // Copies the inflated size and adds a left margin, so images in the
                        // horizontal strip are spaced apart.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iv.getLayoutParams());
                        params.setMargins(getResources().getDimensionPixelOffset(R.dimen.after_sale_track_iv_margin), 0, 0, 0);
                        // The image loads asynchronously into iv after the view has been added.
                        ImageManager.getInstance(mContext).downloadImageAsync(pic, iv);
                        holder.imgsLayout.addView(iv, params);
                    }
                    holder.scrollView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
        class ViewHolder {
            TextView tvTitle;
            TextView tvRemark;
            TextView tvText;
            View titleLayout;
            View timeLayout;
            TextView tvDay;
            TextView tvHour;
            TextView tvMinute;
            TextView tvSecond;
            TextView tvDate;
            LinearLayout imgsLayout;
            HorizontalScrollView scrollView;
        }
    }

    @Override
    public void onClick(View v) {
        // Each action button maps to one operation, and the header back icon closes the screen.
        switch (v.getId()) {
            case R.id.btn_refund_after_sale_track:
                doRefund();
                break;
            case R.id.btn_return_after_sale_track:
                doReturn();
                break;
            case R.id.btn_cancel_after_sale_track:
                doCancel();
                break;
            case R.id.btn_receive_after_sale_track:
                doReceive();
                break;
            case R.id.btn_confirm_after_sale_track:
                doConfirm();
                break;
            case R.id.header_back_icon:
                AfterSaleTrackActivity.this.finish();
                break;
        }
    }

    /**
     * 申请退款
     */
    private void doRefund() {
        // ApplyRefundActivity reads the invoice from ODProtocol itself, so no extras are passed.
        Intent intent = new Intent(this, ApplyRefundActivity.class);
        startActivityForResult(intent, FINISH_REQUEST_CODE);
    }

    /**
     * 申请换货
     */
    private void doReturn() {
        Intent intent = new Intent(this, ReturnReplaceActivity.class);
        startActivityForResult(intent, FINISH_REQUEST_CODE);
    }

    /**
     * 确认收货
     */
    private void doReceive() {
        // Confirming receipt is keyed by the last express id of the invoice.
        OrderOperaRequest.Builder builder = new OrderOperaRequest.Builder(LoginStatus.getToken(),
        		mExpressId, OrderOperaRequest.OrderOperaType.RECEIVE);
        OrderOperaRequest request = builder.build();
        RequestManager.execute(new RequestEE(request, new RequestEE.RequestCallback() {
            @Override
            public void onRequestSuccess(String retMsg) {
                
                // The response body is ignored; any success closes the screen.
                Message.obtain(mHandler, OPERATE_SUCCESS).sendToTarget();
            }
            @Override
            public void onRequestFail(String retMsg) {
                try {
                    JSONObject json = new JSONObject(retMsg);
                    String msg = json.getString("msg");
                    Message.obtain(mHandler, OPERATE_FAILED, msg).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * 取消申请
     */
    private void doCancel() {
        // Cancelling is keyed by the last apply id of the invoice.
        OrderOperaRequest.Builder builder = new OrderOperaRequest.Builder(LoginStatus.getToken(),mApplyId,OrderOperaRequest.OrderOperaType.APPLYCANCEL);
        OrderOperaRequest request = builder.build();
        RequestManager.execute(new RequestEE(request, new RequestEE.RequestCallback() {

            @Override
            public void onRequestSuccess(String retMsg) {
                Message.obtain(mHandler, OPERATE_SUCCESS).sendToTarget();
            }

            @Override
            public void onRequestFail(String retMsg) {
                try {
                    JSONObject json = new JSONObject(retMsg);
                    String msg = json.getString("msg");
                    Message.obtain(mHandler, OPERATE_FAILED, msg).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * 寄回商品
     */
    private void doConfirm() {
        Intent intent = new Intent(this, SendBackActivity.class);
        // SendBackActivity gets the apply id under LAST_APPLY_ID.
        intent.putExtra(LAST_APPLY_ID, mApplyId);
        startActivityForResult(intent, FINISH_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child that finishes with RESULT_OK closes this screen too and passes RESULT_OK up to
        // this screen's caller. A child that is cancelled leaves the screen open without
        // reloading.
        if (requestCode == FINISH_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            AfterSaleTrackActivity.this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
