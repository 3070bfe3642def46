/*
 * Lets a shop owner invite partners, either by sharing a link to WeChat from a bottom popup or by
 * opening QrInviteActivity with the shop info. onCreate reads the shop info and picture from the
 * extras, and sets up views only when extras exist. initView registers the WeChat API and builds
 * the share link from the shop id. The popup is created on first use with this activity as its
 * click listener, so its share buttons land in the same onClick.
 */
package com.galmerex.activity.oshop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.WechatShareUtil;
import com.galmerex.model.oshop.OshopInfoTrans;
import com.galmerex.view.oshop.SharePopWindow;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class InvitePartnersActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bt_back;
    private LinearLayout layout_link, layout_qr;
    private SharePopWindow sharePopWindow;
    private Context mContext;
    private OshopInfoTrans mTrans;
    /**
     * initView replaces the literal text oshop_id with the shop id to build qrUrl.
     */
    private String url = "http://m.mall.example/o_shop/partner/index/oshop_id-0-0-1.html";
    private String qrUrl;
    private IWXAPI wxApi;

    /**
     * Share title and description, sent with every link share together with mPic.
     */
    private static final String title = "成为我的合伙人，动动手指，就能一起赚丰厚分红！";
    private static final String notice = "我在招募合伙人，免费开店，免费提供商城精品、本地特色等货源..";
    private Bitmap mPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_partners);
        mContext = getApplicationContext();
        Bundle bundle = getIntent().getExtras();
        // Without extras, no view gets a listener and wxApi and qrUrl stay unset.
        if (bundle != null) {
            mTrans = bundle.getParcelable("oshop_INFO");
            mPic = bundle.getParcelable("pic");
            initView();
        }
    }

    private void initView() {
        // 将应用的appId注册到微信
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        // The app is registered with the SDK here, before any shareLink call uses wxApi.
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        qrUrl = url.replace("oshop_id", mTrans.getId());

        bt_back = (ImageView) findViewById(R.id.bt_invite_back);
        layout_link = (LinearLayout) findViewById(R.id.layout_invite_link);
        layout_qr = (LinearLayout) findViewById(R.id.layout_invite_qr);
        bt_back.setOnClickListener(this);
        layout_link.setOnClickListener(this);
        layout_qr.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.bt_invite_back:
                finish();
                break;
            case R.id.layout_invite_link:
                showPopWindow();
                break;
            case R.id.layout_invite_qr:
                intent.setClass(this, QrInviteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("oshop_INFO", mTrans);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.layout_share_wechat:// 分享到微信朋友圈
                // The two share cases differ only in the first argument, 1 here and 0 below. Each
                // closes the popup after sharing.
                WechatShareUtil.shareLink(1, mContext, wxApi, qrUrl, title, notice, mPic);
                sharePopWindow.dismiss();
                break;
            case R.id.layout_share_wechat_friends:// 分享到微信好友
                WechatShareUtil.shareLink(0, mContext, wxApi, qrUrl, title, notice, mPic);
                sharePopWindow.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Creates and shows the popup on the first call. Later calls reuse it and show it only when it
     * is not already showing.
     */
    private void showPopWindow() {
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this, this);
            //设置背景
            sharePopWindow.setBackgroundDrawable(getResources().getDrawable(R.color.goods_activity_bg));
            //设置显示位置
            sharePopWindow.showAtLocation((View) findViewById(R.id.layout_invite_partners), Gravity.BOTTOM, 0, 0);
        } else {
            if (!sharePopWindow.isShowing()) {
                sharePopWindow.showAtLocation((View) findViewById(R.id.layout_invite_partners), Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
