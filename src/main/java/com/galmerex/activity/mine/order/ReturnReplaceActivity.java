/*
 * Submits a return or a replacement request for one item of an order. It reads the order and the
 * item that ODProtocol holds, so these must be set before the screen opens. Three spinners are
 * filled from string arrays, and each selection is saved to a field: two as positions and the
 * reason as text. The commit button builds an OrderOperaRequest from those fields and sends it.
 * The callbacks post to mHandler, which closes the screen with RESULT_OK on success or shows the
 * server's message on failure.
 */
package com.galmerex.activity.mine.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.OrderOperaRequest;
import com.galmerex.network.model.mine.OrderOperaRequest.OrderOperaType;
import com.galmerex.network.model.order.OrderListResponse;
import com.galmerex.protocol.mine.order.ODProtocol;
import com.galmerex.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnReplaceActivity extends BaseActivity implements OnClickListener{
    private OrderListResponse.Msg.Invoice.SubInvoiceList mSubInvoice;
    private OrderListResponse.Msg.Invoice mInVoice;
    private Activity mActivity;
    private Spinner mSpGoodReceive;
    private Spinner mSpOperaType;
    private Spinner mSpOperaReason;
    /**
     * Position chosen in the goods-received spinner. It is sent as a string, so the second entry
     * becomes "1".
     */
    protected int mGoodReceive;
    /**
     * Position chosen in the operation-type spinner. onClick maps 0 to BACK and any other position
     * to REPLACE.
     */
    protected int mOperaType;
    /**
     * Text of the selected reason item, sent as the request's remark. It is null until the reason
     * spinner reports a selection.
     */
    protected String mRemark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_replace_layout);
        mActivity = this;
        // Both objects come from ODProtocol's static state rather than this activity's Intent.
        mSubInvoice = ODProtocol.getSubInvoice();
        mInVoice = ODProtocol.getInvoice();
        initViews();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.tuihuanhuo_return));
        findViewById(R.id.header_back_icon).setOnClickListener(this);
        findViewById(R.id.btn_return_commit).setOnClickListener(this);
        mSpGoodReceive = (Spinner) findViewById(R.id.good_receive);
        mSpOperaType = (Spinner) findViewById(R.id.opera_type);
        mSpOperaReason = (Spinner) findViewById(R.id.opera_reason);
        
        setGoodReceive();
        setOperaType();
        setOperaReason();
    }


    /**
     * Fills the reason spinner and saves the selected item's text instead of its position, because
     * the request takes a free-text remark.
     */
    private void setOperaReason() {
        String[] mItems = getResources().getStringArray(R.array.opera_reason);
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mItems);
        mSpOperaReason.setAdapter(_Adapter);
        mSpOperaReason .setOnItemSelectedListener(new OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mRemark = parent.getItemAtPosition(position).toString();   
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                DebugLog.d("DebugLog", "ApplyRefundActivity:onNothingSelected ");
            }
        });
    }

    private void setOperaType() {
        String[] mItems = getResources().getStringArray(R.array.opera_type);
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mItems);
        mSpOperaType.setAdapter(_Adapter);
        mSpOperaType .setOnItemSelectedListener(new OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mOperaType = position;    
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                DebugLog.d("DebugLog", "ApplyRefundActivity:onNothingSelected ");
            }
        });
    }

    private void setGoodReceive() {
        String[] mItems = getResources().getStringArray(R.array.good_receive);
        ArrayAdapter<String> _Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mItems);
        mSpGoodReceive.setAdapter(_Adapter);
        mSpGoodReceive .setOnItemSelectedListener(new OnItemSelectedListener() {
            
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mGoodReceive = position;    
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                DebugLog.d("DebugLog", "ApplyRefundActivity:onNothingSelected ");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.header_back_icon:
            finish();
            break;
        case R.id.btn_return_commit:
            OrderOperaType oot;
            if(mOperaType==0){
                oot = OrderOperaType.BACK;
            }else{
                oot = OrderOperaType.REPLACE;
            }
            // The quantity comes from the item's num string. A value that is not an integer throws
            // NumberFormatException here, before any request is sent.
            OrderOperaRequest ooRequest = new OrderOperaRequest.Builder(LoginStatus.getToken(), mInVoice.getInvoiceid(), oot)
            .setRemark(mRemark).setReceive(String.valueOf(mGoodReceive)).setNum(Integer.parseInt(mSubInvoice.getNum()))
            .setPid(mSubInvoice.getPid()).build();
            RequestManager.execute(new RequestEE(ooRequest, new RequestCallback(){

                @Override
                public void onRequestSuccess(String retMsg) {
                    Message.obtain(mHandler, SUCCESS).sendToTarget();
                }

                @Override
                public void onRequestFail(String retMsg) {
                    // Reads the server's "msg" field to show to the user. If the body is not JSON
                    // or has no "msg", the exception is only printed and no message reaches the
                    // handler, so the user sees nothing.
                    try {
                        String msg = new JSONObject(retMsg).getString("msg");
                        Message.obtain(mHandler, FAIL, msg).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }));
            break;

        default:
            break;
        }
    }
    
    private final int SUCCESS = 0x101;
    private final int FAIL = 0x102;
    
    private Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case SUCCESS:
                ToastUtil.showTextLong(mActivity, "提交成功");
                // RESULT_OK tells the screen that started this one that the order has changed.
                setResult(RESULT_OK);
                finish();
                break;
            case FAIL:
                String text = (String) msg.obj;
                ToastUtil.showTextLong(mActivity, text);
                break;
            default:
                break;
            }
        }; 
    };

}
