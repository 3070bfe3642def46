/*
 * Loads a shop web page whose address arrives in the launching Intent, appends the login token to
 * it, and shows a loading dialog until the page finishes. In preview mode a title bar with the
 * shop name and back and share buttons is visible. The share button opens a popup whose WeChat
 * entries come back to onClick. Those entries send the untokened link to WeChat with a fixed
 * title, a description built from the shop name and notice, and the passed bitmap. Resume and
 * pause are reported to MobclickAgent for analytics.
 */
package com.galmerex.activity.oshop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.common.WechatShareUtil;
import com.galmerex.log.DebugLog;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.oshop.SharePopWindow;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * Acts as the click listener for its own buttons and also for the share popup's entries, because
 * the popup is built with this activity as its listener.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Callers must put extras under these keys; the share bitmap, by contrast, is read under the
     * literal key "pic".
     */
    public static final String TITLE = "title";
    public static final String NOTICE = "notice";
    public static final String URL = "url";
    public static final String IS_OSHOP_PREVIEW = "is_oshop_preview";

    private static final String SHARE_TITLE = "这是我的O店，有家乡特产，商城精品，性价比高，质量保证，快来逛逛吧";

    private IWXAPI wxApi;
    private SharePopWindow sharePopWindow;

    private LoadingDialog mLDialog;
    private String mShopName, mShopNotice;
    private Bitmap mPic;
    private WebView mWebView;
    private View mLayoutTitle;
    private TextView mTvTitle;
    /**
     * The page is loaded with a token appended, but the link shared to WeChat is this bare value.
     */
    private String url;// 分享链接

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oshop_web);
        // initView must run first because the branch below uses mLayoutTitle and mTvTitle, and
        // loadData uses mWebView and mLDialog.
        initView();
        Intent intent = getIntent();
        url = intent.getStringExtra(URL);

        mShopName = intent.getStringExtra(TITLE);
        mShopNotice = intent.getStringExtra(NOTICE);
        mPic = intent.getParcelableExtra("pic");

        boolean isOshopPreview = intent.getBooleanExtra(IS_OSHOP_PREVIEW,
                false);
        if (isOshopPreview) {
            mLayoutTitle.setVisibility(View.VISIBLE);
            // With an empty name the title keeps whatever text the layout gives it.
            if (!TextUtils.isEmpty(mShopName)) {
                mTvTitle.setText(mShopName);
            }
        } else {
            mLayoutTitle.setVisibility(View.GONE);
        }
        loadData();
    }

    private void initView() {
        // The app is registered with WeChat here, before any share call in onClick uses wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        mLDialog = new LoadingDialog(this);
        mWebView = (WebView) findViewById(R.id.wv_oshop_web);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        mLayoutTitle = findViewById(R.id.layoutOshopPreviewTitle);
        mTvTitle = (TextView) findViewById(R.id.tvOshopPreviewTitle);
        findViewById(R.id.btnOshopPreviewBack).setOnClickListener(this);
        findViewById(R.id.layoutOshopPreviewBack).setOnClickListener(this);
        findViewById(R.id.btnOshopPreviewShare).setOnClickListener(this);
        findViewById(R.id.btnWebViewBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layoutOshopPreviewBack:
            finish();
            break;
        case R.id.btnOshopPreviewBack:
            finish();
            break;
        case R.id.btnOshopPreviewShare:
            showPopWindow();
            break;
        // These ids belong to the popup's views, which exist only after showPopWindow has created
        // sharePopWindow, so dismiss below does not meet a null popup.
        case R.id.layout_share_wechat:
            // 1: 分享到朋友圈
            WechatShareUtil.shareLink(
                    1, this,wxApi, 
                    url, SHARE_TITLE,getShareDescription(), mPic);
            sharePopWindow.dismiss();
            break;
        case R.id.layout_share_wechat_friends:
            // 0: 分享给微信好友
            WechatShareUtil.shareLink(
                    0, this,wxApi, 
                    url, SHARE_TITLE,getShareDescription(), mPic);
            sharePopWindow.dismiss();
            break;
        case R.id.btnWebViewBack:
            finish();
            break;
        }
    }

    /**
     * Example: name "Lily" with notice "Fresh tea" yields "Lily的O店", a newline, then "Fresh tea".
     * An empty name, or one equal to the default-tips string, yields "示例商城 O店" instead. The notice
     * line is dropped when it is empty or equals its default-tips string.
     */
    private String getShareDescription() {
        StringBuffer nameBuffer = new StringBuffer();

        String nullName = getResources().getString(
                R.string.oshop_home_name_default_tips);
        if (TextUtils.isEmpty(mShopName) || nullName.equals(mShopName)) {
            nameBuffer.append("示例商城 O店");
        } else {
            nameBuffer.append(mShopName + "的O店");
        }

        String nullNotice = getResources().getString(
                R.string.oshop_home_notice_default_tips);
        if (!TextUtils.isEmpty(mShopNotice) && !nullNotice.equals(mShopNotice)) {
            nameBuffer.append("\n" + mShopNotice);
        }

        return nameBuffer.toString();
    }

    private void loadData() {
        mLDialog.show();
        // The client is set before loadUrl so that onPageFinished fires for this load and closes
        // the dialog shown above; the isShowing check covers repeated finish callbacks.
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                if (mLDialog.isShowing()) {
                    mLDialog.dismiss();
                }
            }
        });
        DebugLog.e("DebugLog", " url ===> " + url);
        // For example, a url of shop/1 with token abc loads shop/1?token=abc.
        mWebView.loadUrl(url + "?token=" + LoginStatus.getToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking needs each onResume report paired with the onPause report
        // below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private String getShareTitle() {
        String name = "示例商城 O店";
        if (!TextUtils.isEmpty(mShopName)) {
            name = mShopName + "的O店";
        }
        return name;
    }

    private void showPopWindow() {
        // The popup is created once and reused; it is shown only when not already visible, so
        // repeated taps on share do not show it twice.
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this, this);
            sharePopWindow.setBackgroundDrawable(this.getResources()
                    .getDrawable(R.color.goods_activity_bg));
            sharePopWindow.showAtLocation((View) findViewById(R.id.layoutOShopWeb),
                    Gravity.BOTTOM, 0, 0);
        } else if (!sharePopWindow.isShowing()) {
            sharePopWindow.showAtLocation((View) findViewById(R.id.layoutOShopWeb),
                    Gravity.BOTTOM, 0, 0);
        }
    }

}
