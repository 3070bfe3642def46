/*
 * Submits a refund request for the invoice held by ODProtocol, with a reason picked from a
 * spinner. Choosing a spinner item stores its text in mRemark. The commit button sends a REFUND
 * OrderOperaRequest keyed by the invoice id, with that remark, and the callback posts SUCCESS or
 * FAIL to mHandler. On success the screen shows a toast, returns RESULT_OK and closes, which also
 * makes AfterSaleTrackActivity close.
 */
package com.galmerex.activity.mine.order;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.OrderOperaRequest;
import com.galmerex.network.model.order.OrderListResponse;
import com.galmerex.protocol.mine.order.ODProtocol;
import com.galmerex.utils.ToastUtil;

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes that the request callback posts to mHandler.
     */
    private final int SUCCESS = 0x101;
    private final int FAIL = 0x102;
    // 下拉列表
    private Spinner mSpReason;
    /**
     * Set only in onItemSelected and sent as the remark. It stays null if the listener never fires
     * before submitting.
     */
    protected String mRemark;
    private Activity mActivity;
    private OrderListResponse.Msg.Invoice mInvoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_reason_layout);
        // This is the same static invoice holder that AfterSaleTrackActivity reads.
        mInvoice = ODProtocol.getInvoice();
        mActivity = this;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.shenqingtuikuan_return));
        findViewById(R.id.header_back_icon).setOnClickListener(this);
        findViewById(R.id.btn_return_reason_commit).setOnClickListener(this);

        // 初始化下拉列表
        mSpReason = (Spinner) findViewById(R.id.spinner_return_reason);
        // The reasons come from a string array resource and are shown in array order.
        String[] mItems = getResources().getStringArray(R.array.opera_reason);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, mItems);
        mSpReason.setAdapter(adapter);
        // 为下拉列表定义一个监听器
        mSpReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 选中时候方法
                mRemark = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                DebugLog.d("DebugLog", "ApplyRefundActivity:onNothingSelected ");
            }
        });

    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back_icon:
                this.finish();
                break;
            case R.id.btn_return_reason_commit:
            	// The request is keyed by the invoice id, not the apply id, and a new request is
            	// sent on every tap of the button.
            	OrderOperaRequest ooRequest =new OrderOperaRequest.Builder(LoginStatus.getToken(),mInvoice.getInvoiceid(),OrderOperaRequest.OrderOperaType.REFUND)
            	.setRemark(mRemark)
            	.build();
            	RequestManager.execute(new RequestEE(ooRequest,new RequestEE.RequestCallback() {
					
					@Override
					public void onRequestSuccess(String retMsg) {
						Message.obtain(mHandler, SUCCESS).sendToTarget();
					}
					
					@Override
					public void onRequestFail(String retMsg) {
						// The failure body is ignored, so a generic toast is shown.
						Message.obtain(mHandler, FAIL).sendToTarget();
					}
				})); 
                break;
            default:
                break;
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    ToastUtil.showTextLong(mActivity, "提交成功，可在售后查看结果");
                    // RESULT_OK lets AfterSaleTrackActivity close in its onActivityResult.
                    setResult(RESULT_OK);
                    ApplyRefundActivity.this.finish();
                    break;
                case FAIL:
                    ToastUtil.showTextLong(mActivity, "提交失败，请稍后再试");
                    break;
                default:
                    break;
            }
        };
    };
}
