/*
 * Shows one shop's goods as a paged list that can be filtered by sale status and sorted, and opens
 * screens to preview the shop, add, recommend or batch-manage goods. Every load goes through
 * initData, which shows the loading dialog and sends a request built from mCurPage, mCurStatus and
 * mCurOrder. rCallback parses the reply and posts a message, and the Handler appends the page to
 * mGroupList, which GoodsAdapter draws. onResume and getDataByCondition restart at page 1 with an
 * empty list, and scrolling to the bottom asks for the next page while mCurPage is below
 * mTotalPage. The same Handler also receives ChooseShopDialog's messages.
 */
package com.galmerex.activity.oshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.galmerex.activity.o2o.javascript.WebScriptActivity;
import com.galmerex.common.LocationUtil;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopGoodsRequest;
import com.galmerex.network.model.oshop.OshopGoodsResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.ChooseShopDialog;
import com.galmerex.view.oshop.dropdownmenu.DropDownMenu;
import com.galmerex.view.oshop.dropdownmenu.GirdDropDownAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsManagerActivity extends BaseActivity implements View.OnClickListener {

    // 填充标题数组
    private String mHeaders[] = {"销售中", "排序"};
    // 填充下拉菜单View
    private List<View> mPopupViews = new ArrayList<View>();

    // 销售状态值
    private int status[] = {1, 0};// 1销售中 0待售中
    // 排序值
    private String order[] = {"price", "sales", "time", "_price", "_sales", "_time"};
    /**
     * The dropdown listeners replace these by menu position, so mCategories must line up with
     * status, and mSorts with the first entries of order. mSorts has three entries, so the menu
     * only reaches order indexes 0 to 2.
     */
    private int mCurStatus = status[0];// 当前所选销售状态
    private String mCurOrder = order[0];// 当前选中的排序

    // 筛选分类数组
    private String mCategories[] = {"销售中", "待售中"};
    // 排序分类数组
    private String mSorts[] = {"价格", "销量", "最新"};
    /**
     * Each adapter keeps the checked row of its popup list, set in the item click listeners.
     */
    private GirdDropDownAdapter mCategoryAdapter;
    private GirdDropDownAdapter mSortAdapter;
    private DropDownMenu mDropDownMenu;

    private LinearLayout layout_add, layout_recommend, layout_batch;
    private ImageView bt_back;
    private ListView lv_goods;
    private LoadingDialog mDialog;
    private Context mContext;
    private GoodsAdapter goodsAdapter;
    private Button mBtnPreview;
    private String oshopUrl;
    /**
     * The token is appended once, when the activity object is built. The preview click replaces
     * the literal text oshop_id with mOid.
     */
    private String url = "https://m.mall.example/o_shop/home/index/oshop_id-0-0-1.html?token=" + LoginStatus.getToken();// 商城预览链接
    private String mShopName;
    private Bitmap mProtrait;

    /**
     * The Handler's switch also handles ChooseShopDialog's codes, so these values must differ from
     * those.
     */
    private static final int MSG_OSHOP_MANAGER_INFO = 2101;
    private static final int MSG_OSHOP_MANAGER_EROOR = 2102;
    private static final int MSG_OSHOP_MANAGER_EMPTY = 2103;
    /**
     * Intent extra keys read in onCreate. The recommend click passes mOid under O2OID.
     */
    public static final String O2OID = "o2o_id";
    public static final String OID = "oid";


    private String mOid, mO2OId;
    /**
     * Built with the shared handler, so its results arrive as ChooseShopDialog message codes in
     * the switch below.
     */
    private ChooseShopDialog csDialog;

    /**
     * Backs GoodsAdapter directly. It is changed only on the main thread, by the Handler, onResume
     * and getDataByCondition.
     */
    private List<OshopGoodsResponse.OshopGoodsInfo.OShopGood> mGroupList = new ArrayList<OshopGoodsResponse.OshopGoodsInfo.OShopGood>();

    /**
     * Created with no Looper, so it handles messages on the thread that builds the activity, which
     * is the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OSHOP_MANAGER_INFO:
                    // On a refresh the list was cleared before the request, so this page replaces
                    // the old rows. For a later page it is added after them.
                    mGroupList.addAll((List<OshopGoodsResponse.OshopGoodsInfo.OShopGood>) msg.obj);
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    goodsAdapter.notifyDataSetChanged();
                    // isRefresh is false only for pages asked for by the scroll listener. Those
                    // keep the scroll position instead of jumping to the top.
                    if (isRefresh) {
                        // 将列表滚动到起始位置
                        lv_goods.setSelection(0);
                    }
                    break;
                case MSG_OSHOP_MANAGER_EROOR:
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    // arg1 is 1 when the server reply carried an error flag, which empties the
                    // list. It is 0 for a failed request, which keeps the pages already shown.
                    if (msg.arg1 == 1) {
                        mGroupList.clear();
                    }
                    goodsAdapter.notifyDataSetChanged();
                    ToastUtil.showTextLong(mContext, String.valueOf(msg.obj));
                    break;
                // An empty product list clears all rows, whatever page was asked for.
                case MSG_OSHOP_MANAGER_EMPTY:
                    mDialog.dismiss();
                    mGroupList.clear();
                    ToastUtil.showTextLong(mContext, getResources().getString(R.string.oShopRecommendEmptyTips));
                    goodsAdapter.notifyDataSetChanged();
                    break;
                case ChooseShopDialog.MSG_EROOR:
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    ToastUtil.showTextLong(mContext, msg.toString());
                    break;
                // Opens the script page for the store picked in the dialog, but only when this
                // shop has an id.
                case ChooseShopDialog.MSG_SUCCESS:

                    if (!TextUtils.isEmpty(mOid)) {
                        Intent intent = new Intent();
                        intent.setClass(GoodsManagerActivity.this, WebScriptActivity.class);

                        intent.putExtra("best_match", false);
                        intent.putExtra("shop_id", csDialog.getStoreId());
                        intent.putExtra("oshop", true);
                        intent.putExtra("oshop_id", mOid);
                        startActivity(intent);
                    }
                    break;
                // The dialog's shop list has loaded, so its rows are redrawn.
                case ChooseShopDialog.GET_O2O_SUCCESS:
                    csDialog.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    private AdapterView.OnItemClickListener listListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Positions index mGroupList directly. No header views are added to lv_goods, so list
            // and adapter positions match.
            OshopGoodsResponse.OshopGoodsInfo.OShopGood gItem = mGroupList.get(position);

            Intent in = new Intent(mContext, GoodDetailActivity.class);
            in.putExtra("good_detail_pid", gItem.getId());
            in.putExtra("shopid", gItem.getO2o_id());
            in.putExtra("good_detail_o2o_st_p_id", gItem.getO2o_pid());
            in.putExtra("good_detail_oid", mOid);
            startActivity(in);
        }
    };


    /**
     * True for loads that start again at page 1, false for next-page loads. The Handler reads it
     * to decide whether to scroll to the top.
     */
    private boolean isRefresh = true;
    private int mCurPage = 1;// 当前选中的页码
    /**
     * Stays 0 until a reply arrives, so the scroll listener asks for no more pages before that.
     */
    private int mTotalPage;// 返回信息获取的总页码

    private static final int PAGE_SIZE = 10;

    /**
     * Loads the next page once scrolling stops with the last row visible. For example, with 10
     * rows, last visible position 9, mCurPage 1 and mTotalPage 3, it sets isRefresh false and
     * requests page 2. An empty list also matches, since getLastVisiblePosition returns -1 and
     * getCount() - 1 is -1.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 当不滚动时
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // 判断是否滚动到底部
                if (lv_goods.getLastVisiblePosition() == (lv_goods.getCount() - 1)) {
                    // 加载更多功能的代码
                    DebugLog.d("DebugLog", "GroupPurchaseActivity:initView loadMode");
                    // Stops at the last page the server reported.
                    if (mCurPage < mTotalPage) {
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
     * Runs off the main thread, so it only posts a message. mGroupList and the adapter are
     * changed only when that message is handled.
     */
    private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            OshopGoodsResponse goodsResponse = gson.fromJson(retMsg,
                    OshopGoodsResponse.class);
            OshopGoodsResponse.OshopGoodsInfo goodsInfo = goodsResponse.getMsg();// 获取返回的数据
            // The page count is taken before the error flag is checked, so an error reply also
            // updates it.
            mTotalPage = goodsInfo.getTotalPage();
            if (!goodsResponse.isError()) {
                if (goodsInfo.getProducts().size() > 0) {
                    Message.obtain(handler, MSG_OSHOP_MANAGER_INFO, goodsInfo.getProducts()).sendToTarget();
                } else {
                    Message.obtain(handler, MSG_OSHOP_MANAGER_EMPTY).sendToTarget();
                }
            } else {
                // The whole raw reply is passed along and shown as the toast text.
                Message.obtain(handler, MSG_OSHOP_MANAGER_EROOR, 1, 0, retMsg).sendToTarget();
            }
        }

        @Override
        public void onRequestFail(String retMsg) {
            // A failed next page steps the counter back so that page is requested again.
            if (mCurPage > 1) {
                mCurPage--;
            }
            // arg1 0 tells the Handler to keep the rows already loaded.
            Message.obtain(handler, MSG_OSHOP_MANAGER_EROOR, 0, 0, retMsg).sendToTarget();
        }
    };

    @Override
    protected void onResume() {
        // Runs after onCreate as well, so this is also the first load. onCreate itself sends no
        // request.
        super.onResume();
        // The adapter is not told until the reply arrives, so the old rows stay visible until
        // then.
        mGroupList.clear();
        isRefresh = true;
        mCurPage = 1;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manager);
        // The application context is used for toasts, popup adapters, image loads and the detail
        // intent.
        mContext = getApplicationContext();
        mOid = getIntent().getStringExtra(OID);
        mO2OId = getIntent().getStringExtra(O2OID);
        mShopName = getIntent().getStringExtra("title");
        // May be null. The preview click only passes it on when it is set.
        mProtrait = getIntent().getParcelableExtra("pic");

        initView();

    }

    private void initView() {
        mDialog = new LoadingDialog(this);
        bt_back = (ImageView) findViewById(R.id.bt_goods_manager_back);
        layout_add = (LinearLayout) findViewById(R.id.layout_add_goods);
        layout_recommend = (LinearLayout) findViewById(R.id.layout_shop_recommend);
        layout_batch = (LinearLayout) findViewById(R.id.layout_batch_management);
        mBtnPreview = (Button) findViewById(R.id.btnOshopGoodManagePreview);
        mBtnPreview.setOnClickListener(this);
        // The list is built in code rather than found in the layout. setupDropDownMenu hands it to
        // DropDownMenu as the content view.
        lv_goods = new ListView(this);
        goodsAdapter = new GoodsAdapter();
        lv_goods.setAdapter(goodsAdapter);
        lv_goods.setOnItemClickListener(listListener);
        lv_goods.setOnScrollListener(scrollListener);
        // mOid must already be read from the intent, which onCreate does before calling initView.
        csDialog = new ChooseShopDialog(this, handler, mOid);
        setupDropDownMenu();

        bt_back.setOnClickListener(this);
        layout_add.setOnClickListener(this);
        layout_recommend.setOnClickListener(this);
        layout_batch.setOnClickListener(this);
    }

    /**
     * Builds two popup lists whose order matches mHeaders (status first, sort second). A pick in
     * either one reloads from page 1.
     */
    private void setupDropDownMenu() {
        mDropDownMenu = (DropDownMenu) findViewById(R.id.oShopManageDropMenu);

        ListView categoryView = new ListView(mContext);
        mCategoryAdapter = new GirdDropDownAdapter(mContext, Arrays.asList(mCategories));
        categoryView.setDividerHeight(0);
        categoryView.setAdapter(mCategoryAdapter);

        ListView sortView = new ListView(mContext);
        mSortAdapter = new GirdDropDownAdapter(mContext, Arrays.asList(mSorts));
        sortView.setDividerHeight(0);
        sortView.setAdapter(mSortAdapter);

        //init popupViews
        mPopupViews.add(categoryView);
        mPopupViews.add(sortView);

        //add item click event
        categoryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCategoryAdapter.setCheckItem(position);
                // Both branches pick mCategories[position].
                mDropDownMenu.setTabText(position == 0 ? mCategories[0] : mCategories[position]);
                mDropDownMenu.closeMenu();
                // Menu position 0 maps to status 1, and position 1 maps to status 0.
                mCurStatus = status[position];// 获取当前销售状态
                getDataByCondition();// 根据条件加载数据
            }
        });

        sortView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSortAdapter.setCheckItem(position);
                mDropDownMenu.setTabText(position == 0 ? mSorts[0] : mSorts[position]);
                mDropDownMenu.closeMenu();
                // Positions 0, 1 and 2 map to price, sales and time.
                mCurOrder = order[position];// 获取当前排序规则
                getDataByCondition();// 根据条件加载数据
            }
        });

        //init mDropDownMenu
        mDropDownMenu.setDropDownMenu(Arrays.asList(mHeaders), mPopupViews, lv_goods);
    }

    // 根据业务条件加载数据
    private void getDataByCondition() {
        isRefresh = true;
        mCurPage = 1;
        mTotalPage = 0;
        mGroupList.clear();
        goodsAdapter.notifyDataSetChanged();
        initData();
    }

    /**
     * Each call shows the loading dialog, and the Handler dismisses it when the reply is handled.
     * The sale status is sent as a string, and the last argument is null.
     */
    private void initData() {
        mDialog.show();

        OshopGoodsRequest goodsReq = new OshopGoodsRequest(mCurPage, PAGE_SIZE, LoginStatus.getToken(), String.valueOf(mCurStatus), mCurOrder, null);
        RequestEE rEE = new RequestEE(goodsReq, rCallback);
        RequestManager.execute(rEE);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by the cases that open another screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_goods_manager_back:
                finish();
                break;
            case R.id.btnOshopGoodManagePreview:
                oshopUrl = url.replace("oshop_id", mOid);
                intent.setClass(this, WebActivity.class);
                if (mProtrait != null) {
                    intent.putExtra("pic", mProtrait);
                }
                intent.putExtra("url", oshopUrl);
                intent.putExtra("title", mShopName);
                intent.putExtra("is_oshop_preview", true);
                startActivity(intent);
                break;
            case R.id.layout_add_goods:
                // The dialog is given the current location before it is shown, so it can load
                // nearby stores.
                csDialog.initData(LocationUtil.getCurLocation(this));
                csDialog.show();
                break;
            case R.id.layout_shop_recommend:
                intent.setClass(this, ShopRecommendActivity.class);
                // mOid is sent under the O2OID key.
                intent.putExtra(O2OID, mOid);
                startActivity(intent);
                break;
            case R.id.layout_batch_management:
                intent.setClass(this, BatchManagerActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Reads mGroupList directly, so every change to that list needs notifyDataSetChanged to be
     * drawn.
     */
    class GoodsAdapter extends BaseAdapter {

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
            // The position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // A recycled row reuses its holder from the tag instead of looking up its views again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(GoodsManagerActivity.this).inflate(R.layout.goods_list_item, parent, false);
                viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv_goods_list_item_product);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_goods_list_item_name);
                viewHolder.tvPrice = (TextView) convertView.findViewById(R.id.tv_goods_list_item_price);
                viewHolder.tvSaleTag = (TextView) convertView.findViewById(R.id.tv_goods_list_item_sale_tag);
                viewHolder.tvBonus = (TextView) convertView.findViewById(R.id.tv_goods_list_item_bonus);
                viewHolder.tvSales = (TextView) convertView.findViewById(R.id.tv_goods_list_item_sales);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            OshopGoodsResponse.OshopGoodsInfo.OShopGood gItem = mGroupList.get(position);

            // The loader hands back the ImageView it was given. The failure callback does nothing,
            // so on failure that view keeps its current drawable.
            ImageManager.getInstance(null).downloadImageAsync(mContext, gItem.getPic(), viewHolder.iv, new ImageManager.ImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bm, ImageView imageView, String url) {
                    imageView.setImageBitmap(bm);
                }

                @Override
                public void onImageLoadedFail(ImageView imageView, String url) {

                }
            });

            viewHolder.tvName.setText(gItem.getName());
            viewHolder.tvPrice.setText("¥" + gItem.getPrice());
            viewHolder.tvBonus.setText("分红：¥" + gItem.getBonus());
            viewHolder.tvSales.setText("销量：" + gItem.getSale());

            return convertView;
        }

        private final class ViewHolder {
            ImageView iv;
            TextView tvName;
            TextView tvPrice;
            TextView tvSaleTag;
            TextView tvBonus;
            TextView tvSales;
        }
    }
}
