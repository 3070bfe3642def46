/*
 * Shows a product's spec and quantity picker, keeps the chosen quantity matched against the stock
 * of the selected spec combination, and sends it either to the cart or as an immediate purchase.
 * Selection state is shared through the static GoodDetailManager.mSpecProtol. This screen reads
 * and writes its mStockCount (the quantity), mIsStockEnough and mUrl, and reads the spec ids in
 * mIds when building requests. A spec click from SpecContainerView can swap the preview image, and
 * after the first showCount it resets the quantity to 1 and calls showCount again, which compares
 * the quantity with getStockOfCurCom. The cart and buy buttons first need a login token; without
 * one they start login for a result, and onActivityResult repeats the action.
 */
package com.galmerex.activity.gooddetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.MyApplication;
import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.activity.order.ConfirmOrderActivity;
import com.galmerex.common.ImgUrlUtils;
import com.galmerex.common.LoginStartUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.gooddetail.GoodDetailManager;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.gooddetail.GoodDetailResponse;
import com.galmerex.network.model.order.AddBuyRequest;
import com.galmerex.network.model.order.AddToCartRequest;
import com.galmerex.view.gooddetail.FlowLayout;
import com.galmerex.view.gooddetail.SpecContainerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品规格和数量选择界面
 *
 */

public class SpeciSelectActivity extends BaseActivity implements View.OnClickListener {

    private Activity mActivity;
    private ImageView mIvImage;
    private GoodDetailManager mGoodDetailManager;
    private TextView mTvGoodId;
    private TextView mTvPrice;
    private SpecContainerView mSpeContainer;
    private GoodDetailResponse.ItemDetail mItemDetail;
    private TextView mGoodCount;
    private View mStockView;
    private ImageView mPlusCount;
    private ImageView mSubCount;
    /**
     * Holds the selected purchase quantity, not the stock; it mirrors mSpecProtol.mStockCount and
     * is written back there after each change.
     */
    private int mCurStock;
    /**
     * True until onCreate has run showCount once, so spec clicks reported before then do not reset
     * the quantity to 1.
     */
    private boolean mFirstShow = true;
    private View mRlPlus;
    private View mRlSub;
    private String mShopId;

