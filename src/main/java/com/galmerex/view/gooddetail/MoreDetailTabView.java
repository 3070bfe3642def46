/*
 * Tab strip of three TextViews that switches a WebView between server pages: product detail,
 * product parameters and after-sale service. onFinishInflate binds the tabs and configures the
 * WebView, and setPid stores the product id and opens the first tab. A tab click recolors the tabs
 * and loads that tab's URL unless the WebView already shows it.
 */
package com.galmerex.view.gooddetail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmerex.R;
import com.galmerex.log.DebugLog;
import com.galmerex.network.request.CJWRequest;

public class MoreDetailTabView extends LinearLayout implements View.OnClickListener {
    private WebView mWebView;
    /**
     * Tab order is fixed as detail, parameters, after-sale; showTextColor walks all three, so each
     * must be bound first.
     */
    private TextView[] mTv = new TextView[3];
    //产品id
    private String mPid;

    public MoreDetailTabView(Context context) {
        super(context);
    }

    public MoreDetailTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTv[0] = (TextView) findViewById(R.id.tuwen);
        mTv[1] = (TextView) findViewById(R.id.parameters);
        mTv[2] = (TextView) findViewById(R.id.after_sale_service);
        mTv[0].setOnClickListener(this);
        mTv[1].setOnClickListener(this);
        mTv[2].setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.web_view);
        setWebView();
    }

    public void setPid(String pid) {
        mPid = pid;
        // The id must be set before any tab loads; before that, string concatenation puts "null"
        // into the product URLs.
        onClick(mTv[0]);
    }

    private void setWebView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // setDisplayZoomControls exists only from Honeycomb; it hides the zoom buttons while pinch
        // zoom from setBuiltInZoomControls stays on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES
                .HONEYCOMB) {
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        showTextColor(v.getId());
        String url = null;
        // Read before switching, so a tap on the tab already shown does not reload it.
        final String curUrl = mWebView.getUrl();
        switch (v.getId()) {
            case R.id.tuwen:
                url = CJWRequest.getHost()
                        + "/modules/modules/sys_detail_content_html?id=" + mPid;
                break;
            case R.id.parameters:
                url = CJWRequest.getHost()
                        + "/modules/modules/sys_get_product_attr?id=" + mPid;
                break;
            case R.id.after_sale_service:
                url = CJWRequest.getHost()
                        + "/service/service/help_after_sale_service";
                break;
        }
        DebugLog.d("DebugLog", "MoreDetailTabView: url = " + url);
        // For any other view url stays null: the tabs are still recolored, all to black, but
        // nothing loads.
        if (url != null && !url.equals(curUrl)) {
            mWebView.loadUrl(url);
        }
    }

    private void showTextColor(int id) {
        for (int i = 0; i < mTv.length; i++) {
            if (mTv[i].getId() == id) {
                mTv[i].setTextColor(getResources().getColor(R.color.app_red));
            } else {
                mTv[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
    }
}
