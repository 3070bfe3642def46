/*
 * Hosts three tab fragments (settings, decoration and QR) in one frame and lets the user share a
 * link to the shop through WeChat. initialize reads the shop info parcel from the launch extras,
 * putting a default-named one in its place when none is given, and builds the share link from the
 * shop id. onCreate then opens tab 0. setTabSelection hides every fragment already created, then
 * either creates the chosen one on first use, passing the shared Bundle as its arguments, or shows
 * it again, and highlights its label. Result callbacks with codes from 1101 to 1199, and the back
 * key, are passed on to the settings fragment in slot 0.
 */
package com.galmerex.activity.oshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragmentActivity;
import com.galmerex.common.WechatShareUtil;
import com.galmerex.log.DebugLog;
import com.galmerex.model.oshop.OshopInfoTrans;
import com.galmerex.view.oshop.SharePopWindow;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * O店管理
 */
public class OshopAddShopActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Slot 0 is settings, 1 is decoration and 2 is QR. Each slot stays null until its tab is first
     * chosen, and mViews holds the labels at the same indices.
     */
    private Fragment[] mFragments = new Fragment[3];
    private View mLayoutSettings;
    private View mLayoutDecoration;
    private View mLayoutQR;
    private ImageView iv_share;
    private TextView[] mViews = new TextView[3];
    private TextView mTvTitle;
    private FragmentManager mFragmentManager;
    private ImageView mBtnBack;
    /**
     * This comes from the IS_ADD_SHOP extra and defaults to false. When it is false, the title
     * switches to the shop-management text.
     */
    private boolean mIsAddShop;
    /**
     * These are the launch extras, given as arguments to every tab fragment, so all three tabs
     * read the same shop parcel.
     */
    private Bundle mBundle;
    private OshopInfoTrans mTrans;
    private Bitmap mPic;
    private IWXAPI wxApi;
    private static final String SHARE_TITLE = "这是我的O店，有家乡特产，商城精品，性价比高，质量保证，快来逛逛吧";
    /**
     * This stays null unless the shop parcel has an id to put into the template.
     */
    private String oshopUrl;
    /**
     * Template whose literal oshop_id token is replaced by the shop id.
     */
    private String url = "http://m.shop.example/o_shop/home/index/oshop_id-0-0-1.html";
    private SharePopWindow sharePopWindow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oshop_add_shop);
        initialize();
        setTabSelection(0);

    }

    private void initialize() {

        // The API is registered with the app id before any share call uses wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mTrans = mBundle.getParcelable("oshop_INFO");
            if (mTrans == null) {
                // 从开店提示进入时没有店铺信息，各页面用一个还未命名的店铺
                mTrans = new OshopInfoTrans();
                mTrans.setName(getString(R.string.oshop_home_name_default_tips));
                // The default parcel is written back into the Bundle so the fragments, which
                // receive this Bundle, see the same placeholder shop.
                mBundle.putParcelable("oshop_INFO", mTrans);
            }
            if (mTrans != null && mTrans.getId() != null) {
                // For example, with id "42", the oshop_id token in the template becomes 42 and the
                // rest of the path is kept.
                oshopUrl = url.replace("oshop_id", mTrans.getId());
            }
            mPic = mBundle.getParcelable("pic");
        }
        mFragmentManager = getSupportFragmentManager();
        mIsAddShop = getIntent().getBooleanExtra("IS_ADD_SHOP", false);
        mBtnBack = (ImageView) findViewById(R.id.btnOShopAddShopBack);
        mBtnBack.setOnClickListener(this);
        mLayoutSettings = findViewById(R.id.layoutOShopAddShopSettings);
        mLayoutDecoration = findViewById(R.id.layoutOShopAddShopDecoration);
        mLayoutQR = findViewById(R.id.layoutOShopAddShopQR);
        mLayoutSettings.setOnClickListener(this);
        mLayoutDecoration.setOnClickListener(this);
        mLayoutQR.setOnClickListener(this);

        iv_share = (ImageView) findViewById(R.id.share_icon);
        iv_share.setOnClickListener(this);

        mViews[0] = (TextView) findViewById(R.id.tvOShopAddShopSettings);
        mViews[1] = (TextView) findViewById(R.id.tvOShopAddShopDecoration);
        mViews[2] = (TextView) findViewById(R.id.tvOShopAddShopScan);
        mTvTitle = (TextView) findViewById(R.id.tvOShopAddShopTitle);
        if (!mIsAddShop) {
            mTvTitle.setText(getResources().getString(R.string.oshop_shop_manage_title));
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnOShopAddShopBack:
                // The back button goes through onBackPressed so the settings fragment gets to set
                // the result before the activity finishes.
                onBackPressed();
                break;
            case R.id.share_icon:
                // 点击分享图标，弹出分享窗口
                showPopWindow();
                break;
            case R.id.layoutOShopAddShopSettings:
                setTabSelection(0);
                break;
            case R.id.layoutOShopAddShopDecoration:
                setTabSelection(1);
                break;
            case R.id.layoutOShopAddShopQR:
                setTabSelection(2);
                break;
            // These two ids belong to the share popup. It was given this activity as its click
            // listener, so its clicks arrive here; the popup is dismissed after the share request.
            case R.id.layout_share_wechat://分享到微信好友
                WechatShareUtil.shareLink(1, this, wxApi, oshopUrl, SHARE_TITLE, getShareDescription(), mPic);
                sharePopWindow.dismiss();
                break;
            case R.id.layout_share_wechat_friends://分享到微信朋友圈
                WechatShareUtil.shareLink(0, this, wxApi, oshopUrl, SHARE_TITLE, getShareDescription(), mPic);
                sharePopWindow.dismiss();
                break;
        }
    }

    //分享文字描述
    private String getShareDescription() {

        // The first line is the shop name followed by the O-shop suffix; the notice, when present,
        // goes on a second line. Example: name "Tea" and notice "Open daily" give "Tea的O店\nOpen
        // daily".
        StringBuffer nameBuffer = new StringBuffer();

        String nullName = getResources().getString(R.string.oshop_home_name_default_tips);
        // An empty name, or the placeholder name set in initialize, falls back to the fixed shop
        // label.
        if (TextUtils.isEmpty(mTrans.getName()) || nullName.equals(mTrans.getName())) {
            nameBuffer.append("样例商城 O店");
        } else {
            nameBuffer.append(mTrans.getName() + "的O店");
        }

        String nullNotice = getResources().getString(R.string.oshop_home_notice_default_tips);
        // The notice is left out when it is empty or still equals the default notice text.
        if (!TextUtils.isEmpty(mTrans.getNotice()) && !nullNotice.equals(mTrans.getNotice())) {
            nameBuffer.append("\n" + mTrans.getNotice());
        }

        return nameBuffer.toString();
    }

    /**
     * 设置Tab页面选择
     *
     * @param index
     */
    private void setTabSelection(int index) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding first leaves only the chosen fragment visible, and it also resets the labels of
        // every tab created so far to the plain style.
        hideFragments(transaction);

        switch (index) {
            case 1:
                if (mFragments[1] == null) {
                    mFragments[1] = new OshopDecorationFragment();
                    transaction.add(R.id.frameOShopAddShop, mFragments[1]);
                    // The arguments are set before commit, while the fragment is not yet attached,
                    // which setArguments requires.
                    mFragments[index].setArguments(mBundle);
                } else {
                    transaction.show(mFragments[1]);
                }
                mViews[1].setTypeface(Typeface.DEFAULT_BOLD);
                mViews[1].setTextColor(getResources().getColor(R.color.app_red));
                mViews[0].setTextColor(getResources().getColor(R.color.oshop_add_shop_black_text));
                mViews[2].setTextColor(getResources().getColor(R.color.oshop_add_shop_black_text));
                break;
            case 2:
                if (mFragments[2] == null) {
                    mFragments[2] = new OshopQRFragment();
                    transaction.add(R.id.frameOShopAddShop, mFragments[2]);
                    mFragments[index].setArguments(mBundle);
                } else {
                    transaction.show(mFragments[2]);
                }
                mViews[2].setTypeface(Typeface.DEFAULT_BOLD);
                mViews[2].setTextColor(getResources().getColor(R.color.app_red));
                mViews[0].setTextColor(getResources().getColor(R.color.oshop_add_shop_black_text));
                mViews[1].setTextColor(getResources().getColor(R.color.oshop_add_shop_black_text));
                break;
            // Any index other than 1 or 2 falls through to the settings tab.
            case 0:
            default:
                if (mFragments[0] == null) {
                    mFragments[0] = new OshopSettingsFragment();
                    transaction.add(R.id.frameOShopAddShop, mFragments[0]);
                    mFragments[index].setArguments(mBundle);
                } else {
                    transaction.show(mFragments[0]);
                }
                mViews[0].setTypeface(Typeface.DEFAULT_BOLD);
                mViews[0].setTextColor(getResources().getColor(R.color.app_red));
                mViews[1].setTextColor(getResources().getColor(R.color.oshop_add_shop_black_text));
                mViews[2].setTextColor(getResources().getColor(R.color.oshop_add_shop_black_text));
                break;
        }
        // The transaction is committed once, after both the hide and the show or add are queued.
        transaction.commit();
    }

    /**
     * 隐藏fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The fragment index doubles as the label index, so only tabs that have been created get
        // their label reset.
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null) {
                transaction.hide(mFragments[i]);
                mViews[i].setTypeface(Typeface.DEFAULT);
                mViews[i].setTextColor(getResources().getColor(R.color.oshop_add_shop_black_text));
            }
        }

    }

    /**
     * 接受回调数据
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.d("DebugLog", "OshopAddShopActivity:onActivityResult requestCode = " + requestCode);
        if (data == null) {
            DebugLog.d("DebugLog", "OshopAddShopActivity:onActivityResult data == null");
        }

        // 将onActivityResult方法传递给OshopSettingsFragment。
        if (requestCode > 1100
                && requestCode < 1200) {
            mFragments[0].onActivityResult(requestCode, resultCode, data);
        }
        // super still runs for every request code, forwarded or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        //返回键返回时，通知OShopSettingsFragment进行判断，将数据返回。
        ((OshopSettingsFragment) mFragments[0]).setResult();
        super.onBackPressed();
    }

    //分享
    private void showPopWindow() {

        // The popup is built once and reused. Later taps show it again only if it is not already
        // showing, anchored to the bottom of the root layout.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this, this);
            sharePopWindow.setBackgroundDrawable(getResources().getDrawable(R.color.goods_activity_bg));
            sharePopWindow.showAtLocation((View) findViewById(R.id.layout_add_shop),
                    Gravity.BOTTOM, 0, 0);
        } else {
            if (!sharePopWindow.isShowing()) {

                sharePopWindow.showAtLocation((View) findViewById(R.id.layout_add_shop),
                        Gravity.BOTTOM, 0, 0);
            }
        }

    }

}
