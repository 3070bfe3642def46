/*
 * Shows a shop's invite QR code with the shop name, built from shop info passed under
 * "oshop_INFO". initView registers the WeChat API and then calls createQr. On a background thread,
 * createQr downloads the shop portrait as the logo, puts the shop id into the URL template, and
 * renders an 888×888 QR image to a new file, then posts to a handler that sets the ImageView. The
 * save and share buttons each take a fresh screenshot of the content area and send it to the
 * gallery or to WeChat.
 */
package com.galmerex.activity.oshop;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragmentActivity;
import com.galmerex.common.QRCodeUtil;
import com.galmerex.common.ScreenShotUtil;
import com.galmerex.common.WechatShareUtil;
import com.galmerex.model.oshop.OshopInfoTrans;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class QrInviteActivity extends BaseFragmentActivity implements View.OnClickListener {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 返回
     */
    private ImageView bt_back;
    /**
     * 二维码图片
     */
    private ImageView iv_qr;
    /**
     * 指向linearlayout的指针
     */
    private LinearLayout layout_phone, layout_wechat, layout_wechat_friends;

    /**
     * The literal text oshop_id inside this template is replaced by the shop's id before the code
     * is rendered.
     */
    private String qrUrl = "http://m.shopapp.example/o_shop/partner/index/oshop_id-0-0-1.html";
    private String filePath;
    private Bitmap bitmap;
    /**需要打包的界面**/
    private View screenshot;
    /**需要移植到Logo位置的Bitmap**/
    private Bitmap logo;


   private OshopInfoTrans mTrans;
   private TextView tv_name;
    /**
     * wxapi
     */
    private IWXAPI wxApi;

    /**
     * Any message sets the QR view from the bitmap field; createQr sends a message only when that
     * bitmap is non-null.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            iv_qr.setImageBitmap(bitmap);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_qr_invite);
            // Assumes the launching intent has extras holding the shop info; initView reads its
            // name right away.
            mTrans = getIntent().getExtras().getParcelable("oshop_INFO");
            initView();
    }

    private void initView(){
        bt_back = (ImageView) findViewById(R.id.bt_qr_invite_back);
        bt_back.setOnClickListener(this);
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        wxApi.registerApp(APP_ID);
        // The launcher icon is the default logo; getLogo replaces it when the portrait download
        // succeeds, and it stays in place on an IOException.
        logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
         // 需要打包的界面
        screenshot = findViewById(R.id.layout_add_shop_qr_content);
        iv_qr = (ImageView) findViewById(R.id.iv_invite_qr);

        layout_phone = (LinearLayout) findViewById(R.id.layout_save_phone);
        layout_wechat = (LinearLayout) findViewById(R.id.layout_share_wechat);
        layout_wechat_friends = (LinearLayout) findViewById(R.id.layout_share_wechat_friends);

        tv_name = (TextView) findViewById(R.id.tvOShopAddShopQrName);
        tv_name.setText(mTrans.getName());

        layout_phone.setOnClickListener(this);
        layout_wechat.setOnClickListener(this);
        layout_wechat_friends.setOnClickListener(this);
        createQr();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_qr_invite_back:
                this.finish();
                break;
            case R.id.layout_save_phone:
                // The screenshot is taken at click time, so it includes the QR image only once the
                // background thread has delivered it.
                QRCodeUtil.saveImageToGallery(this, ScreenShotUtil.takeScreenShot(screenshot));
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                break;
            case R.id.layout_share_wechat:
                // Both share buttons pass the same screenshot and API instance and differ only in
                // the first argument.
                WechatShareUtil.sharePicture(1, this, wxApi, ScreenShotUtil.takeScreenShot(screenshot));
                break;
            case R.id.layout_share_wechat_friends:
                WechatShareUtil.sharePicture(0, this, wxApi, ScreenShotUtil.takeScreenShot(screenshot));
                break;
        }
    }

    private void createQr(){
        new Thread() {
            @Override
            public void run() {
                // getLogo does blocking network I/O, which is why it runs on this worker thread.
                // Calling it first ensures the logo is settled before the QR image is drawn.
                getLogo(mTrans.getProtrait());
                // The millisecond timestamp in the file name gives each generated image its own
                // file.
                filePath = QRCodeUtil.getFileRoot(QrInviteActivity.this) + File.separator
                        + "qr_" + System.currentTimeMillis() + ".png";
                /**字符串qrUrl中需要用到mTrans.getId()去代替**/
                String url = qrUrl.replace("oshop_id", mTrans.getId());
                bitmap = QRCodeUtil.createQRImage(url, 888, 888, logo, filePath);
                if(bitmap!=null){
                    handler.sendEmptyMessage(0);
                }
            }
        }.start();
    }


    /**
     * Opens the URL, decodes the whole response stream into the logo field, and logs any
     * IOException, leaving the previous logo in place.
     */
    public void getLogo(String urlpath) {
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();// 此句代码只有建立链接作用，并没有真正请求
            conn.connect();// 建立连接
            InputStream in = conn.getInputStream();
            logo = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
