/*
 * Shows a paged list of the user's completed orders and opens an order's detail screen when a row
 * is tapped. onCreate shows a loading dialog, attaches the adapter and requests page 1. The
 * request callback parses the JSON with Gson and hands the invoices to mHandler's thread, which
 * appends them to mInvoices, the list the adapter reads. Each response then reaches handleMessage,
 * which closes the dialog and either refreshes the list, shows a toast when nothing was loaded, or
 * rolls the page counter back after a failure. Scrolling to the last row asks for the next page
 * until mTotalPage is passed, and an OK result from the detail screen clears the list and reloads
 * it from page 1.
 */
package com.galmerex.activity.mine.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.ImageSizeUtil;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.OrderListRequest;
import com.galmerex.network.model.order.OrderListRequest.OrderStatus;
import com.galmerex.network.model.order.OrderListResponse;
import com.galmerex.network.model.order.OrderListResponse.Msg.Invoice;
import com.galmerex.network.model.order.OrderListResponse.Msg.Invoice.SubInvoiceList;
import com.galmerex.protocol.mine.order.ODProtocol;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrderCompleteActivity extends BaseActivity implements OnClickListener{
    /**
     * Next page to request rather than the last one loaded, because initData increments it right
     * after sending.
     */
    private int mCurPage = 1;
    /**
     * Starts at 1 so that the first call to initData passes its page check before any response has
     * reported the real total.
     */
    private int mTotalPage = 1;
    private static final int NO_DATA = 0x301;
    private static final int REQUEST_FAIL = 0x302;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private List<Invoice> mInvoices;
    private ListView mLv;
    private LoadingDialog mPd;
    protected Adapter mAdapter;
    
    /**
     * Receives every page response. It is shared by the first load, the scroll-triggered loads and
     * the reload after the detail screen.
     */
    private RequestCallback rCallback = new RequestCallback(){

        @Override
        public void onRequestSuccess(String retMsg) {
            DebugLog.d("DebugLog", "WaitForDeliverActivity:onRequestSuccess ");
            Gson gson = new Gson();
            OrderListResponse olResponse = gson.fromJson(retMsg, OrderListResponse.class);
            List<Invoice> invoices = olResponse.getMsg().getInvoicelist();
            // The total is stored before the append is posted, so a scroll that arrives after this
            // line is already checked against the new limit.
            mTotalPage = olResponse.getMsg().getTotalPage();
            // The append and the adapter refresh both run on mHandler's thread, so mInvoices is
            // only changed on the thread the adapter reads it from.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for(int i=0; i<invoices.size(); i++){
                        mInvoices.add(invoices.get(i));
                    }
                    if(mInvoices.isEmpty()){
                        // The handler's NO_DATA branch closes the dialog and shows the toast.
                        Message.obtain(mHandler, NO_DATA).sendToTarget();
                    }else{
                        Message.obtain(mHandler).sendToTarget();
                    }
                }
            });
        }

        @Override
        public void onRequestFail(String retMsg) {
            Message.obtain(mHandler, REQUEST_FAIL).sendToTarget();
        }
    };
    
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Every branch dismisses the dialog that onCreate shows, so every response ends the
            // loading state.
            switch (msg.what) {
            case NO_DATA:
                mPd.dismiss();
                ToastUtil.showTextShort(mActivity,  getResources().getString(R.string.no_wait_for_pay_order));
                break;
            // Undoes initData's increment so that the page that failed is asked for again. For
            // example, if page 2 fails, mCurPage drops from 3 back to 2 and the next scroll to the
            // bottom requests page 2 again.
            case REQUEST_FAIL:
                mPd.dismiss();
                if (mCurPage > 1) {
                    mCurPage--;
                }
                break;
            default:
                mPd.dismiss();
                mAdapter.notifyDataSetChanged();
                break;
            }
            
        }
    };
    
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // load the next page once scrolling stops at the last item
            if(scrollState==SCROLL_STATE_IDLE && view.getLastVisiblePosition()==view.getCount()-1 ){
                initData();
            }
            
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_order_layout);
        mActivity = this;
        mInflater = LayoutInflater.from(this);
        mInvoices = new ArrayList<Invoice>();
        mPd = new LoadingDialog(this);
        mPd.show();
        findViewById(R.id.header_back_icon).setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_header_title)).setText(getResources().getString(R.string.yiwancheng_mine));
        initListViews();
        initData();
    }

    private void initListViews() {
        mLv  = (ListView) findViewById(R.id.lv_all_order);
        mLv.setOnScrollListener(mOnScrollListener);
        mAdapter = new Adapter();
        mLv.setAdapter(mAdapter);
    }

    /**
     * Sends a request only while pages remain and advances the counter at once, without waiting
     * for the reply. Example: the first response reports 3 pages, so later scrolls request pages 2
     * and 3, leaving mCurPage at 4, and any further scroll sends nothing.
     */
    private void initData() {
        if(mCurPage <= mTotalPage){
            OrderListRequest olRequest = new OrderListRequest.Builder(LoginStatus.getToken(), OrderStatus.COMPLETE)
            .setPage(mCurPage).build();
            RequestManager.execute(new RequestEE(olRequest, rCallback));
            mCurPage++;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_back_icon:
            finish();
            break;

        default:
            break;
        }
    }
    
    class Adapter extends BaseAdapter{
        
        @Override
        public int getCount() {
            return mInvoices.size();
        }
        @Override
        public Object getItem(int position) {
            return mInvoices.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if(convertView==null){
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.all_order_list_item, parent, false);
                vh.tvStatus = (TextView) convertView.findViewById(R.id.tv_all_order_item_order_status);
                vh.tvOrderNum = (TextView) convertView.findViewById(R.id.tv_all_order_item_order_id);
                vh.tvSupp = (TextView) convertView.findViewById(R.id.tv_all_order_item_barnd);
                vh.mLl = (LinearLayout) convertView.findViewById(R.id.layout_horizontal);
                vh.tvPrice = (TextView) convertView.findViewById(R.id.tv_all_order_item_payment);
                vh.btPay = (Button) convertView.findViewById(R.id.go_to_pay);
                vh.vOrderDetail = convertView.findViewById(R.id.go_to_order_detail);
                vh.imgComplete = convertView.findViewById(R.id.iv_all_order_item_complete);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }
            Invoice invoice = mInvoices.get(position);
            // A recycled row still holds the thumbnails of the invoice it showed before, so they
            // are removed before this invoice's images are added.
            vh.mLl.removeAllViews();
            List<SubInvoiceList> subInvoiceList =  invoice.getSubInvoiceList();
            for(int i=0; i<subInvoiceList.size(); i++){
                SubInvoiceList sub = subInvoiceList.get(i);
                String pic = sub.getPic();
                ImageView iv = (ImageView) mInflater.inflate(R.layout.good_img_item, vh.mLl, false);
                iv.setScaleType(ScaleType.FIT_CENTER);
                // Every thumbnail after the first gets a left margin of seventeen_dp, which spaces
                // the images in the horizontal strip.
                if(i>0){
                    LayoutParams params = new LayoutParams(iv.getLayoutParams());
                    int left = (int) OrderCompleteActivity.this.getResources().getDimension(R.dimen.seventeen_dp);
                    params.setMargins(left, 0, 0, 0);
                    iv.setLayoutParams(params);
                }
                // The image loads asynchronously and the bitmap is set in the callback. If the
                // load fails, the ImageView keeps its look from the inflated layout.
                ImageManager.getInstance(mActivity).downloadImageAsync(mActivity, ImageSizeUtil.getThumb58Url(pic), iv, new ImageLoaderListener() {
                    
                    @Override
                    public void onImageLoadedFail(ImageView view, String imageUrl) {
                    }
                    
                    @Override
                    public void onImageLoaded(Bitmap bitmap, ImageView view, String imageUrl) {
                        view.setImageBitmap(bitmap);
                    }
                });
                vh.mLl.addView(iv);
            }
            // Only status code "11" shows the completion badge. Every other code hides it with
            // GONE, so a recycled row does not keep a badge it showed earlier.
            if("11".equals(invoice.getStatus())){
                vh.imgComplete.setVisibility(View.VISIBLE);
            }else{
                vh.imgComplete.setVisibility(View.GONE);
            }
            // Joins the brand names with single spaces and then drops the trailing space. For
            // example, brands A and B give "A B " and then "A B", and an empty brand list gives an
            // empty string.
            StringBuilder sb = new StringBuilder();
            List<Invoice.Brand> brands = invoice.getBrandList();
            for (int i = 0; i < brands.size(); i++) {
                sb.append(brands.get(i).getName()).append(" ");
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            vh.tvSupp.setText(sb.toString());
            vh.tvOrderNum.setText(invoice.getInvoiceid());
            vh.tvPrice.setText(invoice.getBalance());
            vh.tvStatus.setText(ODProtocol.getStatus(invoice.getStatus()));
            // INVISIBLE hides the pay button but keeps its space, so the row layout does not
            // shift.
            vh.btPay.setVisibility(View.INVISIBLE);
            // The invoice is stored on the row itself, so the single shared click listener can
            // tell which order was tapped.
            convertView.setTag(R.id.data_tag, invoice);
            convertView.setOnClickListener(mGoToClickListener);
            return convertView;
        }

        class ViewHolder{
            Button btPay;
            TextView tvStatus;
            LinearLayout mLl;
            View vOrderDetail;
            TextView tvOrderNum;
            TextView tvSupp;
            TextView tvPrice;
            View imgComplete;
        }
        
        /**
         * Hands the invoice to the detail screen through ODProtocol's static setter rather than
         * Intent extras, and starts it for a result so that onActivityResult can reload the list.
         */
        private OnClickListener mGoToClickListener = new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Invoice invoice = (Invoice) v.getTag(R.id.data_tag);
                ODProtocol.setInvoice(invoice, OrderStatus.COMPLETE);
                Intent in = new Intent(mActivity, OrderDetailActivity.class);
                OrderCompleteActivity.this.startActivityForResult(in, REQUEST_CODE);
            }
        };
    }
    
    /**
     * Request code that links the detail screen started from a row to the reload in
     * onActivityResult.
     */
    private final int REQUEST_CODE = 0x101;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is emptied and redrawn before page 1 is requested again, so old rows are not
        // shown alongside the fresh ones. mTotalPage keeps the last reported total, and page 1 is
        // sent whenever that total is at least 1.
        if(requestCode==REQUEST_CODE && resultCode==RESULT_OK){
            mInvoices.clear();
            mAdapter.notifyDataSetChanged();
            mCurPage = 1;
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Each onResume is paired with the onPause call below, so the analytics library can track
        // how long this screen is shown.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
