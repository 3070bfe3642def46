/*
 * Shows a store's offline goods, optionally narrowed to one brand, as a grid or a list that share
 * one item list and are fetched ten at a time. Sort taps, onRefresh and scrolling to the bottom
 * each set mLoadMore and mOrderType and then call initData, which picks the page and sends the
 * request. mCallback parses the reply and hands the list change to mHandler, which redraws both
 * adapters and closes the loading dialog. When an oshop id is passed in, each row also offers a
 * shelve button; it sends its own request and flips that item's shelf flag on success. Tapping an
 * item opens the detail screen, and its result can mark that item as shelved.
 */
package com.galmerex.activity.o2o;

import android.app.Activity;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.OrderString.OrderType;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.o2o.O2OGoodRequest;
import com.galmerex.network.model.o2o.O2OGoodResponse;
import com.galmerex.network.model.o2o.O2OGoodResponse.ShopList.O2OShopItem;
import com.galmerex.network.model.oshop.OshopOnShelfRequest;
import com.galmerex.network.model.oshop.OshopOnShelfResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据品类获取线下商品
 */
public class O2OGoodsListActivity extends BaseActivity implements OnClickListener, OnScrollListener, SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra keys read in onCreate: the store id, brand id, brand name used as the title,
     * and the oshop id.
     */
    public static final String BRANDID = "brand_id";
    public static final String BRANDNAME = "brand_name";
    public static final String STOREID = "store_id";
    public static final String OSHOPID = "oshop_id";

    /**
     * Message codes for mHandler: INIT_DATA follows a refresh, LOAD_DATA follows a load-more, and
     * REQUEST_FAIL follows a failed reply or a reply without a shop list.
     */
    private static final int INIT_DATA = 3101;
    private static final int LOAD_DATA = 3102;
    private static final int REQUEST_FAIL = 3104;
    /**
     * Values for TAG, which records whether the grid or the list is showing; onCreate sets grid,
     * and the two view-switch icons flip it.
     */
    private static final int TAG_GRID = 3111;
    private static final int TAG_LIST = 3112;

    /**
     * Codes sent from the shelve request's callback: ON_SHELF_SUCCESS carries the O2OShopItem in
     * msg.obj, and ON_SHELF_FAIL carries the reply or error message.
     */
    private static final int ON_SHELF_SUCCESS = 3121;
    private static final int ON_SHELF_FAIL = 3122;


    /**
     * Request code for the detail screen; onActivityResult matches it.
     */
    private static final int DETAIL_REQUEST_CODE = 3103;
    private static final int CANCEL_DELAY = 3000;

    private Context mContext;
    private LoadingDialog mLoadingDiaog;
    private int TAG;
    private String mStoreId;
    private String mBrandId;
    private String mBrandName;
    private TextView mTvTitle;
    private ListView mLvGoods;
    private GridView mGvGoods;
    private ImageView mIconGrid;
    private ImageView mIconList;
    private O2OGoodGridAdapter mGridAdapter;

    /**
     * The one backing list read by both adapters, so switching between grid and list needs no
     * reload; it is only changed from code run through mHandler.
     */
    private List<O2OGoodResponse.ShopList.O2OShopItem> mShopItems;
    private O2OGoodListAdapter mListAdapter;
    private LinearLayout mPriceView;
    private ImageView mPriceArrow;
    /**
     * mCurPage is the last page requested, starting at 1, and mTotalPage comes from the latest
     * reply; loadMore asks for more only while mCurPage < mTotalPage. mLoadMore tells initData
     * whether to step the page, and tells the callback whether to append or replace.
     */
    private int mCurPage;
    private int mTotalPage;
    private boolean mLoadMore;
    //产品上架的加载进度条以及上架的OSHOPiD
    private LoadingDialog mLoadingDiaog_up;
    /**
     * Oshop id from the intent. When it is present, the adapters show the shelve control and item
     * clicks pass it on to the detail screen.
     */
    private String mOid;

    /**
     * A null mOrderType means the unsorted composite order. The four-slot array holds the sort tab
     * texts, which initView fills.
     */
    public O2OGoodsListActivity() {
        mShopItems = new ArrayList<O2OShopItem>();
        mTypesView = new TextView[4];
        mOrderType = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.o2o_good_list_layout);
        mContext = this;
        // Extras are read before initView runs, because initView picks the title from mBrandName.
        Intent intent = getIntent();
        if (intent != null) {
            mStoreId = intent.getStringExtra(STOREID);
            mBrandId = intent.getStringExtra(BRANDID);
            mBrandName = intent.getStringExtra(BRANDNAME);
            mOid = intent.getStringExtra(OSHOPID);
        }
        DebugLog.d("DebugLog", "O2OGoodsListActivity:onCreate brandId:" + mBrandId);
        initView();
        TAG = TAG_GRID;
        // First load: mLoadMore is still false, so initData asks for page 1 with no sort.
        initData();
    }

    private void initView() {
        mLoadingDiaog = new LoadingDialog(this);
        mLoadingDiaog_up = new LoadingDialog(this, R.style.model_dialog);

        findViewById(R.id.frame_o2o_goods_list_back).setOnClickListener(this);

        mTvTitle = (TextView) findViewById(R.id.tv_o2o_good_list_title);
        // Without a brand name, the title falls back to a fixed string resource.
        if (TextUtils.isEmpty(mBrandName)) {
            mTvTitle.setText(getResources().getString(R.string.home_main));
        } else {
            mTvTitle.setText(mBrandName);
        }
        mIconGrid = (ImageView) findViewById(R.id.iv_o2o_goods_list_grid);
        mIconGrid.setOnClickListener(this);
        mIconList = (ImageView) findViewById(R.id.iv_o2o_goods_list_list);
        mIconList.setOnClickListener(this);

        //列表形式
        mLvGoods = (ListView) findViewById(R.id.category_list);
        // Both views get the same scroll and click listeners, so load-more and item clicks work in
        // whichever view is visible.
        mLvGoods.setOnScrollListener(this);
        mLvGoods.setOnItemClickListener(this);
        mListAdapter = new O2OGoodListAdapter();
        mLvGoods.setAdapter(mListAdapter);

        //网格形式
        mGvGoods = (GridView) findViewById(R.id.category_grid);
        mGvGoods.setOnScrollListener(this);
        mGvGoods.setOnItemClickListener(this);
        mGridAdapter = new O2OGoodGridAdapter();
        mGvGoods.setAdapter(mGridAdapter);

        // 初始化带颜色的text
        mTypesView[0] = (TextView) findViewById(R.id.sort_composite); // 综合
        mTypesView[0].setOnClickListener(this);
        mTypesView[1] = (TextView) findViewById(R.id.sort_sell);     // 销量
        mTypesView[1].setOnClickListener(this);
        // Slot 2 holds the price text only for colouring; clicks go to its surrounding layout,
        // sort_price. onClick then passes text_price to setTextColor so that the id matches this
        // text view.
        mTypesView[2] = (TextView) findViewById(R.id.text_price);     // 价格
        mPriceView = (LinearLayout) findViewById(R.id.sort_price);
        mPriceView.setOnClickListener(this);
        mPriceArrow = (ImageView) findViewById(R.id.ic_arrow_price);
        mTypesView[3] = (TextView) findViewById(R.id.sort_new);      // 新品
        mTypesView[3].setOnClickListener(this);
    }

    private void initData() {
        // Shown before every page request, load-more included; mHandler closes it on success, on
        // an empty reply and on failure.
        if (!mLoadingDiaog.isShowing()) {
            mLoadingDiaog.show();
        }
        // The page number is set here, before the request is sent. After a load-more, mCurPage has
        // already moved on; a failed request steps it back.
        if (mLoadMore) {
            mCurPage++;
        } else {
            mCurPage = 1;
        }

        // A missing login token is sent as an empty string, not as null.
        String token = LoginStatus.getToken();
        if (TextUtils.isEmpty(token)) {
            token = "";
        }

        // Asks for page mCurPage of PAGE_SIZE items for this store and brand in mOrderType's
        // order; the reply arrives at mCallback.
        RequestManager.execute(new RequestEE(new O2OGoodRequest(mStoreId, mBrandId, mCurPage, PAGE_SIZE, 0, mOrderType, token), mCallback));
    }

    /**
     * Number of items asked for in each page request.
     */
    private static final int PAGE_SIZE = 10;

    private OrderType mOrderType;
    private TextView[] mTypesView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 综合排序，不排序
            case R.id.sort_composite:
                // Composite only reloads when another order was active; tapping it again while it
                // is already active does nothing.
                if (mOrderType != null) {
                    mOrderType = null;
                    setTextColor(R.id.sort_composite);
                    mLoadMore = false;
                    initData();
                }
                break;

            case R.id.sort_sell:
                // Sales toggles: from any other order it starts at HOT_SELL, then each tap
                // alternates between HOT_SELL and _HOST_SELL, e.g. null, HOT_SELL, _HOST_SELL,
                // HOT_SELL.
                if (mOrderType != OrderType.HOT_SELL && mOrderType != OrderType._HOST_SELL) {
                    mOrderType = OrderType.HOT_SELL;
                } else if (mOrderType == OrderType.HOT_SELL) {
                    mOrderType = OrderType._HOST_SELL;
                } else {
                    mOrderType = OrderType.HOT_SELL;
                }

                // Every sort change restarts at page 1 and replaces the list instead of appending
                // to it.
                setTextColor(R.id.sort_sell);
                mLoadMore = false;
                initData();
                break;

            case R.id.sort_price:
                // Price uses the same toggle between PRICE and _PRICE and swaps the arrow to
                // match: up for PRICE, down for _PRICE.
                if (mOrderType != OrderType._PRICE && mOrderType != OrderType.PRICE) {
                    mOrderType = OrderType.PRICE;
                    mPriceArrow.setBackgroundResource(R.mipmap.arrow_up_press);
                } else if (mOrderType == OrderType.PRICE) {
                    mOrderType = OrderType._PRICE;
                    mPriceArrow.setBackgroundResource(R.mipmap.arrow_down_press);
                } else {
                    mOrderType = OrderType.PRICE;
                    mPriceArrow.setBackgroundResource(R.mipmap.arrow_up_press);
                }

                setTextColor(R.id.text_price);
                mLoadMore = false;
                initData();
                break;

            case R.id.sort_new:
                // New arrivals toggle between NEWON and _NEWON in the same way.
                if (mOrderType != OrderType.NEWON && mOrderType != OrderType._NEWON) {
                    mOrderType = OrderType.NEWON;
                } else if (mOrderType == OrderType.NEWON) {
                    mOrderType = OrderType._NEWON;
                } else {
                    mOrderType = OrderType.NEWON;
                }
                setTextColor(R.id.sort_new);
                mLoadMore = false;
                initData();
                break;

            case R.id.frame_o2o_goods_list_back:
                finish();
                break;
            // The grid icon shows while the grid is visible; tapping it hides the grid and icon
            // and shows the list and its icon, and the list icon does the reverse. Only visibility
            // changes, since both adapters already read mShopItems.
            case R.id.iv_o2o_goods_list_grid:
                //grid to list
                TAG = TAG_LIST;
                mIconGrid.setVisibility(View.GONE);
                mGvGoods.setVisibility(View.GONE);
                mIconList.setVisibility(View.VISIBLE);
                mLvGoods.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_o2o_goods_list_list:
                //list to grid
                TAG = TAG_GRID;
                mIconGrid.setVisibility(View.VISIBLE);
                mGvGoods.setVisibility(View.VISIBLE);
                mIconList.setVisibility(View.GONE);
                mLvGoods.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Colours the chosen tab red and the other three gray by matching view ids. Any tab other than
     * price also resets the price arrow to its normal image, so leaving price sorting clears the
     * up or down mark.
     */
    private void setTextColor(int viewId) {
        if (viewId != R.id.text_price) {
            mPriceArrow.setBackgroundResource(R.mipmap.arrow_up_normal);
        }
        for (int i = 0; i < mTypesView.length; i++) {
            if (viewId == mTypesView[i].getId()) {
                mTypesView[i].setTextColor(getResources().getColor(R.color.red));
            } else {
                mTypesView[i].setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    @Override
    public void onRefresh() {
        mLoadMore = false;
        initData();
    }

    private RequestCallback mCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();

            O2OGoodResponse goodResponse = gson.fromJson(retMsg, O2OGoodResponse.class);
            // A reply without a shop list ends like a failed request, so the dialog closes.
            if (goodResponse != null && goodResponse.getMsg() != null && goodResponse.getMsg().getShop_list() != null) {
                O2OGoodResponse.ShopList shopList = goodResponse.getMsg();
                // The server's shop list becomes the adapters' data: a refresh clears and refills
                // it, while a load-more appends the next page. The list is changed through mHandler,
                // on the main thread, just before the adapters are notified.
                List<O2OShopItem> shopItems = shopList.getShop_list();
                // mTotalPage is written here, before the posted runnable runs; loadMore reads it
                // to decide whether more pages exist.
                mTotalPage = shopList.getTotalPage();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mShopItems != null) {
                            // mLoadMore is read when the runnable runs on the main thread, not
                            // when the reply arrived.
                            if (mLoadMore) {
                                mShopItems.addAll(shopItems);
                                mHandler.sendEmptyMessage(LOAD_DATA);
                            } else {
                                mShopItems.clear();
                                mShopItems.addAll(shopItems);
                                mHandler.sendEmptyMessage(INIT_DATA);
                            }
                        }
                    }
                });
            } else {
                mHandler.sendEmptyMessage(REQUEST_FAIL);
            }

        }

        @Override
        public void onRequestFail(String retMsg) {
            mHandler.sendEmptyMessage(REQUEST_FAIL);
        }
    };

    /**
     * Created with no looper argument while the activity is constructed, so its messages run on
     * the main thread; adapter updates and dialog changes happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Refresh and load-more end the same way: both adapters redraw from mShopItems and
                // the loading dialog closes.
                case INIT_DATA:
                    notifyDataSetChanged();
                    if (mLoadingDiaog.isShowing()) {
                        mLoadingDiaog.dismiss();
                    }
                    break;
                case LOAD_DATA:
                    notifyDataSetChanged();
                    if (mLoadingDiaog.isShowing()) {
                        mLoadingDiaog.dismiss();
                    }
                    break;

                case REQUEST_FAIL:
                    // Undoes the page step that initData made for a failed load-more, and never
                    // goes below page 1. E.g. if the request for page 3 fails, mCurPage goes back
                    // to 2, so the next scroll to the bottom asks for page 3 again.
                    if (mCurPage > 1) {
                        mCurPage--;
                    }
                    if (mLoadingDiaog.isShowing()) {
                        mLoadingDiaog.dismiss();
                    }
                    break;

                // item is the object taken from mShopItems when the shelve button was tapped, so
                // setting its flag and redrawing turns that row's button into the shelved label.
                case ON_SHELF_SUCCESS:
                    ToastUtil.showTextLong(mContext, "产品上架成功");
                    O2OShopItem item = (O2OShopItem) msg.obj;
                    item.setIsUp(true);
                    notifyDataSetChanged();
                    if (mLoadingDiaog_up.isShowing()) {
                        mLoadingDiaog_up.dismiss();
                    }
                    break;
                case ON_SHELF_FAIL:
                    ToastUtil.showTextLong(mContext, "产品上架失败");
                    if (mLoadingDiaog_up.isShowing()) {
                        mLoadingDiaog_up.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both adapters read mShopItems, so both are told of each change, including the one whose view
     * is hidden.
     */
    private void notifyDataSetChanged() {
        mListAdapter.notifyDataSetChanged();
        mGridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load-more fires only when scrolling stops with the last item visible, so a fling past
        // several rows triggers it once.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == (view.getCount() - 1)) {
            loadMore();
        }
    }

    private void loadMore() {
        // Stops at the last page: with mCurPage 2 and mTotalPage 2 nothing is sent, and before any
        // reply mTotalPage is 0, so nothing is sent either.
        if (mCurPage < mTotalPage) {
            mLoadMore = true;
            initData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Position of the last tapped item, read back in onActivityResult to update that item.
     */
    private static int pos = -1;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mShopItems directly, because both views use it as their adapter data.
        pos = position;
        final O2OShopItem item = mShopItems.get(position);
        Intent intent = new Intent(mContext, GoodDetailActivity.class);
        intent.putExtra("shopid", mStoreId + "");
        intent.putExtra("good_detail_pid", item.getId() + "");
        // The oshop extras are added only when this screen received an oshop id.
        if (mOid != null) {
            intent.putExtra("good_detail_o2o_st_p_id", item.getOsp_id());
            intent.putExtra("good_detail_oid", mOid);
        }
        // Started for a result so that onActivityResult can learn whether the item was shelved.
        startActivityForResult(intent, DETAIL_REQUEST_CODE);
    }

    /**
     * Shelves the item at position in the oshop. It shows its own dialog and sends the item's osp
     * id and id with the login token. The outcome goes through mHandler as ON_SHELF_SUCCESS or
     * ON_SHELF_FAIL.
     */
    private void oShopProductUp(int position) {
        // The item is captured now, so the success message marks this object even if the list is
        // replaced before the reply arrives.
        final O2OShopItem item = mShopItems.get(position);
        String id = item.getOsp_id();
        String pid = item.getId() + "";

        if (!mLoadingDiaog_up.isShowing()) {
            mLoadingDiaog_up.show();
        }

        RequestManager.execute(new RequestEE(new OshopOnShelfRequest(id, pid, LoginStatus.getToken()),
                new RequestCallback() {

                    @Override
                    public void onRequestSuccess(String retMsg) {
                        Gson gson = new Gson();
                        OshopOnShelfResponse onShelfResp = gson.fromJson(retMsg, OshopOnShelfResponse.class);
                        // A reply flagged as an error counts as a failure, the same as a failed
                        // request.
                        if (onShelfResp.isError()) {
                            Message.obtain(mHandler, ON_SHELF_FAIL, onShelfResp.getMsg()).sendToTarget();
                        } else {
                            Message.obtain(mHandler, ON_SHELF_SUCCESS, item).sendToTarget();
                        }
                    }

                    @Override
                    public void onRequestFail(String retMsg) {
                        Message.obtain(mHandler, ON_SHELF_FAIL, retMsg).sendToTarget();
                    }
                }));

    }

    /**
     * Row adapter for list mode. It and the grid adapter both read mShopItems and bind the same
     * fields, each into its own layout.
     */
    private class O2OGoodListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mShopItems.size();
        }

        @Override
        public O2OShopItem getItem(int position) {
            return mShopItems.get(position);
        }

        @Override
        public long getItemId(final int position) {
            // Ids are positions, so they change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final O2OShopItem mGood;
            // A row is inflated only when there is no view to reuse; reused rows take their cached
            // ViewHolder from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.category_list_item, parent, false);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_category_list_item_pic);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_category_list_item_name);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_category_list_item_price);
                holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_category_list_item_discount);
                holder.tvFullCut = (TextView) convertView.findViewById(R.id.tv_category_list_item_full_cut);
                holder.tvAttended = (TextView) convertView.findViewById(R.id.tv_category_list_item_attended);
                holder.layout_attention = (LinearLayout) convertView.findViewById(R.id.category_list_item_attention_layout);
                holder.mTvOshopFlag = (TextView) convertView.findViewById(R.id.tvBrandItemOshopFlag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            mGood = getItem(position);
            // The picture loads asynchronously into the holder's image view; a failed load leaves
            // the view as it was.
            ImageManager.getInstance(null).downloadImageAsync(mContext, mGood.getPic(), holder.iv, new ImageLoaderListener() {

                @Override
                public void onImageLoadedFail(ImageView imageView, String url) {
                }

                @Override
                public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                    imageView.setImageBitmap(bm);
                }
            });

            boolean isUp = mGood.isUp();
            // The shelve control appears only when there is an oshop id: a shelved item shows a
            // disabled label, and any other item shows an enabled button that calls oShopProductUp
            // for this row.
            if (TextUtils.isEmpty(mOid)) {
                holder.mTvOshopFlag.setVisibility(View.GONE);
            } else {
                holder.mTvOshopFlag.setVisibility(View.VISIBLE);
                if (isUp) {
                    holder.mTvOshopFlag.setText("已上架");
                    holder.mTvOshopFlag.setEnabled(false);
                } else {
                    holder.mTvOshopFlag.setText("上架");
                    holder.mTvOshopFlag.setEnabled(true);
                    // A new listener is set on each bind, so a reused row shelves its current
                    // position and not the one it first showed.
                    holder.mTvOshopFlag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oShopProductUp(position);
                        }
                    });
                }
            }

            holder.tvName.setText(mGood.getName());
            // The price text comes from a format string resource with the item's price as its
            // argument.
            String price = String.format(getResources().getString(R.string.category_price), mGood.getPrice());
            holder.tvPrice.setText(price);

            return convertView;
        }

        /**
         * Views of one row, looked up once and kept as the row's tag.
         */
        private final class ViewHolder {
            ImageView iv;
            TextView tvName;
            TextView tvPrice;
            TextView tvDiscount;
            TextView tvFullCut;
            TextView tvAttended;
            LinearLayout layout_attention;
            TextView mTvOshopFlag;
        }
    }

    /**
     * Grid version of O2OGoodListAdapter: the same data and shelve logic, bound into the grid cell
     * layout.
     */
    private class O2OGoodGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mShopItems.size();
        }

        @Override
        public O2OShopItem getItem(int position) {
            return mShopItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final O2OShopItem mGood;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.category_grid_item, parent, false);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_category_grid_item);
                holder.tvName = (TextView) convertView.findViewById(R.id.tv_category_grid_item_name);
                holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_category_grid_item_price);
                holder.tvDiscount = (TextView) convertView.findViewById(R.id.tv_category_grid_item_discount);
                holder.tvFullCut = (TextView) convertView.findViewById(R.id.tv_category_grid_item_full_cut);
                holder.mTvOshopFlag = (TextView) convertView.findViewById(R.id.tvBrandItemOshopFlag);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            mGood = getItem(position);
            ImageManager.getInstance(null).downloadImageAsync(mContext, mGood.getPic(), holder.iv, new ImageLoaderListener() {

                @Override
                public void onImageLoadedFail(ImageView imageView, String url) {
                }

                @Override
                public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                    imageView.setImageBitmap(bm);
                }
            });

            boolean isUp = mGood.isUp();
            // Same shelve control rules as in the list rows: hidden without an oshop id, otherwise
            // a disabled label or a button for this position.
            if (TextUtils.isEmpty(mOid)) {
                holder.mTvOshopFlag.setVisibility(View.GONE);
            } else {
                holder.mTvOshopFlag.setVisibility(View.VISIBLE);
                if (isUp) {
                    holder.mTvOshopFlag.setText("已上架");
                    holder.mTvOshopFlag.setEnabled(false);
                } else {
                    holder.mTvOshopFlag.setText("上架");
                    holder.mTvOshopFlag.setEnabled(true);
                    holder.mTvOshopFlag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oShopProductUp(position);
                        }
                    });
                }
            }

            holder.tvName.setText(mGood.getName());

            holder.tvName.setText(mGood.getName());
            String price = String.format(getResources().getString(R.string.category_price), mGood.getPrice());
            holder.tvPrice.setText(price);

            return convertView;
        }

        private final class ViewHolder {
            ImageView iv;
            TextView tvName;
            TextView tvPrice;
            TextView tvDiscount;
            TextView tvFullCut;
            TextView mTvOshopFlag;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are handled; a detail screen closed any other way changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DETAIL_REQUEST_CODE:
                    // When the detail screen reports that the item was put on the shelf, the item
                    // at pos is updated locally without a refetch. This relies on mShopItems not
                    // being reordered while the detail screen is open. A screen that was recreated
                    // meanwhile has no item at pos yet; its reload brings the item's shelf state.
                    boolean isUpdate = data.getBooleanExtra("is_up", false);
                    if (isUpdate && pos >= 0 && pos < mShopItems.size()) {
                        mShopItems.get(pos).setIsUp(true);
                        mListAdapter.notifyDataSetChanged();
                        mGridAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
