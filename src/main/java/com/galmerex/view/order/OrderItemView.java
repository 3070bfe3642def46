/*
 * Shows one supplier's part of an order: its name, a list of its goods, their subtotal, a remark
 * field, and payment and delivery labels. initData binds a supplier entry and at once asks the
 * server for shipping fees. A tap on the dispatch row sends the same request again. One shared
 * callback tells the two cases apart by mIsFromInit. After initData, it takes the first delivery
 * option's fee and posts it to the caller's Handler as GET_FEE_SUM. After a tap, it opens
 * DeliveryAndPaymentActivity for a result under DAP_REQUEST, passing it the raw response.
 */
package com.galmerex.view.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.order.DeliveryAndPaymentActivity;
import com.galmerex.common.GoodJsonUtil;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.LocProtol;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.order.GetBuyListResponse;
import com.galmerex.network.model.order.GetFreightRequest;
import com.galmerex.protocol.PADProtocol;
import com.galmerex.view.common.MyListView;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItemView extends FrameLayout implements View.OnClickListener{

    /**
     * Request code for the DeliveryAndPaymentActivity launch; the hosting activity receives it in
     * onActivityResult.
     */
    public static final int DAP_REQUEST = 0x302;
    /**
     * The what of the message sent to mHandler; its obj is the fee as an Integer, which is 0 when
     * parsing fails.
     */
    public static final int GET_FEE_SUM = 0x305;
	private List<GetBuyListResponse.OrderItems.OrderItem.Good> mItems;
	private TextView mTvSupName;
	private TextView mTvSum;
	private MyListView mLv;
	private EditText mEtRemark;
	private TextView mPayType;
	private TextView mDisType;
	private String mAllPrice;
	private Activity mActivity;
	private String mTplId;
	private String mSuppId;
	/**
	 * True from initData until the next successful freight response. onRequestFail leaves it set,
	 * so the next success from this view, even one started by a tap, goes down the fee branch.
	 */
	private boolean mIsFromInit = false;
	private Handler mHandler;
	
	public OrderItemView(Activity activity) {
		super(activity);
		mActivity = activity;
		init(activity);
	}

	private void init(Context context) {
		
		View inflate = LayoutInflater.from(context).inflate(R.layout.supplier_item_layout, this, true);
		mTvSupName = (TextView) inflate.findViewById(R.id.supplier_name);
		mTvSum = (TextView) inflate.findViewById(R.id.supplier_sum);
		mLv = (MyListView) inflate.findViewById(R.id.listview);
		findViewById(R.id.layout_dispatch).setOnClickListener(this);
		mPayType = (TextView) findViewById(R.id.tv_confirm_order_payment_type);
		mDisType = (TextView) findViewById(R.id.tv_confirm_order_dispatch_type);
		mEtRemark = (EditText) findViewById(R.id.remark_content);
	}
	
	public String getRemark() {
		return mEtRemark.getText().toString();
	}
	
	public void setPayAndDel(String payMsg, String deliMsg) {
		mPayType.setText(payMsg);
		mDisType.setText(deliMsg);
	}
	
	public void initData(GetBuyListResponse.OrderItems.OrderItem suppItem, Handler handler) {
		// The handler receives the GET_FEE_SUM message; it must be set before getShipFee runs
		// below.
		mHandler = handler;
		mSuppId = suppItem.getSid();
		mTplId = suppItem.getTpl_id();
		mTvSupName.setText(suppItem.getName());
		mItems = suppItem.getGoods();
		
		OrderAdapter oa = new OrderAdapter();
		mLv.setAdapter(oa);
		int size = mItems.size();
		float sum = 0;
		for(int i = 0; i < size; i++) {
			GetBuyListResponse.OrderItems.OrderItem.Good goodItem = mItems.get(i);
			// num must be an integer string and price a float string; for example, "1.0" as num
			// makes Integer.parseInt throw NumberFormatException. Two goods of 2 × "3.5" and 1 ×
			// "10" give a sum of 17.0.
			int count = Integer.parseInt(goodItem.getNum());
			float price = Float.parseFloat(goodItem.getPrice());
			sum += count * price;
		}
		// Kept unrounded, for example "17.0", and sent in the freight JSON; only the label is
		// rounded to two decimals ("17.00").
		mAllPrice = String.valueOf(sum);
		String sumMsg = String.format(getResources().getString(R.string.xiaoji_cart), String.format("%.2f", sum));
		mTvSum.setText(sumMsg);
		
		// The flag must be set before getShipFee: it makes the request go out without the address
		// check, and it sends the response to the fee branch.
		mIsFromInit = true;
		getShipFee();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.layout_dispatch:
			getShipFee();
			break;
		}
	}
	
    private void getShipFee() {
        // The "choose a delivery address first" toast only appears on taps; during initData the
        // request is sent with whatever ids LocProtol holds, even null ones.
        if(LocProtol.mPid.id == null && !mIsFromInit) {
            Toast.makeText(mActivity, "请先选择配送地址", Toast.LENGTH_SHORT).show();
        }else {
            try {
                String goodsJsonStr = GoodJsonUtil.getShipGoodsJsonString(mSuppId, mAllPrice, mTplId, mItems);
                DebugLog.d("DebugLog", "OrderItemView:onClick goodJson = " + goodsJsonStr);
                // The freight request carries the login token, the three LocProtol ids and the
                // goods JSON; rCallback handles the reply.
                RequestEE re = new RequestEE(new GetFreightRequest(LoginStatus.getToken(), 
                        LocProtol.mPid.id, LocProtol.mCid.id, LocProtol.mZid.id, goodsJsonStr), rCallback);
                RequestManager.execute(re);
            } catch (JSONException e) {
                DebugLog.d("DebugLog", "OrderItemView:onClick " + Log.getStackTraceString(e));
            }
        }
    }
	
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {
		
		@Override
		public void onRequestSuccess(String retMsg) {
		    DebugLog.d("DebugLog", "OrderItemView:onRequestSuccess retMsg " + retMsg);
			if(mIsFromInit) {
			    mIsFromInit = false;
			    DebugLog.d("DebugLog", "OrderItemView:onRequestSuccess mIsFromInit " + mIsFromInit);
			    JSONObject tplJson;
			    int fee = 0;
                try {
                    // Expected shape: {"msg": {supplierId: {templateId: {deliveryId: fee, ...}}}}.
                    // A missing key throws JSONException and leaves fee at 0.
                    tplJson = new JSONObject(retMsg).getJSONObject("msg");
                    JSONObject suppJson = tplJson.getJSONObject(mSuppId);
                    JSONObject feeJson = suppJson.getJSONObject(mTplId);
                    Iterator<String> keys = feeJson.keys();
                    Object deliId;
                    // Only the first key of the fee object is used, and it is recorded as this
                    // supplier's delivery choice. An empty object leaves fee at 0 and records
                    // nothing.
                    if(keys.hasNext()) {
                        deliId = keys.next();
                        fee = feeJson.getInt((String) deliId);
                        PADProtocol.mDeliveries.put(mSuppId, (String) deliId);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The message is sent even after a parse failure, so the handler always gets a fee
                // once the request succeeds.
                Message msg = Message.obtain(mHandler, GET_FEE_SUM, fee);
                msg.sendToTarget();
			}else {
	            Intent in = new Intent(mActivity, DeliveryAndPaymentActivity.class);
	            // The view's plain tag must be a String that the caller set, or this cast throws
	            // ClassCastException.
	            in.putExtra("supplier_id", (String) getTag());
	            in.putExtra("template_id", mTplId);
	            in.putExtra("ship_template", retMsg);
	            mActivity.startActivityForResult(in, DAP_REQUEST);
			}
		}
		
		@Override
		public void onRequestFail(String retMsg) {
            DebugLog.d("DebugLog", "OrderItemView:onRequestFail retMsg " + retMsg);
		}
	};
	
	class OrderAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    
			ViewHolder vh = null;
			if(convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.sure_order_item, parent, false);
				vh.iv = (ImageView) convertView.findViewById(R.id.iv);
				vh.tvName = (TextView) convertView.findViewById(R.id.name);
				vh.tvCount = (TextView) convertView.findViewById(R.id.count);
				vh.tvPrice = (TextView) convertView.findViewById(R.id.price);
				
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			
			GetBuyListResponse.OrderItems.OrderItem.Good good = mItems.get(position);
			
			vh.tvName.setText(good.getName());
			vh.tvCount.setText("×" + good.getNum());
			vh.tvPrice.setText("￥" + good.getPrice());
			
			// The keyed tag stores the good's sid; no code in this view reads it back.
			convertView.setTag(R.id.data_tag, good.getSid());
			
			ImageManager.getInstance(getContext()).downloadImageAsync(
					mActivity, good.getPic(), vh.iv, new ImageManager.ImageLoaderListener() {
						@Override
						public void onImageLoadedFail(ImageView imageView,
								String url) {
						}
						@Override
						public void onImageLoaded(Bitmap bm, ImageView imageView,
								String url) {
							imageView.setImageBitmap(bm);
						}
					});
			return convertView;
		}
		
		class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvCount;
			TextView tvPrice;
		}
		
	}

}
