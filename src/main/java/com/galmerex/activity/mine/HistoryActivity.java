/*
 * Shows the user's browsing history as a paged list. initData requests page mCurPage with
 * PAGE_SIZE items for the current token and then advances the page counter. On success the JSON is
 * parsed with Gson, the total page count is stored, the new items are appended to mGroupList on
 * the main thread, and the adapter is refreshed. When the list comes to rest scrolled to its last
 * row, the next page is requested while pages remain, and tapping a row opens that item's detail
 * screen.
 */
package com.galmerex.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.HistoryRequest;
import com.galmerex.network.model.mine.HistoryResponse;
import com.galmerex.v1.util.ActivityStackControlUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录的主页面
 */
public class HistoryActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "HistoryActivity";
	private Activity context;
	private List<HistoryResponse.HisGoodInfo.HisGood> mGroupList = new ArrayList<HistoryResponse.HisGoodInfo.HisGood>();
	
	//返回按键
	private Button bt_back;
	//历史列表
	private ListView lv_his;
	//历史列表的适配器
	private HistoryLvAdapter lvAdapter;
	//一屏请求的数量
	private static final int PAGE_SIZE = 10;
	/**
	 * 1-based number of the next page to request. It goes up as soon as a request is sent, not
	 * when the reply arrives.
	 */
	private int mCurPage = 1;
	/**
	 * Stays 0 until the first reply, so a scroll to the bottom before then finds 2 <= 0 false and
	 * sends no request.
	 */
	private int mTotalPage;
	//加载的弹出框
	private LoadingDialog mDialog ;
	private ImageView iv_divide;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.my_history_activity);
		super.onCreate(savedInstanceState);
		// Adds this screen to ActivityStackControlUtil's stack.
		ActivityStackControlUtil.add(this);
		context = this;
		initView();
		// mDialog is created in initView, so it can only be shown after that call, and either
		// request callback dismisses it.
		mDialog.show();
		initData();

	}

	public void initView() {
		mDialog = new LoadingDialog(this);
		bt_back = (Button) findViewById(R.id.Base_Button_left);
		bt_back.setOnClickListener(this);
		lv_his = (ListView)findViewById(R.id.lv_his);
		lvAdapter = new HistoryLvAdapter();
		lv_his.setAdapter(lvAdapter);
		lv_his.setOnItemClickListener(listListener);
		lv_his.setOnScrollListener(scrollListener);
		iv_divide = (ImageView)findViewById(R.id.iv_his_list_list);

	}
	
	private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has no headers, so the row position is used directly as the index into
			// mGroupList.
			HistoryResponse.HisGoodInfo.HisGood goods  = mGroupList.get(position);
			Intent intent = new Intent(HistoryActivity.this, GoodDetailActivity.class);
			intent.putExtra("good_detail_pid",goods.getId());
			intent.putExtra("pic_url",goods.getPic());
			startActivity(intent);
		}
	};
	
	private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lv_his.getLastVisiblePosition() == (lv_his.getCount() - 1)) {
				DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
				// With mTotalPage 3, pages 1, 2 and 3 are requested; after the third request
				// mCurPage is 4, and 4 <= 3 stops any further loading.
				if (mCurPage <= mTotalPage) {
					initData();
				} 
			}
		}

		@Override
		public void onScroll(AbsListView view, 
				int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	


	public void initData() {
		// The request is built from the current page and size, so the mCurPage++ below must come
		// after it.
		RequestEE requestEE = new RequestEE(new HistoryRequest(mCurPage,PAGE_SIZE, LoginStatus.getToken()), rCallback);
		RequestManager.execute(requestEE);
		mCurPage++;
	}
	
	private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {
		
		@Override
		public void onRequestSuccess(String retMsg) {

			mDialog.dismiss();
			Gson gson = new Gson();
			HistoryResponse hisResponse = gson.fromJson(retMsg, HistoryResponse.class);
			
			List<HistoryResponse.HisGoodInfo.HisGood> hisgoods = hisResponse.getMsg().getHistory_list();
			mTotalPage = hisResponse.getMsg().getTotalPage();
			// disList is captured by the Runnable below, which copies it into mGroupList later on
			// the main thread.
			List<HistoryResponse.HisGoodInfo.HisGood> disList = hisResponse.getMsg().getHistory_list();
			// The page is added on the main thread, where the list reads it.
			handler.post(new Runnable() {
				@Override
				public void run() {
					for(int i = 0;i < disList.size();i++){
						mGroupList.add(disList.get(i));
				     }
				}
			});
			 // The message goes onto the same handler queue after the posted Runnable, so the
			 // adapter is refreshed after the new items are added.
			 handler.sendEmptyMessage(0);
		}
		
		@Override
		public void onRequestFail(String retMsg) {
			mDialog.dismiss();
			
		}}
	;
	
	/**
	 * The Handler is created while the activity is built on the main thread, so its messages are
	 * handled there, and any message simply refreshes the list.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			lvAdapter.notifyDataSetChanged();
		}
	};

	class HistoryLvAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// mGroupList only grows, and only on the main thread, so the count matches the data
			// getView reads.
			return mGroupList.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row view is inflated only when there is none to recycle; otherwise the holder
			// stored in its tag is reused.
			if(convertView==null){
				viewHolder  = new ViewHolder();
				convertView = LayoutInflater.from(HistoryActivity.this)
						.inflate(R.layout.category_list_item, parent,false);
				viewHolder.iv = (ImageView)convertView.findViewById(R.id.iv_category_list_item_pic);
				viewHolder.tvName = (TextView)convertView.findViewById(R.id.tv_category_list_item_name);
				viewHolder.tvPrice = (TextView)convertView.findViewById(R.id.tv_category_list_item_price);
				viewHolder.tvDiscount = (TextView)convertView.findViewById(R.id.tv_category_list_item_discount);
				viewHolder.tvFullCut = (TextView)convertView.findViewById(R.id.tv_category_list_item_full_cut);
				viewHolder.tvAttended = (TextView)convertView.findViewById(R.id.tv_category_list_item_attended);
				viewHolder.layout_attention = (LinearLayout)convertView.findViewById(R.id.category_list_item_attention_layout);
				
			    convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder)convertView.getTag();
			}
			HistoryResponse.HisGoodInfo.HisGood gItem = mGroupList.get(position);
			// The image loads asynchronously into the holder's ImageView, and the listener sets
			// the bitmap on the view that is passed back.
			ImageManager.getInstance(null).downloadImageAsync(context,
					gItem.getPic(), viewHolder.iv, new ImageManager.ImageLoaderListener() {

				@Override
				public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
					imageView.setImageBitmap(bm);
				}

				@Override
				public void onImageLoadedFail(ImageView imageView, String url) {}});
			viewHolder.tvName.setText(gItem.getName());
			viewHolder.tvPrice.setText(gItem.getPrice());
			// The item is stored under a separate key, so the default tag still holds the
			// ViewHolder.
			convertView.setTag(R.id.data_tag,gItem);
			return convertView;
		}
		
		private final class ViewHolder {
			ImageView iv;
			TextView tvName;
			TextView tvPrice;
			TextView tvDiscount;
			TextView tvFullCut;
			TextView tvAttended;
			LinearLayout layout_attention;
		}
	}
	

	@Override
	public void onClick(View v) {
		// Only the back button is handled; a click on any other view does nothing.
		switch (v.getId()) {
		case R.id.Base_Button_left:
			finish();
			break;

		default:
			break;
		}

	}
}
