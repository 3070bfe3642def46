/*
 * Turns the shop passed in the arguments into a QR code image that can be saved or shared.
 * onCreate builds qrUrl from the shop id. onCreateView sets up the WeChat API, the default logo
 * and the views, then starts createQr if qrUrl exists. createQr runs on a background thread: it
 * replaces the logo with the shop portrait, renders the code, and messages handler, which shows
 * the image. Each button takes a screenshot of shareLayout at click time and saves or shares it.
 */
package com.galmerex.activity.oshop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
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

/**
 * 店铺二维码，可保存到相册或分享到微信
 */
public class OshopQRFragment extends BaseFragment implements View.OnClickListener {

	private Activity mContext;
	private ImageView iv_qr;
	private LinearLayout layout_phone;
	private LinearLayout layout_wechat;
	private LinearLayout layout_wechat_friends;
	private LinearLayout shareLayout;
	private TextView tv_name;
	/**
	 * bitmap is written by the worker thread in createQr and read in handler; logo starts as the
	 * launcher icon and is replaced by the downloaded portrait.
	 */
	private Bitmap bitmap, logo;
	private String filePath;
	private IWXAPI wxApi;

	private String url = "http://m.shop.example/o_shop/home/index/oshop_id-0-0-1.html";
	private String qrUrl;
	private OshopInfoTrans mTrans;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Expects the shop under the key "oshop_INFO".
			mTrans = (OshopInfoTrans) bundle.getParcelable("oshop_INFO");
			// mTrans.getId() replaces the literal text "oshop_id" in the template, so the template
			// must keep that marker exactly once for each shop id. A shop not opened yet has no id
			// and so no QR code.
			if (mTrans.getId() != null) {
				qrUrl = url.replace("oshop_id", mTrans.getId());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		mContext = getActivity();

		// 加载布局文件
		View view = inflater.inflate(R.layout.fragment_oshop_add_shop_qr, container,false);
		initView(view);
		return view;
	}

	private void initView(View view) {
		// The app is registered with the same id that was passed to createWXAPI.
		wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");

		// Set before createQr starts, so this is the logo used when getLogo throws.
		logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

		iv_qr = (ImageView) view.findViewById(R.id.iv_invite_qr);
		layout_phone = (LinearLayout) view.findViewById(R.id.layout_save_phone);
		layout_wechat = (LinearLayout) view.findViewById(R.id.layout_share_wechat);
		layout_wechat_friends = (LinearLayout) view.findViewById(R.id.layout_share_wechat_friends);
		shareLayout = (LinearLayout) view.findViewById(R.id.layout_add_shop_qr_content);
		tv_name = (TextView) view.findViewById(R.id.tvOShopAddShopQrName);

		String name = String.format(getResources().getString(R.string.oShopNameShare), mTrans.getName());
		tv_name.setText(name);

		layout_phone.setOnClickListener(this);
		layout_wechat.setOnClickListener(this);
		layout_wechat_friends.setOnClickListener(this);

		if (qrUrl != null) {
			createQr();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_save_phone:
				// All three actions capture shareLayout as it looks at click time, so the image
				// holds the QR code only after handler has shown it.
				Bitmap bitmap = ScreenShotUtil.takeScreenShot(shareLayout);
				QRCodeUtil.saveImageToGallery(mContext, bitmap);
				Toast.makeText(mContext,"保存成功",Toast.LENGTH_SHORT).show();
				break;
			case R.id.layout_share_wechat:
				// The two share buttons differ only in the first argument: 1 here and 0 for the
				// friends layout.
				WechatShareUtil.sharePicture(1, mContext, wxApi, ScreenShotUtil.takeScreenShot(shareLayout));

				break;
			case R.id.layout_share_wechat_friends:
				WechatShareUtil.sharePicture(0, mContext, wxApi, ScreenShotUtil.takeScreenShot(shareLayout));
				break;
		}
	}

	private void createQr() {
		new Thread() {
			@Override
			public void run() {
				getLogo(mTrans.getProtrait());
				// The name is made unique by the current time, e.g. qr_<millis>.png under
				// QRCodeUtil's root, so each call writes a new file.
				filePath = QRCodeUtil.getFileRoot(getActivity()) + File.separator
						+ "qr_" + System.currentTimeMillis() + ".png";
				// The code is drawn at 888 by 888 pixels with logo embedded; a null result leaves
				// the image view empty.
				bitmap = QRCodeUtil.createQRImage(qrUrl, 888, 888,logo, filePath);
				if (bitmap != null) {
					// The image view is updated through handler because views must be changed on
					// the UI thread, not on this worker thread.
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			iv_qr.setImageBitmap(bitmap);
		};
	};

	public void getLogo(String urlpath){
		try {
			URL url= new URL(urlpath);
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream in = conn.getInputStream();
			// On IOException this assignment is skipped and logo keeps its earlier value; a stream
			// that cannot be decoded sets logo to null, since decodeStream returns null then.
			logo = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();

		}
	}
}
