/*
 * Builds the account tab of the shop: a nine-entry shortcut grid, five order-status counters, a
 * login button or a logged-in header with avatar and user name. onActivityCreated runs initData
 * and then findView. Each onResume checks the login token, then fetches personal info and order
 * counts; the network callbacks post messages to mHandler, which writes the results into the
 * views. Taps that need a login either open the target screen directly or start login with a
 * request code, and onActivityResult maps those codes back to their targets once the result is OK.
 * Avatar changes go through pick or capture, then CropImageActivity, then a multipart upload whose
 * returned name is saved in the "login" preferences.
 */
package com.galmerex.activity.mine;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.home.AttentionFragmentActivity;
import com.galmerex.activity.mine.login.LoginActivity;
import com.galmerex.activity.mine.order.AfterSaleOrderActivity;
import com.galmerex.activity.mine.order.OrderCompleteActivity;
import com.galmerex.activity.mine.order.WaitForDeliverActivity;
import com.galmerex.activity.mine.order.WaitForPayOrdersActivity;
import com.galmerex.activity.mine.order.WaitForReceiveActivity;
import com.galmerex.activity.order.AddressListActivity;
import com.galmerex.activity.order.AllOrderActivity;
import com.galmerex.common.ImgUrlUtils;
import com.galmerex.common.LoginStartUtils;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.network.manager.ImageManager;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.mine.PerInfoRequest;
import com.galmerex.network.model.mine.PerInfoResponse;
import com.galmerex.network.model.order.OrderStatusRequest;
import com.galmerex.network.model.order.OrderStatusResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.v1.activity.MyIntegralActivity;
import com.galmerex.v1.activity.MyPopularizeActivity;
import com.galmerex.v1.activity.MyWalletActivity;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.mine.AvatarDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds its own host Activity reference from onAttach and looks up every view through that
 * Activity rather than through the fragment's root view, so findView must run after the layout is
 * attached, which is why it is called from onActivityCreated.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private Button mBtnLoginReg;
    /**
     * Snapshot of whether a token existed at the last onResume; start_Activity_tag relies on it,
     * while the grid listener re-reads the token itself.
     */
    private boolean mIsLogin;
    private TextView mTvUserName;
    private ImageView mIvCamera;
    private ImageView mIvSetting;
    private SharedPreferences mLoginPreferences;
    private Activity mActivity;
    protected OrderStatusResponse.OrderStatus mOrderStatus;
    private static final String TAG = "MineFragment";
    /**
     * Target screens for the grid, indexed by grid position; filled by initData and read by both
     * the item click listener and onActivityResult.
     */
    private Class[] clazz;
    private TextView mTvOrderComplete;
    private TextView mTvWaitForDeliver;
    private TextView mTvWaitForPay;
    private TextView mTvWaitForReceive;
    private TextView mTvAfterSale;
    /**
     * Sixty percent of the screen width in pixels, handed to the avatar dialog as its layout
     * width; for a 1080 px wide screen it is 648.
     */
    private int width;
    /**
     * The two upload outcomes are Handler message codes; they must stay distinct from
     * SHOW_USER_INFO, ORDER_STATUS and ORDER_UN_LOGIN, which share the same switch.
     */
    private final int UPLOAD_PROTRAIT_SUCCESS = 421;
    private final int UPLOAD_PROTRAIT_FAILED = 422;
    /**
     * Path of the last cropped avatar, set only when the crop screen returns; UploadPhoto reads it
     * and the user-data click forwards it, so it is null until a crop has finished.
     */
    private String mFilePath;
    private View mUserDataView;
    private GridView mGridView;
    private String[] texts;
    /**
     * Icons for the grid in display order; the order must match clazz and the string array
     * mine_btn_array, since all three are indexed by the same position.
     */
    private int[] mDrawables = {R.drawable.mine_all_order_selector, R.drawable.mine_wallet_selector, R.drawable.mine_generalize_selector, R.drawable.mine_vip_selector, R.drawable.mine_coupon_selector,
            R.drawable.mine_attended_selector, R.drawable.mine_favorite_selector, R.drawable.mine_browse_selector, R.drawable.mine_location_selector};
    /**
     * Sized from mDrawables, so mDrawables has to be declared before this field for its length to
     * be known when the initializer runs.
     */
    private Data[] mDatas = new Data[mDrawables.length];
    private AvatarDialog dialog;
    private LoadingDialog loadDialog;
    private View mLoginedView;

    private PerInfoResponse.PerInfo mPerInfo;

    /**
     * Callback for the personal-info request started in onResume; it only parses and stores, and
     * leaves the view update to mHandler.
     */
    private RequestEE.RequestCallback rCallback = new RequestEE.RequestCallback() {

        @Override
        public void onRequestSuccess(String retMsg) {
            Gson gson = new Gson();
            // The JSON reply is mapped onto PerInfoResponse, and its msg part becomes mPerInfo,
            // which the SHOW_USER_INFO branch of mHandler reads.
            PerInfoResponse piResponse = gson.fromJson(retMsg, PerInfoResponse.class);
            mPerInfo = piResponse.getMsg();
            Message.obtain(mHandler, SHOW_USER_INFO).sendToTarget();
        }

        @Override
        public void onRequestFail(String retMsg) {

        }
    };

    /**
     * Request codes for order screens opened after login: 404 deliver, 405 pay, 406 receive, 407
     * completed, 408 after-sale.
     */
    private static final int SHOW_USER_INFO = 420;
    private static final int WAIT_FOR_DEL_ACT = 404;
    private static final int WAIT_FOR_PAY_ACT = WAIT_FOR_DEL_ACT + 1;
    private static final int WAIT_FOR_REC_ACT = WAIT_FOR_PAY_ACT + 1;
    private static final int AFT_SALE_ORD_ACT = 408;
    private static final int ORD_COM_ACT = 407;
    /**
     * Grid request codes are GRID_BASE_DATA plus the grid position, giving 410 to 418; the named
     * constants from MY_WALLET_ACT to RECEVIE_ADDRESS carry the same values as positions 1 to 8.
     */
    private static final int GRID_BASE_DATA = 410;
    private static final int MY_WALLET_ACT = 411;
    private static final int MY_POPULARIZE_ACT = 412;
    private static final int MY_VIP_ACT = 413;
    private static final int MY_INTEGRAL_ACT = 414;
    private static final int MY_FAVOR_GOOD = 415;
    private static final int MY_FAVOR_BRAND = 416;
    private static final int VIEW_HISTORY = 417;
    private static final int RECEVIE_ADDRESS = 418;
    private static final int ALL_ORDER_ACT = 410;
    /**
     * Message codes for mHandler that also select the counter style in setTextStyle.
     */
    private final int ORDER_STATUS = 2306;
    private final int ORDER_UN_LOGIN = 2307;

    /**
     * Opens the grid target when a token exists; otherwise it starts login with a request code
     * that onActivityResult later turns back into the same target.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            DebugLog.d("DebugLog", "MineFragment:onItemClick position = " + position);
            // 如果已经登陆
            if (LoginStatus.getToken() != null) {
                Intent in = new Intent();
                // Position indexes clazz directly, so the grid must never show more items than
                // clazz holds.
                in.setClass(mActivity, clazz[position]);
                // 如果是我的收藏
                if (position == 6) {
                    // Positions 5 and 6 both open AttentionFragmentActivity; only position 6 adds
                    // is_good=false, and that extra is what separates the two entries.
                    in.putExtra("is_good", false);
                }

                if (position == 8){
                    in.putExtra("fromMine", true);
                }

                startActivity(in);
            }
            // 未登录
            else {
                // Example: tapping position 3 without a token starts login with code 413, and
                // onActivityResult for 413 opens clazz[3].
                LoginStartUtils.startLoginActivityForResult(mActivity, GRID_BASE_DATA + position);
            }

        }
    };

    /**
     * Must run before the grid is clicked or drawn: the listener reads clazz, and the adapter
     * reads texts.
     */
    private void initData() {
        clazz = new Class[]{AllOrderActivity.class, MyWalletActivity.class, MyPopularizeActivity.class, VipPrivilegeActivity.class,
                MyIntegralActivity.class, AttentionFragmentActivity.class, AttentionFragmentActivity.class,
                HistoryActivity.class, AddressListActivity.class};
        // The resource array must hold at least as many strings as mDrawables, or the loop below
        // goes past its end.
        texts = getResources().getStringArray(R.array.mine_btn_array);
        for (int i = 0; i < mDrawables.length; i++) {
            mDatas[i] = new Data();
            mDatas[i].drawable = mDrawables[i];
            mDatas[i].text = texts[i];
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        DebugLog.d("DebugLog", "MineFragment:onAttach ");
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginPreferences = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        DebugLog.d("DebugLog", "MineFragment:onCreate ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        DebugLog.d("DebugLog", "MineFragment:onCreateView ");
        return inflater.inflate(R.layout.mine_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");
        // initData first, so clazz and texts exist before findView attaches the adapter and click
        // listener that use them.
        initData();
        findView();
    }

    private void findView() {
        loadDialog = new LoadingDialog(getActivity());
        mGridView = (GridView) mActivity.findViewById(R.id.grid_mine_fragment);
        // The adapter draws from mDrawables and texts, with one cell per entry in mDatas.
        mGridView.setAdapter(new GridAdapter());
        mGridView.setOnItemClickListener(mOnItemClickListener);
        WindowManager wm = mActivity.getWindowManager();
        Display d = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // Uses the default display's full pixel width, and truncates the product to an int.
        width = (int) (outMetrics.widthPixels * 0.6);
        // This header and mBtnLoginReg are shown one at a time; onResume chooses which one by the
        // login state.
        mLoginedView = mActivity.findViewById(R.id.layout_mine_logined);
        mBtnLoginReg = (Button) mActivity.findViewById(R.id.btn_mine_login);
        mIvCamera = (ImageView) mActivity.findViewById(R.id.iv_mine_camera);
        mIvCamera.setOnClickListener(this);
        mBtnLoginReg.setOnClickListener(this);
        mUserDataView = mActivity.findViewById(R.id.layout_mine_user_data);
        mUserDataView.setOnClickListener(this);
        mTvUserName = (TextView) mActivity.findViewById(R.id.tv_mine_username);
        mIvSetting = (ImageView) mActivity.findViewById(R.id.iv_mine_setting);
        mIvSetting.setOnClickListener(this);
        DebugLog.d("DebugLog", "MineFragment:onActivityCreated ");
        mActivity.findViewById(R.id.wait_for_pay).setOnClickListener(this);
        mActivity.findViewById(R.id.wait_for_delivery).setOnClickListener(this);
        mActivity.findViewById(R.id.wait_for_receive).setOnClickListener(this);
        mActivity.findViewById(R.id.order_completed).setOnClickListener(this);
        mActivity.findViewById(R.id.order_after_sale).setOnClickListener(this);
        mTvOrderComplete = (TextView) mActivity.findViewById(R.id.tv_order_completed);
        mTvWaitForDeliver = (TextView) mActivity.findViewById(R.id.tv_wait_for_delivery);
        mTvWaitForPay = (TextView) mActivity.findViewById(R.id.tv_wait_for_pay);
        mTvWaitForReceive = (TextView) mActivity.findViewById(R.id.tv_wait_for_receive);
        mTvAfterSale = (TextView) mActivity.findViewById(R.id.tv_after_sale);

    }
    /**
     * 弹出选择头像方式对话框
     */
    private void showCameraDialog() {

        // A new dialog is built on every camera tap and kept in the field, so onDestroyView can
        // dismiss the most recent one.
        dialog = new AvatarDialog(mActivity);
        // 设置布局参数
        dialog.setLayoutParams(width);

        // 选择本地照片
        TextView tvLocal = (TextView) dialog.findViewById(R.id.tv_dialog_head_portrait_local);
        tvLocal.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 本地相册获取
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                // Gallery pick with request code 451; the fragment's own startActivityForResult is
                // used, so its onActivityResult sees the code.
                intent.setType("image/*");
                startActivityForResult(intent, 451);
                dialog.dismiss();
            }
        });

        // 拍照
        TextView tvCamera = (TextView) dialog.findViewById(R.id.tv_dialog_head_portrait_camera);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes the photo to the file from getOutputMediaFile, and no data
                // comes back in the result, so case 452 rebuilds the same path to find it.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputMediaFile()));
                mActivity.startActivityForResult(intent, 452);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 获取文件保存目录
     */
    private File getOutputMediaFile() {
        // Always resolves the same file, IMG_AVATAR.jpg under the public Pictures folder in
        // MyCameraApp, so each capture replaces the one before.
        File mediaStorageDir = null;
        // Needs mounted external storage; otherwise it shows a toast and returns null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MyCameraApp");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // Creates the folder only once; if mkdirs fails, null is returned in place of a
                // file.
                if (!mediaStorageDir.mkdirs()) {
                    Log.d("MyCameraApp", "failed to create directory");
                    return null;
                }
            }
            return new File(mediaStorageDir.getPath() + File.separator + "IMG_AVATAR.jpg");
        } else {
            ToastUtil.showTextShort(mActivity, "没有 sd 卡");
        }

        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.e("DebugLog", "MineFragment:onActivityResult resultCode : " + resultCode + " requestCode : " + requestCode);

        // Cancelled or failed results are ignored for every code, including the login codes, so
        // the user stays on this tab.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Login-gated order screens: after a successful login, the screen that was tapped
                // first is opened.
                case WAIT_FOR_DEL_ACT: {
                    start_Activity(WaitForDeliverActivity.class);
                    break;
                }

                case WAIT_FOR_PAY_ACT: {
                    start_Activity(WaitForPayOrdersActivity.class);
                    break;
                }

                case WAIT_FOR_REC_ACT: {
                    start_Activity(WaitForReceiveActivity.class);
                    break;
                }

                case ORD_COM_ACT: {
                    start_Activity(OrderCompleteActivity.class);
                    break;
                }

                case AFT_SALE_ORD_ACT: {
                    start_Activity(AfterSaleOrderActivity.class);
                    break;
                }

                // Grid entries after login; each uses clazz at index code minus GRID_BASE_DATA.
                case GRID_BASE_DATA: {//all order
                    start_Activity(clazz[0]);
                    break;
                }
                case GRID_BASE_DATA + 1: {//mywallet
                    start_Activity(clazz[1]);
                    break;
                }

                case GRID_BASE_DATA + 2: {//mypopularize
                    start_Activity(clazz[2]);
                    break;
                }

                case GRID_BASE_DATA + 3: {//myvip
                    start_Activity(clazz[3]);
                    break;
                }

                case GRID_BASE_DATA + 4: {//myint
                    start_Activity(clazz[4]);
                    break;
                }

                case GRID_BASE_DATA + 5: {//myfave good
                    start_Activity(clazz[5]);
                    break;
                }

                // Repeats the extras the item listener adds for positions 6 and 8, so the screen
                // opened after login matches the one opened directly.
                case GRID_BASE_DATA + 6: {//myfave brand
                    startActivity(new Intent(mActivity, clazz[6]).putExtra("is_good", false));
                    break;
                }

                case GRID_BASE_DATA + 7: {//mybrosw history
                    start_Activity(clazz[7]);
                    break;
                }

                case GRID_BASE_DATA + 8: {//my address
                    startActivity(new Intent(mActivity, clazz[8]).putExtra("fromMine", true));
                    break;
                }

                // 相册获取头像
                case 451: {
                    // The picked image's Uri is turned into a filesystem path, because the crop
                    // screen takes a path in its PATH extra.
                    Uri uri = data.getData();
                    String currentFilPath = getRealFilePath(mActivity, uri);
                    DebugLog.d("DebugLog", "MineFragment:onActivityResult currentFilPath = " + currentFilPath);
                    // A null or empty path means the Uri could not be resolved to a file, so the
                    // user only gets a toast and no crop starts.
                    if (!AbStrUtil.isEmpty(currentFilPath)) {
                        Intent intent = new Intent(mActivity, CropImageActivity.class);
                        intent.putExtra("PATH", currentFilPath);
                        DebugLog.e("DebugLog", "相册获取完成  图片路径 =====> " + currentFilPath);
                        startActivityForResult(intent, 453);
                    } else {
                        ToastUtil.showTextShort(mActivity, "未在存储卡中找到这个文件");
                    }
                    break;
                }
                // 拍照获取头像
                case 452: {
                    DebugLog.e("DebugLog", "拍照");
                    // Rebuilds the capture target path; it is the same file passed as EXTRA_OUTPUT
                    // in showCameraDialog.
                    File file = getOutputMediaFile();
                    String currentFilPath = file.getPath();
                    DebugLog.e("DebugLog", "MineFragment:onActivityResult currentFilPath = " + currentFilPath);
                    Intent intent = new Intent(mActivity, CropImageActivity.class);
                    intent.putExtra("PATH", currentFilPath);
                    DebugLog.e("DebugLog", "拍照完成  图片路径  =====> " + currentFilPath);
                    startActivityForResult(intent, 453);


                    break;
                }

                case 453: {
                    // The crop screen returns the cropped file's path in PATH, and it is stored
                    // for UploadPhoto and for the user-data screen.
                    mFilePath = data.getStringExtra("PATH");
                    DebugLog.d("DebugLog", "MineFragment:onActivityResult filePath = " + mFilePath);
                    // If the file cannot be decoded, nothing is shown or uploaded, and no message
                    // is posted.
                    Bitmap bm = BitmapFactory.decodeFile(mFilePath);
                    if (bm != null) {
                        DebugLog.d("DebugLog", "MineFragment:onActivityResult bm != null");
                        mIvCamera.setImageBitmap(bm);
                        // Sizes of the avatar view in pixels, sent with the upload as thumbnail
                        // size; this local width hides the screen-based field.
                        int width = mIvCamera.getWidth();
                        int height = mIvCamera.getHeight();

                        // The upload URL carries the thumbnail size and the current login token as
                        // query parameters.
                        String url = "http://upload.shop.example/kissy_upload_json.php?type=app&pic_type=user_image&thumb_type=1&width=" + width + "&height=" + height + "&token=" + LoginStatus.getToken();
                        // The loading dialog stays up until mHandler gets one of the two upload
                        // outcome messages.
                        loadDialog.show("处理中");
                        UploadPhoto(url);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Resolves a Uri to a file path. A null Uri gives null. A Uri with no scheme, or with the file
     * scheme, gives its path part. A content Uri gives its media DATA column, and any other scheme
     * gives null.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Asks only for the DATA column; a null cursor, an empty result or a missing column
            // all leave data null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Sends mFilePath as the multipart field imgFile in a POST, and both outcomes are reported to
     * mHandler.
     */
    private void UploadPhoto(String url) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("imgFile", new File(mFilePath));

        HttpUtils http = new HttpUtils();

        http.send(HttpRequest.HttpMethod.POST, url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            DebugLog.d("DebugLog", "MineFragment:onSuccess " + responseInfo.result);
                            // The reply must hold both name and url; if either is missing, a
                            // JSONException is thrown and the upload is reported as failed.
                            String picName = jsonObject.getString("name");
                            String imgUrl = jsonObject.getString("url");
                            DebugLog.e("DebugLog", "上传头像返回JSON ==== > " + jsonObject.toString());
                            // Stores the returned name under img in the same "login" file that
                            // onResume reads, so later resumes load the new avatar.
                            SharedPreferences preference = mActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preference.edit();
                            editor.putString("img", picName);
                            editor.commit();
                            // Passes the returned url to mHandler, which downloads it into the
                            // avatar view and dismisses the loading dialog.
                            Message.obtain(mHandler, UPLOAD_PROTRAIT_SUCCESS, imgUrl).sendToTarget();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Message.obtain(mHandler, UPLOAD_PROTRAIT_FAILED).sendToTarget();
                        }
                    }


                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Network failure follows the same path as a bad reply: dismiss the dialog
                        // and show the failure toast.
                        Message.obtain(mHandler, UPLOAD_PROTRAIT_FAILED).sendToTarget();
                    }

                });
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.e("DebugLog", "MineFragment:onResume ");
        // The login state is computed again on each resume, so returning from login or logout
        // refreshes the header and counters.
        if (LoginStatus.getToken() == null) {
            mIsLogin = false;
        } else {
            mIsLogin = true;
        }

        if (mIsLogin) {
            mBtnLoginReg.setVisibility(View.GONE);
            mLoginedView.setVisibility(View.VISIBLE);

            // Starts the personal-info request; its reply flows through rCallback and then
            // SHOW_USER_INFO.
            PerInfoRequest perInfoRequest = new PerInfoRequest(LoginStatus.getToken());
            RequestManager.execute(new RequestEE(perInfoRequest, rCallback));

            // An img value that starts with http is used as a full URL, and any other non-empty
            // value is treated as a picture name and turned into a URL; null or empty shows the
            // default camera icon.
            String pic = mLoginPreferences.getString("img", null);
            DebugLog.d("DebugLog", "MineFragment:onResume pic " + pic);
            if (pic != null && !pic.equals("")) {
                String imgUrl;
                if (pic.startsWith("http")) {
                    imgUrl = pic;
                } else {
                    imgUrl = ImgUrlUtils.getImgUrlByName(pic);
                }
                ImageManager.getInstance(mActivity).downloadImageAsync(imgUrl, mIvCamera);
            } else {
                mIvCamera.setImageResource(R.mipmap.ic_camera);
            }

            // Order counts arrive asynchronously; mOrderStatus is set before ORDER_STATUS is
            // posted, because the handler reads it.
            OrderStatusRequest request = new OrderStatusRequest(LoginStatus.getToken());
            RequestManager.execute(new RequestEE(request, new RequestEE.RequestCallback() {

                @Override
                public void onRequestSuccess(String retMsg) {
                    Gson gson = new Gson();
                    OrderStatusResponse res = gson.fromJson(retMsg, OrderStatusResponse.class);
                    mOrderStatus = res.getMsg();
                    Message.obtain(mHandler, ORDER_STATUS).sendToTarget();
                }

                @Override
                public void onRequestFail(String retMsg) {

                }
            }));

        } else {
            mBtnLoginReg.setVisibility(View.VISIBLE);
            mLoginedView.setVisibility(View.GONE);
            // When logged out, the counters are reset to zero with clear backgrounds, through the
            // handler like the logged-in path.
            Message.obtain(mHandler, ORDER_UN_LOGIN).sendToTarget();
        }

    }

    /**
     * Sets a counter's text to msgCount, for example 3 becomes "3". With ORDER_STATUS, a count
     * above zero also gets the badge background, and a zero count leaves the background as it was.
     * With ORDER_UN_LOGIN the background is cleared.
     */
    private void setTextStyle(int flag, TextView tv, int msgCount) {
        switch (flag) {
            case ORDER_STATUS: {
                if (msgCount > 0) {
                    tv.setBackgroundResource(R.mipmap.mine_text_bg);
                }
                break;
            }
            case ORDER_UN_LOGIN: {
                tv.setBackgroundResource(android.R.color.transparent);
                break;
            }
        }
        tv.setText("" + msgCount);
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that built the fragment; every view change from network callbacks goes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case UPLOAD_PROTRAIT_SUCCESS:
                    ImageManager.getInstance(mActivity).downloadImageAsync((String) msg.obj, mIvCamera);
                    loadDialog.dismiss();
                    break;
                case UPLOAD_PROTRAIT_FAILED:
                    loadDialog.dismiss();
                    ToastUtil.showTextShort(getActivity(), getResources().getString(R.string.oshop_protrait_upload_failed));
                    break;

                case SHOW_USER_INFO:
                    // Picks the first non-empty field in this order: nickname, account, email,
                    // real name; if all are empty, a tip string is shown.
                    String nickname = mPerInfo.getNickname();
                    if (!TextUtils.isEmpty(nickname)) {
                        mTvUserName.setText(nickname);
                    } else if (!TextUtils.isEmpty(mPerInfo.getAccount())) {
                        mTvUserName.setText(mPerInfo.getAccount());
                    } else if (!TextUtils.isEmpty(mPerInfo.getEmail())) {
                        mTvUserName.setText(mPerInfo.getEmail());
                    } else if (!TextUtils.isEmpty(mPerInfo.getRealname())) {
                        mTvUserName.setText(mPerInfo.getRealname());
                    } else {
                        mTvUserName.setText(getResources().getString(R.string.mine_nickname_tips));
                    }

                    break;
                case ORDER_STATUS:
                    // The five counters map onto complete, wait_send, wait_pay, wait_receive and
                    // after_sale from the order status reply.
                    setTextStyle(ORDER_STATUS, mTvOrderComplete, mOrderStatus.getComplete());
                    setTextStyle(ORDER_STATUS, mTvWaitForDeliver, mOrderStatus.getWait_send());
                    setTextStyle(ORDER_STATUS, mTvWaitForPay, mOrderStatus.getWait_pay());
                    setTextStyle(ORDER_STATUS, mTvWaitForReceive, mOrderStatus.getWait_receive());
                    setTextStyle(ORDER_STATUS, mTvAfterSale, mOrderStatus.getAfter_sale());
                    break;
                case ORDER_UN_LOGIN:
                    setTextStyle(ORDER_UN_LOGIN, mTvOrderComplete, 0);
                    setTextStyle(ORDER_UN_LOGIN, mTvWaitForDeliver, 0);
                    setTextStyle(ORDER_UN_LOGIN, mTvWaitForPay, 0);
                    setTextStyle(ORDER_UN_LOGIN, mTvWaitForReceive, 0);
                    setTextStyle(ORDER_UN_LOGIN, mTvAfterSale, 0);
                    break;

            }
        }

		;
    };


    @Override
    public void onPause() {
        super.onPause();
        DebugLog.d("DebugLog", "MineFragment:onPause ");
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLog.d("DebugLog", "MineFragment:onStop ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.d("DebugLog", "MineFragment:onDestroyView ");
        // The dialog exists only if the camera icon was tapped at least once.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d("DebugLog", "MineFragment:onDestroy ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        DebugLog.d("DebugLog", "MineFragment:onDetach ");
    }

    @Override
    public void onClick(View v) {

        // A shared Intent; only the branches that open a screen directly give it a target class.
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.iv_mine_camera:
                // 弹出选择头像方式对话框
                showCameraDialog();
                break;
            case R.id.layout_mine_user_data: {
                intent.setClass(mActivity, UserInfoActivity.class);
                // Passes the last cropped avatar path, which is null if no crop has finished since
                // this fragment was created.
                intent.putExtra("mine_avatar_path", mFilePath);
                startActivity(intent);
                break;
            }
            case R.id.btn_mine_login: {
                intent.setClass(mActivity, LoginActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.iv_mine_setting: {
                intent.setClass(mActivity, SettingActivity.class);
                startActivity(intent);
                break;
            }


            case R.id.wait_for_pay: {//待付款
                start_Activity_tag(WaitForPayOrdersActivity.class, WAIT_FOR_PAY_ACT);
                break;
            }

            case R.id.wait_for_delivery: {//待发货
                start_Activity_tag(WaitForDeliverActivity.class, WAIT_FOR_DEL_ACT);
                break;
            }

            case R.id.wait_for_receive: {//待收货
                start_Activity_tag(WaitForReceiveActivity.class, WAIT_FOR_REC_ACT);
                break;
            }

            case R.id.order_completed: {//已完成
                start_Activity_tag(OrderCompleteActivity.class, ORD_COM_ACT);
                break;
            }

            case R.id.order_after_sale: {//售后
                start_Activity_tag(AfterSaleOrderActivity.class, AFT_SALE_ORD_ACT);
                break;
            }

            default:
                break;
        }

    }

    /**
     * Opens cls if mIsLogin was true at the last resume; otherwise it starts login with tag as the
     * request code, which onActivityResult maps back to the same screen.
     */
    private void start_Activity_tag(Class cls, int tag) {


        if (mIsLogin) {//已经登陆
            Intent intent = new Intent(mActivity, cls);
            startActivity(intent);
        } else {//未登录
            LoginStartUtils.startLoginActivityForResult(mActivity, tag);
        }
    }

    private void start_Activity(Class cls) {
        Intent intent = new Intent(mActivity, cls);
        startActivity(intent);
    }

    /**
     * Caches a grid cell's two child views in the cell's tag, so reused cells skip the
     * findViewById calls.
     */
    private final class ViewHolder {
        TextView tv;
        ImageView iv;
    }

    /**
     * Pairs an icon with a label for each grid cell; initData fills it.
     */
    private final class Data {
        int drawable;
        String text;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Nine cells, one for each entry in mDrawables.
            return mDatas.length;
        }

        @Override
        public Object getItem(int position) {
            return mDatas[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a new cell only when there is no recycled view, and otherwise reuses the
            // holder stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.mine_grid_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_mine_grid_item);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_mine_grid_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is set as the view's background, and both values are read straight from
            // mDrawables and texts by position.
            holder.iv.setBackgroundResource(mDrawables[position]);
            holder.tv.setText(texts[position]);
            return convertView;
        }
    }
}
