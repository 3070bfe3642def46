/*
 * Shows a dialog listing nearby stores and, on tap, opens the chosen store's page. initData
 * requests stores for a location; its callback stores the list and posts GET_O2O_SUCCESS or
 * MSG_EROOR to the handler given by the caller, which is expected to call notifyDataSetChanged so
 * the adapter redraws from the new list. The adapter and the click listener both read the same
 * mNearbyStoris list by position. The tapped store's id is kept for getStoreId, and a web page is
 * launched only when an oid was supplied.
 */
package com.galmerex.view.oshop;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopNearbyStoreRequest;
import com.galmerex.network.model.oshop.OshopNearbyStoreResponse;
import com.galmerex.network.model.oshop.OshopNearbyStoreResponse.OshopNearbyStoreObj.OshopNearbyStore;
import com.galmerex.view.mine.CircleImgView;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChooseShopDialog extends Dialog{

	/**
	 * Message what codes sent to mHandler: MSG_EROOR carries the error text as obj, and
	 * GET_O2O_SUCCESS carries nothing and means the store list was replaced.
	 */
	public static final int MSG_EROOR = 60001;
	public static final int MSG_SUCCESS = 60002;
	public static final int GET_O2O_SUCCESS = 60003;
	
	private Handler mHandler; 
	private Context mContext;
	/**
	 * Replaced as a whole by each successful request; it starts empty, so the adapter shows no
	 * rows until then.
	 */
	private List<OshopNearbyStore> mNearbyStoris = new ArrayList<OshopNearbyStore>();
	private NumberFormat nf;
	private NearbyStoreAdpater mNearbyStoreAdapter;
	private String mOid;
	
	private ListView lv_shops;
	
	private String mStoreId;

	
	public ChooseShopDialog(Context context, Handler handler, String oid) {
		super(context, R.style.model_dialog);
		mContext = context;
		mOid = oid;
		// Locale.ROOT keeps a dot as the decimal separator, which the adapter relies on when it
		// parses the formatted distance back with Double.parseDouble.
		nf = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
		mHandler = handler;
		initView();
	}

	/**
	 * Only a default handler that ignores messages is set here, so initData cannot deliver its results through this constructor.
	 */
	public ChooseShopDialog(Context context, String oid) {
		super(context, R.style.model_dialog);
		mContext = context;
		mOid = oid;
		nf = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)); 
		mHandler = new Handler(Looper.getMainLooper());
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.choose_shop_dialog, null);
		// Only this inner layout becomes the dialog's content, not the inflated root.
		LinearLayout mainlayout = (LinearLayout) view.findViewById(R.id.layout_choose_shop);
		
		lv_shops = (ListView) view.findViewById(R.id.lv_shop_list);
		
		mNearbyStoreAdapter = new NearbyStoreAdpater();
		lv_shops.setAdapter(mNearbyStoreAdapter);
		lv_shops.setOnItemClickListener(listListener);
		// Tapping outside the dialog dismisses it.
		this.setCanceledOnTouchOutside(true);
		this.setContentView(mainlayout);
		
	}
	
	public void initData(Location location) {
		// Fallback coordinates, used when no location is available.
		double longitude = 114;
		double latitude = 22.4f;
		if (location != null) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}
		
		// Results are delivered only as handler messages; the list view is not redrawn here.
		RequestManager.execute(new RequestEE(new OshopNearbyStoreRequest(
				LoginStatus.getToken(), longitude, latitude),
				new RequestCallback() {

					@Override
					public void onRequestSuccess(String result) {
						Gson gson = new Gson();
						OshopNearbyStoreResponse storeReponse = gson.fromJson(result,
								OshopNearbyStoreResponse.class);
						// On success the response's store list replaces the current one; on a
						// server-reported error, its message text is forwarded instead.
						if (!storeReponse.isError()) {
							mNearbyStoris = storeReponse.getMsg().getStore();
							Message.obtain(mHandler, GET_O2O_SUCCESS).sendToTarget();
						} else {
							Message.obtain(mHandler, MSG_EROOR,
									storeReponse.getMsg().getErrorMsg()).sendToTarget();
						}
							
					}

					@Override
					public void onRequestFail(String result) {
						// Transport failures report a generic string resource rather than any
						// server text.
						Message.obtain(mHandler, MSG_EROOR,
								mContext.getResources().getString(
										R.string.toast_response_error))
								.sendToTarget();
					}
				}));
	}
	
	private OnItemClickListener listListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position maps straight into mNearbyStoris, the same list the adapter renders.
			OshopNearbyStore store = mNearbyStoris.get(position);
			mStoreId = store.getStore_id();
			// Without an oid the tap only records the store id and the dialog stays open; with
			// one, the store page opens in WebScriptActivity and the dialog closes.
			if (!TextUtils.isEmpty(mOid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, WebScriptActivity.class);
				intent.putExtra("best_match", false);
				intent.putExtra("shop_id", mStoreId);
				intent.putExtra("oshop", true);
				intent.putExtra("oshop_id", mOid);
				mContext.startActivity(intent);
				dismiss();
			}
		}
	};
	
	class NearbyStoreAdpater extends BaseAdapter {

		@Override
		public int getCount() {
			return mNearbyStoris.size();
		}

		@Override
		public OshopNearbyStore getItem(int position) {
			return mNearbyStoris.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Rows are recycled: child views are looked up once and cached in a ViewHolder stored
			// as the row's tag.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_shop_list_item, parent, false);
				holder.layoutHeader = (LinearLayout) convertView.findViewById(R.id.layout_choose_shop_list_item_head);
				holder.ivHeader = (ImageView) convertView.findViewById(R.id.iv_choose_shop_list_item_head);
				holder.tvHeader = (TextView) convertView.findViewById(R.id.tv_choose_shop_list_item_head);
				holder.iv = (CircleImgView) convertView.findViewById(R.id.iv_choose_shop_list_item_shop);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_choose_shop_list_item_name);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_choose_shop_list_item_content); 
				holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_choose_shop_list_item_distance);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			
			OshopNearbyStore bean = getItem(position);
			// The image arrives asynchronously, and the listener sets it on the ImageView it is
			// handed.
			ImageManager.getInstance(null).downloadImageAsync(mContext,
					bean.getPic(), holder.iv,  new ImageLoaderListener() {
						
						@Override
						public void onImageLoadedFail(ImageView imageView, String imageUrl) {
						}
						
						@Override
						public void onImageLoaded(Bitmap bitmap, ImageView imageView,
								String url) {
							imageView.setImageBitmap(bitmap);
						}
					});
				
			holder.tvName.setText(bean.getStore_name());
			// The distance is divided by 1000, rounded to one decimal and parsed back, e.g. 1234
			// gives "1.2", then 1.2, shown as 1.2KM; 12000 shows as 12.0KM.
			holder.tvDistance.setText(Double.parseDouble(nf.format(bean.getDistance()/1000.0)) + "KM");
			// Row 0 gets the recommended-shop header and row 1 the more-shops header; every other
			// row hides the header explicitly, because a recycled view may still be showing one.
			if(position == 0) {
				holder.layoutHeader.setVisibility(View.VISIBLE);
				holder.tvHeader.setText(mContext.getResources().getString(R.string.OShop_recommend_shop));
				holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.choose_shop_red));
				holder.ivHeader.setImageResource(R.mipmap.choose_shop_red);
			} else if(position == 1){
				holder.layoutHeader.setVisibility(View.VISIBLE);
				holder.tvHeader.setText(mContext.getResources().getString(R.string.OShop_more_shop));
				holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.black));
				holder.ivHeader.setImageResource(R.mipmap.choose_shop_gray);
			} else {
				holder.layoutHeader.setVisibility(View.GONE);
			}
			return convertView;
		}

		private final class ViewHolder{
			LinearLayout layoutHeader;
			ImageView ivHeader;
			TextView tvHeader;
			CircleImgView iv;
			TextView tvName;
			TextView tvContent;
			TextView tvDistance;
		}
	}
	
	/**
	 * Call this after GET_O2O_SUCCESS arrives so the list redraws from the replaced store list.
	 */
	public void notifyDataSetChanged() {
		if (mNearbyStoreAdapter != null)
			mNearbyStoreAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Null until a row has been tapped.
	 */
	public String getStoreId() {
		return mStoreId;
	}

}
