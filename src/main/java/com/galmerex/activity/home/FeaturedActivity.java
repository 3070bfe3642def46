/*
 * Shows a paged product list from one of two feeds, chosen by the "more_new_pro" extra, in a list
 * and a grid that share one product list and can be swapped with a button. initData sends a page
 * request with the current sort order and advances mCurPage. The guarded callback parses the JSON,
 * records the total page count and, through mHandler, appends the products and refreshes both
 * adapters. Scrolling to the last row while idle calls loadMode for the next page, and each sort
 * button goes back to page 1, clears the products and fetches again. Tapping a row opens that
 * product's detail screen.
 */
package com.galmerex.activity.home;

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
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.gooddetail.GoodDetailActivity;
import com.galmerex.common.OrderString.OrderType;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.ImageManager.ImageLoaderListener;
import com.galmerex.network.manager.LatestRequests;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestEE.RequestCallback;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.home.FeaturedRequest;
import com.galmerex.network.model.home.FeaturedResponse;
import com.galmerex.network.model.home.FeaturedResponse.Msg.Product;
import com.galmerex.network.model.o2o.O2OMoreNewProRequest;
import com.galmerex.network.model.o2o.O2OMoreNewProResponse;
import com.galmerex.receiver.HomeKeyReceiver;
import com.galmerex.view.common.LoadingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FeaturedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Number of products asked for in each page request, passed to both request types.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Message code that mHandler treats as "refresh both adapters"; it ignores any other code.
     */
    private static final int INIT_VIEW = 12290;

    private Activity mAct;

    private ImageManager mImageManager;

    /**
     * Next page to request, starting at 1; initData advances it after each send, and sort presses
     * set it back to 1.
     */
    private int mCurPage = 1;

    /**
     * Stays 1 until the first successful response, so loadMode fetches nothing more before the
     * first page arrives, but asks for page 1 again after it failed.
     */
    private int mTotalPage = 1;

    /**
     * Read once in onCreate; it picks both the request type sent and the response type parsed, so
     * those two must stay paired.
     */
    private boolean mIsNewPro;

    private CategoryGridAdapter mGrAdapter;

    private CategoryListAdapter mClAdapter;

    /**
     * Sort order sent with each request; null is the composite button's order, and only that
     * button sets it back to null.
     */
    private OrderType mOt;

    private ImageView mIvArrow;

    protected String mDiscount;

    /**
     * Last scroll state seen, handed to the image manager before each row loads its picture; it is
     * null until the first scroll.
     */
    private ImageManager.ABSViewStatus mAbsListViewState;

    private GridView mGridView;

    private ListView mListView;

    private LoadingDialog mPDialog;

    private HomeKeyReceiver mReceiver;

    private View mSortPrice;

    /**
     * Shared backing list of both adapters, so products appended here show in the list and the
     * grid after showContents.
     */
    protected List<Product> mProducts = new ArrayList<Product>();

    /**
     * Built without a Looper, so it runs on the thread that creates the activity, the main thread;
     * runnables and messages posted to it run in the order they were queued.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INIT_VIEW:
                    showContents();
                    break;
            }
        }
    };

    private RequestCallback rCallback = new RequestCallback() {

        // Only answers from requests sent since the last reset to page 1 reach this callback.

        @Override
        public void onRequestSuccess(String retMsg) {
            dismissDialog();

            final List<Product> products;
            Gson gson = new Gson();
            // The response class must match the request class that initData picked with the same
            // flag.
            if (mIsNewPro) {
                O2OMoreNewProResponse fResponse = gson.fromJson(retMsg, O2OMoreNewProResponse.class);
                products = fResponse.getMsg().getProduct_list();

                // Total page count reported by the server; loadMode compares mCurPage against it.
                mTotalPage = fResponse.getMsg().getTotalPage();
            } else {
                FeaturedResponse fResponse = gson.fromJson(retMsg, FeaturedResponse.class);
                products = fResponse.getMsg().getProduct_list();

                mTotalPage = fResponse.getMsg().getTotalPage();
            }
            // The page is added on the main thread, where the list reads it.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int i = 0;
                    // Appends in server order after the products of earlier pages; a sort press
                    // cleared the list first, so its page 1 starts at index 0.
                    for (i = 0; i < products.size(); i++) {
                        mProducts.add(products.get(i));
                    }
                }
            });
            // Queued on the same handler after the runnable above, so the adapters are notified
            // only once the new page has been appended.
            mHandler.sendEmptyMessage(INIT_VIEW);
        }

        @Override
        public void onRequestFail(String retMsg) {
            // Closes the dialog shown by requestData or a sort press; dismissDialog does nothing
            // if the timeout has already closed it.
            dismissDialog();
            // The page was counted when sent; step back so it is requested again.
            mCurPage--;
        }
    };

    /**
     * Restarted whenever page 1 is requested, so answers to requests sent before are ignored.
     */
    private final LatestRequests mLatestRequests = new LatestRequests();

    /**
     * Notifies both adapters, including the hidden one, so the view swapped in by the grid button
     * already matches mProducts.
     */
    private void showContents() {
        mGrAdapter.notifyDataSetChanged();
        mClAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.goods_list);
        Bundle bundle = null;
        if ((bundle = getIntent().getExtras()) != null) {
            // Without extras the flag stays false and the featured feed is used.
            mIsNewPro = bundle.getBoolean("more_new_pro");
        }
        mImageManager = ImageManager.getInstance(null);
        mAct = this;
        // initView must run before requestData, because requestData shows mPDialog, which initView
        // creates.
        initView();
        requestData();

        // Registered here and unregistered in onDestroy, so the two calls stay paired over the
        // activity's life.
        mReceiver = new HomeKeyReceiver(this);
        mReceiver.registerReciever();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mReceiver.unregisterReceiver();

    }

    private void requestData() {
        // Used for the first load and for paging; sort presses call initData directly and so get
        // no timeout dismissal.
        mPDialog.show();
        initData();

        // Hide the loading dialog after a timeout even if the request has not answered
        mHandler.postDelayed(new Runnable() {

            public void run() {
                dismissDialog();
            }
        }, 4 * 1000);

    }

    public void dismissDialog() {
        // Both the timeout and the callbacks call this, so it only dismisses a dialog that is
        // still showing.
        if (mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
    }

    private void initData() {
        // Page 1 marks a fresh listing, either the first load or a new sort, and that is where
        // older answers stop counting.
        if (mCurPage == 1) {
            mLatestRequests.restart();
        }
        // A new guarded wrapper is taken for each request, after any restart above, so the request
        // belongs to the current listing.
        RequestCallback cb = mLatestRequests.guard(rCallback);
        if (mIsNewPro) {
            RequestEE ree = new RequestEE(new O2OMoreNewProRequest(mCurPage, PAGE_SIZE, mOt), cb);
            RequestManager.execute(ree);
        } else {
            RequestEE ree = new RequestEE(new FeaturedRequest(mCurPage, PAGE_SIZE, mOt), cb);
            RequestManager.execute(ree);
        }
       
        // Advanced as soon as a request is sent, so the next call asks for the following page even
        // while this one is pending; onRequestFail steps it back.
        mCurPage++;
    }

    private void initView() {
        // Created first because requestData and every sort press show it.
        mPDialog = new LoadingDialog(this);
        findViewById(R.id.iv_goods_list_grid).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_goods_header_title);

        tvTitle.setText(getResources().getString(R.string.jingxuan_home_frag));

        findViewById(R.id.layout_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // Slots are 0 composite, 1 new, 2 price label, 3 sell; showColor walks all four, so each
        // must be filled here before any click.
        mTvs[0] = (TextView) findViewById(R.id.sort_composite);
        mTvs[0].setOnClickListener(this);

        mTvs[1] = (TextView) findViewById(R.id.sort_new);
        mTvs[1].setOnClickListener(this);

        // The price label itself gets no listener; the surrounding sort_price view takes the
        // click, and onClick still colours mTvs[2].
        mSortPrice = findViewById(R.id.sort_price);
        mSortPrice.setOnClickListener(this);

        mTvs[2] = (TextView) findViewById(R.id.text_price);
        mIvArrow = (ImageView) findViewById(R.id.ic_arrow_price);

        mTvs[3] = (TextView) findViewById(R.id.sort_sell);
        mTvs[3].setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.category_list);
        // The list and the grid share this listener and the scroll listener, so paging and opening
        // details work in whichever is visible.
        mListView.setOnItemClickListener(mGridViewListener);
        mClAdapter = new CategoryListAdapter();
        mListView.setAdapter(mClAdapter);
        mListView.setOnScrollListener(mOnScrollListener);

        mGridView = (GridView) findViewById(R.id.category_grid);
        mGridView.setOnItemClickListener(mGridViewListener);
        mGrAdapter = new CategoryGridAdapter();
        mGridView.setAdapter(mGrAdapter);

        mGridView.setOnScrollListener(mOnScrollListener);
    }

    protected void loadMode() {
        // Example: with mTotalPage 3, after pages 1 to 3 are sent mCurPage is 4, 4 <= 3 fails, and
        // no further requests go out.
        if (mCurPage <= mTotalPage) {
            requestData();
        }
    }

    private OnScrollListener mOnScrollListener = new OnScrollListener() {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView listView, int scrollState) {
            // Fires each time scrolling stops with the last row on screen, so repeated scrolls at
            // the bottom ask for more pages until mCurPage passes mTotalPage.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                    && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
                loadMode();
            }

            switch (scrollState) {
                case OnScrollListener.SCROLL_STATE_IDLE:
                    // When a fling ends, rows are rebound so getView hands the image manager the
                    // new state; the redraw runs on a later layout pass, after the state below has
                    // been set to IDLE.
                    if (mAbsListViewState == ImageManager.ABSViewStatus.FLYING) {
                        showContents();
                    }
                    mAbsListViewState = ImageManager.ABSViewStatus.IDLE;
                    break;
                case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    mAbsListViewState = ImageManager.ABSViewStatus.TOUCH_MODE;
                    break;
                case OnScrollListener.SCROLL_STATE_FLING:
                    mAbsListViewState = ImageManager.ABSViewStatus.FLYING;
                    break;
            }
        }
    };

    private OnItemClickListener mGridViewListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The product comes from the row's data_tag, set in getView, so the click resolves
            // correctly on recycled rows too.
            Product product = (Product) view.getTag(R.id.data_tag);
            startActivity(product);

        }
    };

    private TextView[] mTvs = new TextView[4];

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_composite:
                // Pressing composite while it is already selected does nothing and fetches
                // nothing.
                if (mOt != null) {
                    mTvs[0].setTextColor(getResources().getColor(R.color.text_red));
                    showColor(R.id.sort_composite);
                    mPDialog.show();
                    mOt = null;
                    mCurPage = 1;
                    mProducts.clear();
                    initData();
                }
                break;

            case R.id.sort_sell:
                // The first press selects HOT_SELL; each later press while selected flips between
                // HOT_SELL and _HOST_SELL.
                if (mOt == OrderType.HOT_SELL || mOt == OrderType._HOST_SELL) {
                    if (mOt == OrderType.HOT_SELL) {
                        mOt = OrderType._HOST_SELL;
                    } else {
                        mOt = OrderType.HOT_SELL;
                    }
                } else {
                    mOt = OrderType.HOT_SELL;
                }

                mTvs[3].setTextColor(getResources().getColor(R.color.text_red));
                showColor(R.id.sort_sell);
                mPDialog.show();
                // Back to page 1 with an empty list, so initData restarts the request guard and
                // the answer fills the list from the start.
                mCurPage = 1;
                mProducts.clear();
                initData();
                break;

            case R.id.sort_price: {
                // The same flip between PRICE and _PRICE, with the arrow image switched to match
                // the chosen order.
                if (mOt == OrderType.PRICE || mOt == OrderType._PRICE) {
                    if (mOt == OrderType.PRICE) {
                        mOt = OrderType._PRICE;
                        DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_down_press");
                        mIvArrow.setBackgroundResource(R.mipmap.arrow_down_press);
                    } else {
                        mOt = OrderType.PRICE;
                        DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_up_press");
                        mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
                    }
                } else {
                    mOt = OrderType.PRICE;
                    DebugLog.d("DebugLog", "FeaturedActivity:onClick arrow_up_press");
                    mIvArrow.setBackgroundResource(R.mipmap.arrow_up_press);
                }
                mTvs[2].setTextColor(getResources().getColor(R.color.text_red));
                // Passes the label's id, not sort_price, so showColor matches mTvs[2] and keeps
                // the arrow just set.
                showColor(R.id.text_price);
                mPDialog.show();
                mCurPage = 1;
                mProducts.clear();
                initData();
                break;
            }
            case R.id.sort_new:
                // The first press selects NEWON; each later press while selected flips between
                // NEWON and _NEWON.
                if (mOt == OrderType.NEWON || mOt == OrderType._NEWON) {
                    if (mOt == OrderType.NEWON) {
                        mOt = OrderType._NEWON;
                    } else {
                        mOt = OrderType.NEWON;
                    }
                } else {
                    mOt = OrderType.NEWON;
                }
                mTvs[1].setTextColor(getResources().getColor(R.color.text_red));
                showColor(R.id.sort_new);
                mPDialog.show();
                mCurPage = 1;
                mProducts.clear();
                initData();
                break;
            case R.id.iv_goods_list_grid: {
                // Only swaps visibility; no data change is needed, since both views share
                // mProducts and both are notified.
                if (mListView.getVisibility() == View.GONE) {
                    mListView.setVisibility(View.VISIBLE);
                    mGridView.setVisibility(View.GONE);
                } else {
                    mGridView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
                break;
            }
        }
    }

    // Greys out every sort label except the selected one and resets the price arrow
    private void showColor(int id) {
        // Any sort other than price puts the arrow back to its plain image.
        if (id != R.id.text_price) {
            mIvArrow.setBackgroundResource(R.mipmap.arrow_up_normal);
        }
        // Colours each label gray whose id differs; the caller has already coloured the selected
        // one red.
        for (int i = 0; i < 4; i++) {
            if (id != mTvs[i].getId()) {
                mTvs[i].setTextColor(getResources().getColor(R.color.text_gray));
            }
        }
    }

    /**
     * Overload taking a Product; it passes the product's id and picture url under these two extra
     * keys and then calls the Intent form.
     */
    protected void startActivity(Product product) {
        Intent intent = new Intent(this, GoodDetailActivity.class);
        intent.putExtra("good_detail_pid", product.getId());
        intent.putExtra("pic_url", product.getPic());
        startActivity(intent);
    }

    /**
     * Grid cells, one per entry of mProducts.
     */
    class CategoryGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are reused for different products after a
            // sort clears the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            // Views are inflated only when none is recycled; the default tag holds the holder and
            // data_tag holds the product, so the two tags do not overwrite each other.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(FeaturedActivity.this).inflate(
                        R.layout.category_grid_item, parent, false);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_category_grid_item);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_category_grid_item_name);
                viewHolder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tv_category_grid_item_price);
                viewHolder.tvDiscount = (TextView) convertView
                        .findViewById(R.id.tv_category_grid_item_discount);
                viewHolder.tvFullCut = (TextView) convertView
                        .findViewById(R.id.tv_category_grid_item_full_cut);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Product gItem = mProducts.get(position);

            // Set before each download so the image manager sees the current scroll state.
            mImageManager.setAbsListViewStatus(mAbsListViewState);
            mImageManager.downloadImageAsync(mAct, gItem.getPic(), viewHolder.iv,
                    new ImageLoaderListener() {

                        @Override
                        public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                            // Sets the bitmap on the ImageView handed back to the listener.
                            imageView.setImageBitmap(bm);
                        }

                        @Override
                        public void onImageLoadedFail(ImageView imageView, String url) {
                        }
                    });

            viewHolder.tvName.setText(gItem.getName());
            viewHolder.tvPrice.setText(gItem.getPrice());
            // Rewritten on each bind, since a recycled view still carries the product of its
            // previous position.
            convertView.setTag(R.id.data_tag, gItem);
            return convertView;

        }

        private final class ViewHolder {

            ImageView iv;

            TextView tvName;

            TextView tvPrice;

            TextView tvDiscount;

            LinearLayout layout_attention;

            TextView tvAttended;

            TextView tvFullCut;

        }

    }

    /**
     * List rows over the same mProducts, bound the same way as the grid but with a row layout that
     * has more views looked up.
     */
    class CategoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return mProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Same recycling as the grid: the holder is stored in the default tag, and the product
            // in data_tag at bind time.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(FeaturedActivity.this).inflate(
                        R.layout.category_list_item, parent, false);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_category_list_item_pic);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_category_list_item_name);
                viewHolder.tvPrice = (TextView) convertView
                        .findViewById(R.id.tv_category_list_item_price);
                viewHolder.tvDiscount = (TextView) convertView
                        .findViewById(R.id.tv_category_list_item_discount);
                viewHolder.tvFullCut = (TextView) convertView
                        .findViewById(R.id.tv_category_list_item_full_cut);
                viewHolder.tvAttended = (TextView) convertView
                        .findViewById(R.id.tv_category_list_item_attended);
                viewHolder.layout_attention = (LinearLayout) convertView
                        .findViewById(R.id.category_list_item_attention_layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Product gItem = mProducts.get(position);

            // Passes the current scroll state before each download, as the grid adapter does.
            mImageManager.setAbsListViewStatus(mAbsListViewState);
            mImageManager.downloadImageAsync(mAct, gItem.getPic(), viewHolder.iv,
                    new ImageLoaderListener() {

                        @Override
                        public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                            imageView.setImageBitmap(bm);
                        }

                        @Override
                        public void onImageLoadedFail(ImageView imageView, String url) {
                        }
                    });

            viewHolder.tvName.setText(gItem.getName());
            viewHolder.tvPrice.setText(gItem.getPrice());
            // Rewritten on each bind so a recycled row opens the product it now shows.
            convertView.setTag(R.id.data_tag, gItem);
            return convertView;
        }

        private final class ViewHolder {
            ImageView iv;

            TextView tvName;

            TextView tvPrice;

            TextView tvDiscount;

            LinearLayout layout_attention;

            TextView tvAttended;

            TextView tvFullCut;

        }

    }

}