    /**
     * Sole message type handled by mHandler; it carries any server msg text to be toasted,
     * including replies from a successful add to cart.
     */
    private static final int MESSAGE_ERROR = 0x503;
    /**
     * Login request codes, matched in onActivityResult to repeat the action the user asked for
     * before logging in.
     */
    private static final int ADD_TO_CART = 0x504;
    private static final int BUY_IT_NOW = 0x505;
    /**
     * Map from a joined spec-id string to the stock entry for that combination, reloaded on each
     * getStockOfCurCom call.
     */
    private Map<String, GoodDetailResponse.ExactAttrVal> mAttrValMaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.speci_selection_layout);

        getWindow().getAttributes().gravity = Gravity.RIGHT;
        mShopId = getIntent().getExtras().getString("shopid", null);
        mItemDetail = GoodDetailManager.getInstance(null).getItemDetail();

        mActivity = SpeciSelectActivity.this;
        MyApplication.mIsFromSpec = true;

        mIvImage = (ImageView) findViewById(R.id.dis_image);
        mTvGoodId = (TextView) findViewById(R.id.good_id);
        mTvPrice = (TextView) findViewById(R.id.price);
        mGoodCount = (TextView) findViewById(R.id.good_count);
        mStockView = findViewById(R.id.stock_hint);
        mSubCount = (ImageView) findViewById(R.id.sub_count);
        mRlPlus = findViewById(R.id.rl_plus_count);
        mRlPlus.setOnClickListener(this);
        mPlusCount = (ImageView) findViewById(R.id.plus_count);
        mRlSub = findViewById(R.id.rl_sub_count);
        mRlSub.setOnClickListener(this);
        mGoodDetailManager = GoodDetailManager.getInstance(null);
        mSpeContainer = (SpecContainerView) findViewById(R.id.spec_container);

        //设置监听
        mSpeContainer.setSpecClickListener(mSpecClickListener);
        // The listener is set before initData, and mFirstShow is still true here, so any spec
        // click it reports at this point leaves the quantity untouched.
        mSpeContainer.initData();
        mTvPrice.setText("￥" + mGoodDetailManager.getItemDetail().getPrice());
        mTvGoodId.setText(mGoodDetailManager.getItemDetail().getName());

        // Checks the quantity already held in mSpecProtol against the stock of the initial
        // combination before any user spec click is handled.
        showCount();
        mFirstShow = false;

        findViewById(R.id.add_too_cart).setOnClickListener(this);
        findViewById(R.id.buy_it_now).setOnClickListener(this);
    }



    /**
     * Sets the hint and button icons from the quantity in mSpecProtol and the stock of the current
     * combination. For example, stock 5 with quantity 1 hides the hint and shows the active plus
     * icon, while stock 0, or quantity 3 against stock 2, shows the hint and clears
     * mIsStockEnough.
     */
    private void showCount() {

        int stock = getStockOfCurCom();
        DebugLog.d("DebugLog", "SpeciSelectActivity: stock = " + stock);

        mCurStock = GoodDetailManager.mSpecProtol.mStockCount;
        DebugLog.d("DebugLog", "SpeciSelectActivity: mCurStock = " + mCurStock);
        if (stock <= 0 || stock < mCurStock) {
//            库存不足，显示提示信息
            mGoodCount.setText(mCurStock + "");
            mSubCount.setImageResource(R.mipmap.sub_count_empty);
            mPlusCount.setImageResource(R.mipmap.plus_count_empty);
            mStockView.setVisibility(View.VISIBLE);
            GoodDetailManager.mSpecProtol.mIsStockEnough = false;

        } else  {
//            库存充足，隐藏提示信息
            mGoodCount.setText(mCurStock + "");
            mSubCount.setImageResource(R.mipmap.sub_count_empty);
            // With exactly one unit in stock the plus icon is shown as empty.
            if (stock > 1) {
                mPlusCount.setImageResource(R.mipmap.plus_count_store);
            } else {
                mPlusCount.setImageResource(R.mipmap.plus_count_empty);

            }
            mStockView.setVisibility(View.GONE);
            GoodDetailManager.mSpecProtol.mIsStockEnough = true;
        }
        // Writes the quantity back unchanged, keeping the shared value and mCurStock equal.
        GoodDetailManager.mSpecProtol.mStockCount = mCurStock;
    }
    private FlowLayout.SpecClickListener mSpecClickListener = new FlowLayout.SpecClickListener() {

        @Override
        public void onSpecClickListener(View v) {

            // The clicked value's parent view carries the SpecAttr it belongs to under
            // R.id.data_tag.
            GoodDetailResponse.SpecAttr specEE = (GoodDetailResponse.SpecAttr) ((View)v.getParent()).getTag(R.id.data_tag);
            String relatedPhoto = specEE.getRelative_photo();
            DebugLog.d("DebugLog", "SpeciSelectActivity: related photo = " +relatedPhoto);

            // A relative_photo of "0" means the spec has no per-value photos, so the preview image
            // stays as it is.
            if(!relatedPhoto.equals("0")){
//                有关联图片就显示,没有就不显示
                List<GoodDetailResponse.SpecAttr.AttrVal> attrVal = specEE.getAttr_val();
                int length = attrVal.size();
                for (int i = 0; i < length; i++) {
                    DebugLog.d("DebugLog", "SpeciSelectActivity: getAttr_val_name = " +attrVal.get(i).getAttr_val_name());

                    GoodDetailResponse.SpecAttr.AttrVal attr = attrVal.get(i);
                    // The view id is turned into a string so it can be compared with attr_val_id,
                    // which is a String.
                    String vid = v.getId() + "";
                    if(attr.getAttr_val_id().equals(vid)){
//                        循环到的id跟 点击到的id 一致， 显示对应的图片
                        Map<String,String[]> picAttr = mGoodDetailManager.getProPhotoMap();
                        if(picAttr != null){
                            String[] picUrls  = picAttr.get(vid);
                            if(picUrls!=null && picUrls.length>0){
                                // Only the first photo for the value is used; it is kept in mUrl,
                                // which the buy flow later passes to ConfirmOrderActivity.
                                String picUrl = picUrls[0];
                                GoodDetailManager.mSpecProtol.mUrl = picUrl ;
                                ImageManager.getInstance(SpeciSelectActivity.this).downloadImageAsync(ImgUrlUtils.getImgUrlByName(picUrl), mIvImage);
                            }
                        }
                    }
                }
            }

            if(!mFirstShow){
//            默认情况下，需要重新判断库存,第一次不要
                GoodDetailManager.mSpecProtol.mStockCount = 1 ;
                showCount();
            }
        }
    };


    @Override
    public void onClick(View v) {

        // Stock is read again on every click, so the comparisons below use the current spec
        // combination.
        int stock = getStockOfCurCom();
        switch (v.getId()) {
            case R.id.rl_plus_count:
                // There is no upper cap: the quantity can go past stock, which shows the hint and
                // clears mIsStockEnough. For example, with stock 2 a tap at quantity 2 gives 3 and
                // a warning.
                mCurStock++;
                mGoodCount.setText(mCurStock + "");
                if (mCurStock > stock) {
                    mStockView.setVisibility(View.VISIBLE);
                    GoodDetailManager.mSpecProtol.mIsStockEnough = false;
                }
                break;
            case R.id.rl_sub_count:
                DebugLog.d("DebugLog", "SpeciSelectActivity: mCurStock = " + mCurStock);

                // The quantity never drops below 1; the hint hides again once it is back within
                // stock.
                if (mCurStock > 1) {
                    mCurStock--;
                    mGoodCount.setText(mCurStock + "");
                    if (mCurStock <= stock) {
                        mStockView.setVisibility(View.GONE);
                        GoodDetailManager.mSpecProtol.mIsStockEnough = true;
                    }

                }
                break;
            case R.id.add_too_cart:
                String token = LoginStatus.getToken();
                // A null token means the user is not logged in; login returns through
                // onActivityResult with ADD_TO_CART so the add is tried again.
                if (token == null) {
                    LoginStartUtils.startLoginActivityForResult(mActivity, ADD_TO_CART);
                } else {
                    addToCart();
                }

                break;

            case R.id.buy_it_now:
                String token2 = LoginStatus.getToken();
                if (token2 == null) {
                    LoginStartUtils.startLoginActivityForResult(mActivity, BUY_IT_NOW);
                } else {
                    buyItNow();
                }
                break;
        }

        // Runs after every click, so the shared quantity follows the counter shown on screen.
        GoodDetailManager.mSpecProtol.mStockCount = mCurStock;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a login that returns RESULT_OK replays the pending action; any other result does
        // nothing more.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ADD_TO_CART:
                    addToCart();
                    break;
                case BUY_IT_NOW:
                    buyItNow();
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //    请求获得返回数据
    private RequestEE.RequestCallback mAddToCartCallback = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            try {
                // The server's msg field is toasted for any reply that reaches this callback, and
                // the button is made clickable again for another try.
                JSONObject jsonObject = new JSONObject(retMsg);
                String msg = jsonObject.getString("msg");
                Message.obtain(mHandler, MESSAGE_ERROR, msg).sendToTarget();
                findViewById(R.id.add_too_cart).setClickable(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRequestFail(String retMsg) {
            // A failed request only makes the button clickable again, with no message to the user.
            findViewById(R.id.add_too_cart).setClickable(true);
        }
    };

    //    加入购物车
    private void addToCart() {

        // The quantity comes from mStockCount and up to two spec ids come from mIds; with any
        // other count of ids, both attributes stay "0".
        int stockCount = GoodDetailManager.mSpecProtol.mStockCount;

        String attr1 = "0";
        String attr2 = "0";

        String[] ids = GoodDetailManager.mSpecProtol.mIds;
        int length = ids.length;
        if (length == 1) {
            attr1 = ids[0];
        } else if (length == 2) {
            attr1 = ids[0];
            attr2 = ids[1];
        }

        // Stays unclickable until a callback answers, which blocks extra cart requests from
        // repeated taps.
        findViewById(R.id.add_too_cart).setClickable(false);

        RequestManager.execute(new RequestEE(new AddToCartRequest(mItemDetail.getId(), attr1, attr2, stockCount, LoginStatus.getToken(), mShopId), mAddToCartCallback));
    }

    /**
     * Built during activity construction on the main thread, so toasts posted from the request
     * callbacks are shown on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_ERROR:
                    String msgMsg = (String) msg.obj;
                    Toast.makeText(SpeciSelectActivity.this, msgMsg, Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    };

    //    请求获得返回数据
    private RequestEE.RequestCallback mRCallBack = new RequestEE.RequestCallback() {
        @Override
        public void onRequestSuccess(String retMsg) {
            Intent intent = new Intent(mActivity, ConfirmOrderActivity.class);
            ArrayList<String> urls = new ArrayList<String>();
            // The list holds one image URL, the last related photo chosen, which
            // ConfirmOrderActivity reads under pic_url.
            urls.add(GoodDetailManager.mSpecProtol.mUrl);
            intent.putStringArrayListExtra("pic_url", urls);
            startActivity(intent);
            // Finishing removes the picker, so going back from the order screen does not return
            // here.
            finish();
        }

        @Override
        public void onRequestFail(String retMsg) {
//            错误返回
            try {
                // An error reply is expected to be JSON with a msg field, which is toasted; text
                // that does not parse is only logged.
                JSONObject jsonObject = new JSONObject(retMsg);
                String msg = jsonObject.getString("msg");
                Message.obtain(mHandler, MESSAGE_ERROR, msg).sendToTarget();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //    BuyNow
    private void buyItNow() {

        int stockCount = GoodDetailManager.mSpecProtol.mStockCount;

        String attr1 = "0";
        String attr2 = "0";

        String[] ids = GoodDetailManager.mSpecProtol.mIds;
        int length = ids.length;
        // Maps spec ids to attributes the same way as addToCart; AddBuyRequest takes the shop id
        // as its first argument.
        if (length == 1) {
            attr1 = ids[0];
        } else if (length == 2) {
            attr1 = ids[0];
            attr2 = ids[1];
        }

        RequestManager.execute(new RequestEE(new AddBuyRequest(mShopId, mItemDetail.getId(), attr1, attr2, stockCount, LoginStatus.getToken()), mRCallBack));

    }

    /**
     * Looks up the stock for the combination currently chosen in the spec container. The joined
     * spec ids are the map key, and when no entry matches, the entry stored under "getValByAttrs"
     * is used instead. stock_num is a string, and Integer.parseInt throws on text that is not a
     * number.
     */
    public int getStockOfCurCom() {


        mAttrValMaps = mGoodDetailManager.getAttrValMaps();
        String specIds = mSpeContainer.getSpecIds();
        GoodDetailResponse.ExactAttrVal attVal = mAttrValMaps.get(specIds);
        if (attVal == null) {

            attVal = mAttrValMaps.get("getValByAttrs");
        }
        String stockNum = attVal.getStock_num();
        return Integer.parseInt(stockNum);
    }
}
