/*
 * Shows a store's brands in a grid. onCreate reads the store id and name from the launching
 * intent, sets up the title, swipe layout and grid, then sends a brand request for that store. The
 * success callback parses the JSON reply with Gson, swaps in the returned brand list and posts
 * LOAD_DATA to mHandler, which tells the adapter to redraw. Pulling to refresh sends the same
 * request again and turns the spinner off after three seconds if it is still showing. Tapping a
 * brand cell opens the goods list for that store and brand.
 */
package com.galmerex.activity.o2o;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.o2o.O2OBrandRequest;
import com.galmerex.network.model.o2o.O2OBrandResponse;
import com.galmerex.view.o2o.O2OGridView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * o2o品牌
 * 
 */
public class O2OBrandActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Comes from the "store_id" extra and is null when the extra is absent. It is used both in the
     * request and in every goods-list intent.
     */
    private String mStoreId;
    /**
     * Used as the title text. When it is null or empty, the title falls back to the home_main
     * string.
     */
    private String mStoreName;
    private SwipeRefreshLayout mSwipeLayout;
    private O2OGridView mGridView;
    private TextView mTvTitle;
    private O2OBrandAdapter mBrandAdpater;
    /**
     * Starts empty, so the grid shows nothing until a reply arrives. Each successful response
     * replaces this list rather than refilling it.
     */
    private List<O2OBrandResponse.O2OBrandList.O2OBrandItem> mBrandItems = new ArrayList<O2OBrandResponse.O2OBrandList.O2OBrandItem>();
    /**
     * Milliseconds after a refresh before the spinner is forced off.
     */
    private static final int CANCEL_DELAY = 3000;
    /**
     * Message code posted once new brand data is in place.
     */
    private static final int LOAD_DATA = 3101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_brand_activity);
        Intent intent = getIntent();
        if (intent != null){
            mStoreId = intent.getStringExtra("store_id");
            mStoreName = intent.getStringExtra("store_name");
        }
        // initView must run before initData, because a reply ends in notifyDataSetChanged on the
        // adapter that initView creates.
        initView();
        initData();
    }

    private void initView(){
        findViewById(R.id.frame_o2o_goods_back).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_o2o_brand_title);
        if (TextUtils.isEmpty(mStoreName)){
            mTvTitle.setText(getResources().getString(R.string.home_main));
        }else{
            mTvTitle.setText(mStoreName);
        }
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_o2o_brand_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mGridView = (O2OGridView) findViewById(R.id.gv_o2o_brand_layout);
        mBrandAdpater = new O2OBrandAdapter(O2OBrandActivity.this);
        mGridView.setAdapter(mBrandAdpater);
    }

    private void initData(){
        // Each call builds a fresh request for the current mStoreId, and its result comes back
        // through mCallback.
        RequestEE r = new RequestEE(new O2OBrandRequest(mStoreId), mCallback);
        RequestManager.execute(r);
    }
    private RequestEE.RequestCallback mCallback = new RequestEE.RequestCallback() {

        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            // Gson returns null for a null or empty string, which the null check below covers.
            O2OBrandResponse response = gson.fromJson(retMsg, O2OBrandResponse.class);
            if (response != null){
                O2OBrandResponse.O2OBrandList brandList = response.getMsg();
                if (mBrandItems != null && brandList != null && brandList.getBrand_list() != null){
                    mBrandItems.clear();
                    // Replaces the list reference rather than filling the old one, so the adapter
                    // (which reads mBrandItems on each call) sees the new list; the clear() above
                    // only empties the discarded list. A response without msg or brand_list
                    // leaves the current list untouched.
                    mBrandItems = brandList.getBrand_list();
                    // The redraw goes through mHandler so that notifyDataSetChanged runs on the
                    // thread that created the activity, whichever thread delivers this callback.
                    mHandler.sendEmptyMessage(LOAD_DATA);
                }
            }
        }

        @Override
        public void onRequestFail(String retMsg) {

        }

    };
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_DATA:
                    // The adapter re-reads mBrandItems in getCount and getItem, so this picks up
                    // the swapped-in list.
                    mBrandAdpater.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        };
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.frame_o2o_goods_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        initData();
        // The timer does not wait for the reply. If the reply is slow, the spinner stops first and
        // the grid updates later when data lands. Each pull queues another timer.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSwipeLayout.isRefreshing()){
                    mSwipeLayout.setRefreshing(false);
                }
            }
        }, CANCEL_DELAY);
    }

    private class O2OBrandAdapter extends BaseAdapter{
        private Context mContext;
        public O2OBrandAdapter(Context context){
            mContext = context;
        }
        @Override
        public int getCount() {
            // Reads the field on each call rather than a copy held by the adapter, so a replaced
            // list takes effect at the next redraw.
            return mBrandItems.size();
        }

        @Override
        public O2OBrandResponse.O2OBrandList.O2OBrandItem getItem(int position) {
            return mBrandItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not tied to particular brands across list
            // replacements.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a new cell is inflated and searched for its child views. A recycled cell reuses
            // the holder stored in its tag.
            if (convertView == null){
                holder = new ViewHolder();
                // Inflating with a null parent means the item root's own layout_width and
                // layout_height attributes are not applied.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.o2o_brand_item, null, false);
                holder.mIvLogo = (ImageView) convertView.findViewById(R.id.iv_o2o_brand_item_logo);
                holder.mTvName = (TextView) convertView.findViewById(R.id.tv_o2o_brand_item_name);
                holder.mLayout = (LinearLayout) convertView.findViewById(R.id.linear_o2o_brand_item_layout);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            final O2OBrandResponse.O2OBrandList.O2OBrandItem item = getItem(position);
            holder.mTvName.setText(item.getName());
            // The logo loads asynchronously, and the listener puts the bitmap into the ImageView
            // handed back to it. On failure, the view keeps whatever image it already had.
            ImageManager.getInstance(mContext).downloadImageAsync(mContext, item.getLogo(), holder.mIvLogo, new ImageManager.ImageLoaderListener(){
                @Override
                public void onImageLoaded(Bitmap bm, ImageView imageView, String imgUrl) {
                    imageView.setImageBitmap(bm);
                }
                @Override
                public void onImageLoadedFail(ImageView imageView, String imgUrl) {

                }
            });
            // A new listener is attached on every bind and captures this position's item, so a
            // recycled cell opens the brand it currently shows.
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, O2OGoodsListActivity.class);
                    intent.putExtra("store_id", mStoreId);
                    // The id is sent as a String through String.valueOf, alongside the store id
                    // and brand name.
                    intent.putExtra("brand_id", String.valueOf(item.getId()));
                    intent.putExtra("brand_name", item.getName());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        /**
         * Holds the three child views found once per inflated cell, so later binds skip
         * findViewById.
         */
        private class ViewHolder{
            private ImageView mIvLogo;
            private TextView mTvName;
            private LinearLayout mLayout;
        }
    }
}
