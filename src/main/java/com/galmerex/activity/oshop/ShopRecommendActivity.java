/*
 * Shows a paged list of shop goods filtered by whether they are recommended, and lets the user
 * flip each product's recommend flag. Each load sends an OshopGoodsRequest for mCurPage with
 * isRecommend as the filter. rCallback parses the JSON reply, then posts the new page and a
 * refresh message to the Handler, which updates the adapter and the empty-state text. The two tabs
 * and a successful toggle all go through getDataByCondition, which resets paging and reloads from
 * page 1. Scrolling to the last row requests the next page while mCurPage is below mTotalPage.
 * mGroupList is the one list shared by the adapter, the item click listener and both callbacks.
 */
package com.galmerex.activity.oshop;

import android.content.Context;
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
import com.galmerex.network.model.oshop.OshopGoodsRequest;
import com.galmerex.network.model.oshop.OshopGoodsResponse;
import com.galmerex.network.model.oshop.OshopRecommendRequest;
import com.galmerex.network.model.oshop.OshopRecommendResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShopRecommendActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Intent extra key for the store id; onCreate reads it and the item click passes it on to
     * GoodDetailActivity as good_detail_oid.
     */
    public static final String GOOD_MANAGER_O2O_ID = "o2o_id";
    
    
    private LoadingDialog       mDialog;
    private Context             mContext;
    private ImageView           bt_back;
    
    private TextView            tv_recommend_yes;
    private TextView            tv_recommend_no;
    private View                underline_yes;
    private View                underline_no;
    private ListView            lv_recommend;
    private RecommendAdapter    recommendAdapter;
    
    private String              mO2OId;
    /**
     * Page count from the last reply; it is reset to 0 on a filter change, so no next page is
     * requested until a new reply sets it.
     */
    private int                 mTotalPage;
    private List<OshopGoodsResponse.OshopGoodsInfo.OShopGood> mGroupList = new ArrayList<OshopGoodsResponse.OshopGoodsInfo.OShopGood>();
    /**
     * 1-based number of the page most recently requested, sent with PAGE_SIZE in each
     * OshopGoodsRequest.
     */
    private int                 mCurPage       = 1;
    private static final int    PAGE_SIZE      = 10; 
    /**
     * True while loading page 1 of a filter, so the Handler scrolls the list back to the top; the
     * scroll listener clears it before appending a page.
     */
    private boolean             isRefresh      = true;
    
    private TextView            tv_toast;
    private int                 isRecommend    = 1;   //是否推荐 1:推荐  0:不推荐
    

    /**
     * Message codes for the Handler: INFO redraws the list, EROOR reports a failed page load,
     * SUCCESS and FAIL report the result of a recommend toggle.
     */
    private static final int MSG_OSHOP_RECOMMEND_INFO       = 2201;
    private static final int MSG_OSHOP_RECOMMEND_EROOR      = 2202;
    private static final int MSG_OSHOP_RECOMMEND_SUCCESS    = 2203;
    private static final int MSG_OSHOP_RECOMMEND_FAIL       = 2204;
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_recommend);
        // The application context is used below for toasts, image loading and the detail Intent.
        mContext = this.getApplicationContext();
        // May be null if the caller sets no extra; it is only forwarded to the detail screen.
        mO2OId   = this.getIntent().getStringExtra(GOOD_MANAGER_O2O_ID);
        initView();
        // initView must run first, because initData shows mDialog, which initView creates.
        initData();
    }
    
    private void initView() {
        mDialog         = new LoadingDialog(this);
        tv_toast        = (TextView)this.findViewById(R.id.tv_toast);
        bt_back         = (ImageView)this.findViewById(R.id.bt_shop_recommend_back);
        tv_recommend_yes= (TextView)this.findViewById(R.id.tv_recommend_yes);
        tv_recommend_no = (TextView)this.findViewById(R.id.tv_recommend_no);
        
        underline_yes   = this.findViewById(R.id.underline_recommend_yes);
        underline_no    = this.findViewById(R.id.underline_recommend_no);
        lv_recommend    = (ListView)this.findViewById(R.id.lv_shop_recommend);
        recommendAdapter   = new RecommendAdapter();
        lv_recommend.setAdapter(recommendAdapter);
        lv_recommend.setOnItemClickListener(listListener);
        lv_recommend.setOnScrollListener(scrollListener);
        
        bt_back.setOnClickListener(this);
        tv_recommend_yes.setOnClickListener(this);
        tv_recommend_no.setOnClickListener(this);
    }
    
    /**
     * 切换筛选条件时获取数据
     */
    private void getDataByCondition(){
        // All paging state is reset before loading page 1, so rows of the previous filter do not
        // mix with the new ones, and a mTotalPage of 0 blocks scroll loads until the new reply
        // arrives.
        isRefresh = true;
        mCurPage = 1;
        mTotalPage = 0;
        mGroupList.clear();
        initData();
    }
    
    
    /**
     * Shows the loading dialog and requests page mCurPage for the current isRecommend filter, sent
     * as the string "1" or "0"; the reply arrives in rCallback.
     */
    private void initData() {
        mDialog.show();
        RequestManager.execute(new RequestEE(new OshopGoodsRequest(mCurPage, PAGE_SIZE,LoginStatus.getToken(),null,null,String.valueOf(isRecommend)), rCallback));
    }
    

    /**
     * Opens the detail screen for the tapped row; position indexes mGroupList directly, since the
     * adapter reads the same list and no header rows are added.
     */
    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            OshopGoodsResponse.OshopGoodsInfo.OShopGood gItem = mGroupList.get(position);
            Intent in = new Intent(mContext,GoodDetailActivity.class);
            in.putExtra("good_detail_pid", gItem.getId());
            in.putExtra("good_detail_oid", mO2OId);
            in.putExtra("good_detail_o2o_st_p_id", gItem.getO2o_pid());
            in.putExtra("shopid",         gItem.getO2o_id());
            startActivity(in);
        }
    };
    
    /**
     * @Fields scrollListener : 滑动加载
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 如果拖动到底部，加载下一页
            if(scrollState ==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
              // Acts only when scrolling comes to rest with the final row on screen. Example: with
              // mTotalPage 3 and mCurPage 1 this asks for page 2, then page 3; at mCurPage 3 the
              // check fails and nothing more is loaded.
              if (lv_recommend.getLastVisiblePosition() == (lv_recommend.getCount() - 1)) {
                  DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
                  if(mCurPage<mTotalPage){
                      isRefresh = false;
                      mCurPage++;
                      initData();
                  }
              }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        }
    };  
    
    /**
     * Created in a field initializer on the activity's thread, so messages and posted Runnables
     * run on the main thread in the order they were sent.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_OSHOP_RECOMMEND_INFO:
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
                // Redraws from mGroupList; page 1 scrolls to the top, while appended pages keep
                // the current position.
                recommendAdapter.notifyDataSetChanged();
                if(isRefresh){
                    lv_recommend.setSelection(0);
                }
                setToast();
                break;
            case MSG_OSHOP_RECOMMEND_SUCCESS:
                ToastUtil.showTextLong(mContext, (String)msg.obj); 
                // Reloads from page 1 under the current filter, so the list shows the product's
                // changed state.
                getDataByCondition();
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
                break;
            case MSG_OSHOP_RECOMMEND_FAIL:
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
                ToastUtil.showTextLong(mContext, (String)msg.obj); 
                break;
            case MSG_OSHOP_RECOMMEND_EROOR:
                if(mDialog.isShowing()){
                    mDialog.dismiss();
                }
                ToastUtil.showTextLong(mContext, (String)msg.obj); 
                break;
            }
        }

    };

    /**
     * Swaps the list for tv_toast when mGroupList is empty, and sets the hint text for the current
     * tab even when the hint ends up hidden.
     */
    private void setToast() {
        if(mGroupList.size() == 0){
            tv_toast.setVisibility(View.VISIBLE);
            lv_recommend.setVisibility(View.GONE);
        }else{
            tv_toast.setVisibility(View.GONE);
            lv_recommend.setVisibility(View.VISIBLE);
        }
        if(1 == isRecommend){
            tv_toast.setText(getResources().getString(R.string.tv_shop_recommend_yes_toast));
        }else{
            tv_toast.setText(getResources().getString(R.string.tv_shop_recommend_no_toast));
        }
        
    }

    /**
     * Handles a goods page reply: a reply with no msg body only redraws the view; otherwise the
     * total page count is stored and the products are appended to mGroupList.
     */
    private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopGoodsResponse goodsResponse = gson.fromJson(retMsg,
                    OshopGoodsResponse.class);
            if (goodsResponse.getMsg() == null) {
                Message.obtain(handler, MSG_OSHOP_RECOMMEND_INFO)
                        .sendToTarget();
                return;
            }
            goodsResponse.getMsg().getProducts();
            // Taken from every reply, so the scroll check always uses the count from the latest
            // page.
            mTotalPage = goodsResponse.getMsg().getTotalPage();
            List<OshopGoodsResponse.OshopGoodsInfo.OShopGood> disList = goodsResponse.getMsg().getProducts();
            // The page is added on the main thread, where the list reads it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (disList != null) {
                        for (int i = 0; i < disList.size(); i++) {
                            mGroupList.add(disList.get(i));
                        }
                    }
                }
            });
            // Sent after the post above, so the Handler runs the append before it redraws; a null
            // product list appends nothing but still redraws.
            Message.obtain(handler, MSG_OSHOP_RECOMMEND_INFO)
                    .sendToTarget();
        }

        @Override
        public void onRequestFail(String retMsg) {
            // A failed next page steps the counter back so that page is requested again.
            if (mCurPage > 1) {
                mCurPage--;
            }
            // The error text from the request layer is shown as a toast by the Handler; mGroupList
            // is left as it was.
            Message.obtain(handler, MSG_OSHOP_RECOMMEND_EROOR, retMsg)
                    .sendToTarget();
        }

    };


    /**
     * Binds mGroupList rows; each row shows a name, an image and a toggle whose label and color
     * depend on the current tab.
     */
    class RecommendAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mGroupList.size();
        }

        @Override
        public Object getItem(int position) {
            return mGroupList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Each row's views are inflated once and their child lookups cached in a ViewHolder
            // tag, which recycled rows reuse.
            if (convertView == null) {
                viewHolder     = new ViewHolder();
                convertView    = LayoutInflater.from(ShopRecommendActivity.this).inflate(
                        R.layout.recommend_list_item, parent, false);
                
                viewHolder.iv  = (ImageView) convertView
                        .findViewById(R.id.iv_recommend_list_item_product);
                viewHolder.tvName   = (TextView) convertView
                        .findViewById(R.id.tv_recommend_list_item_name);
                viewHolder.tvSaleTag   = (TextView) convertView
                        .findViewById(R.id.tv_recommend_list_item_sale_tag);
                viewHolder.layoutRecommend     = (LinearLayout)convertView
                        .findViewById(R.id.layout_recommend_list_item_recommend);
                viewHolder.ivRecommend     = (ImageView)convertView
                        .findViewById(R.id.iv_recommend_list_item_recommend);
                viewHolder.tvRecommend     = (TextView)convertView
                        .findViewById(R.id.tv_recommend_list_item_recommend);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            
            final OshopGoodsResponse.OshopGoodsInfo.OShopGood gItem = mGroupList.get(position);
            viewHolder.tvName.setText(gItem.getName());
            // The image is fetched asynchronously and set on the ImageView when it loads; nothing
            // is done on failure.
            ImageManager.getInstance(null).downloadImageAsync(mContext, gItem.getPic(), viewHolder.iv, new ImageManager.ImageLoaderListener() {
                @Override
                public void onImageLoadedFail(ImageView imageView, String bmUrl) {

                }
                
                @Override
                public void onImageLoaded(Bitmap bm, 
                        ImageView imageView, String url) {
                    imageView.setImageBitmap(bm);
                }

            });
            // In the recommended tab (1) the toggle reads 取消推荐 (cancel recommend) in gray with the
            // icon hidden; in the other tab it reads 推荐 (recommend) in red with the icon shown.
            if(1 == isRecommend){
                viewHolder.ivRecommend.setVisibility(View.GONE);
                viewHolder.tvRecommend.setTextColor(getResources().getColor(R.color.recommend_no_gray));
                viewHolder.tvRecommend.setText("取消推荐");
            }else{
                viewHolder.ivRecommend.setVisibility(View.VISIBLE);
                viewHolder.tvRecommend.setTextColor(getResources().getColor(R.color.recommend_yes_red));
                viewHolder.tvRecommend.setText("推荐");
            }
            
            
            // A new listener is set on every bind, because a recycled row must act on the product
            // now at this position, captured as gItem.
            viewHolder.layoutRecommend.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    //recommend = 0:取消推荐,1:推荐
                    recommend(gItem.getId());
                }
            });
            return convertView;
        }
        
        private final class ViewHolder {
            ImageView iv;
            TextView tvName;
            TextView tvSaleTag;
            LinearLayout layoutRecommend;
            ImageView ivRecommend;
            TextView tvRecommend;
        }
        
    }

    /**
     * Each tab button recolors both labels and underlines, sets isRecommend and reloads from page
     * 1; tapping the active tab again also reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_shop_recommend_back:
            finish();
            break;
        case R.id.tv_recommend_yes:
            tv_recommend_yes.setTextColor(getResources().getColor(R.color.recommend_yes_red));
            tv_recommend_no.setTextColor(getResources().getColor(R.color.black));
            underline_no.setBackgroundColor(getResources().getColor(R.color.goods_activity_bg));
            underline_yes.setBackgroundColor(getResources().getColor(R.color.recommend_yes_red));
            isRecommend     = 1;
            getDataByCondition();
            break;
        case R.id.tv_recommend_no:
            tv_recommend_yes.setTextColor(getResources().getColor(R.color.black));
            tv_recommend_no.setTextColor(getResources().getColor(R.color.recommend_yes_red));
            underline_no.setBackgroundColor(getResources().getColor(R.color.recommend_yes_red));
            underline_yes.setBackgroundColor(getResources().getColor(R.color.goods_activity_bg));
            isRecommend     = 0;
            getDataByCondition();
            break;
        }
    }
    
    /**
     * Sends the opposite of the current tab as the new flag: from tab 1 it sends 0 to cancel, and
     * from tab 0 it sends 1 to recommend. No loading dialog is shown for this request.
     */
    private void recommend(String pid){
        RequestManager.execute(new RequestEE(new OshopRecommendRequest(pid,isRecommend == 0 ? 1:0,LoginStatus.getToken()), rRecommentCallback));
    }
    
    /**
     * On success the server's message text goes to the Handler, which toasts it and reloads the
     * list; a null parse result sends nothing.
     */
    private RequestEE.RequestCallback rRecommentCallback = new RequestEE.RequestCallback() {
        
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopRecommendResponse recommendResponse = gson.fromJson(retMsg,
                    OshopRecommendResponse.class);
            if(recommendResponse != null){
                String msg = recommendResponse.getMsg();
                Message.obtain(handler, MSG_OSHOP_RECOMMEND_SUCCESS, msg)
                .sendToTarget();
            }
        }
        
        @Override
        public void onRequestFail(String retMsg) {
            // The failure text is only shown as a toast; the list stays as it is.
            Message.obtain(handler, MSG_OSHOP_RECOMMEND_FAIL, retMsg)
            .sendToTarget();
        }
    };
}
