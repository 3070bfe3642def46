/*
 * Lets the user edit an online shop's portrait, name and notice, starting from shop info and an
 * optional portrait passed as fragment arguments. Each row click swaps new content into one shared
 * Dialog. Name and notice edits go through commitInfo to the server, and the results come back as
 * Messages to mHandler, which updates the labels and the cached values. The portrait is picked
 * from the gallery (1101) or taken with the camera (1102), cropped by CropImageActivity (1103),
 * then uploaded by UploadPhoto. setResult hands the uploaded portrait and a completion flag to the
 * host activity.
 */
package com.galmerex.activity.oshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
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
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.galmerex.R;
import com.galmerex.activity.Base.BaseFragment;
import com.galmerex.activity.mine.CropImageActivity;
import com.galmerex.common.LoginStatus;
import com.galmerex.log.DebugLog;
import com.galmerex.model.oshop.OshopInfoTrans;
import com.galmerex.network.manager.RequestEE;
import com.galmerex.network.manager.RequestManager;
import com.galmerex.network.model.oshop.OshopUpdateOshopRequest;
import com.galmerex.network.model.oshop.OshopUpdateOshopResponse;
import com.galmerex.utils.ToastUtil;
import com.galmerex.view.common.LoadingDialog;
import com.galmerex.view.mine.AvatarDialog;
import com.galmerex.view.mine.CircleImgView;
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

public class OshopSettingsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 文本信息提交的消息类型
     */
    private final int FLAG_COMMIT_NAME = 4200;
    /**
     * The name and notice flags serve twice: commitInfo uses them to choose which field to send,
     * and the response echoes them back as msg.what so the handler knows which label to update.
     */
    private final int FLAG_COMMIT_NOTICE = 4201;
    private final int FLAG_ERROR = 4202;
    // 上传头像结果的消息，成功和失败
    private final int UPLOAD_PROTRAIT_SUCCESS = 4203;
    private final int UPLOAD_PROTRAIT_FAILED = 4204;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the fragment. Every network callback in this class goes through it rather than touching
     * views directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case FLAG_COMMIT_NAME:
                        String oshopName = msg.obj.toString();
                        // Caching the accepted name means the next commit is compared against the
                        // latest saved value instead of the original mTrans value.
                        mOshopName = oshopName;
                        mTvName.setText(oshopName);
                        break;
                    case FLAG_COMMIT_NOTICE:
                        String oshopNotice = msg.obj.toString();
                        mOshopNotice = oshopNotice;
                        mTvNotice.setText(oshopNotice);
                        break;
                    case FLAG_ERROR:
                        ToastUtil.showTextShort(mActivity, msg.obj.toString());
                        break;
                    case UPLOAD_PROTRAIT_SUCCESS:
                        // headBmp is the cropped bitmap decoded in onActivityResult. It is copied
                        // to headResultBmp only once the server reports success, so setResult
                        // never returns a portrait that failed to upload.
                        mProtrait.setImageBitmap(headBmp);
                        headResultBmp = headBmp;
                        loadDialog.dismiss();
                        break;
                    case UPLOAD_PROTRAIT_FAILED:
                        // The loading dialog opened before the upload is closed on both the
                        // success path and the failure path.
                        loadDialog.dismiss();
                        ToastUtil.showTextShort(mActivity, getResources().getString(R.string.oshop_protrait_upload_failed));
                        break;

                    default:
                        break;
                }
            }
        }
    };
    /**
     * Captured in onAttach. It is used for toasts, for inflating dialogs, and as the activity
     * whose result setResult fills in.
     */
    private Activity mActivity;
    /**
     * 头像布局 店铺名称布局 店铺海报布局 确定按钮布局
     */
    private View mLayoutProtrait, mLayoutShopName, mLayoutPlacard, mLayoutEnsure;
    /**
     * 店铺名称和公告
     */
    private TextView mTvName, mTvNotice;
    /**
     * 通过参数获得的头像
     */
    private Bitmap headBmp;
    //上传成功后返回的bitmap
    private Bitmap headResultBmp;
    //通过地址把图片设置到头像上
    private CircleImgView mProtrait;
    //裁剪后图片的路径
    private String mFilePath;
    /**
     * 店铺信息
     */
    private OshopInfoTrans mTrans;
    /**
     * 弹出的Dialog
     */
    private Dialog mDialog;
    private AvatarDialog headDialog;
    /**
     * Reassigned each time the name dialog is opened, so it always points at the EditText of the
     * newest dialog. The commit button exists only inside that dialog, so this field is set before
     * it is read.
     */
    private EditText mEtOshopName;
    private EditText mEtOshopNotice;
    /**
     * These stay null until the first successful commit in this session; until then, comparisons
     * fall back to mTrans.
     */
    private String mOshopName;
    private String mOshopNotice;
    /**
     * 等待网络请求缓冲页面
     */
    private LoadingDialog loadDialog;
    /**
     * Dialog宽度
     */
    private int width;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both argument keys are optional. A missing "pic" leaves headBmp null, and initialize
        // then shows the default image.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTrans = bundle.getParcelable("oshop_INFO");
            headBmp = bundle.getParcelable("pic");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_oshop_add_shop_settings, container, false);
        initialize(view);
        return view;
    }

    @SuppressWarnings("deprecation")
    private void initialize(View view) {
        // This single dialog instance is shared by the name, notice, ensure and portrait popups.
        // Each popup replaces its content view, so only one can be visible at a time.
        mDialog = new Dialog(getActivity(), R.style.model_dialog);
        loadDialog = new LoadingDialog(getActivity());
        WindowManager wm = getActivity().getWindowManager();
        Display d = wm.getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics outMetrics = new DisplayMetrics();
        d.getMetrics(outMetrics);
        // Stores 60% of the display width, truncated; for example, a 1080 px wide screen gives
        // (int)(648.0) = 648.
        width = (int) (outMetrics.widthPixels * 0.6);

        mLayoutProtrait = view.findViewById(R.id.layoutOShopAddShopProtrait);
        mLayoutShopName = view.findViewById(R.id.layoutOShopAddShopName);
        mLayoutPlacard = view.findViewById(R.id.layoutOShopAddShopPlacard);
        mLayoutEnsure = view.findViewById(R.id.layoutOShopAddShopEnsure);
        // 设置各个按钮的点击事件
        mLayoutProtrait.setOnClickListener(this);
        mLayoutShopName.setOnClickListener(this);
        mLayoutPlacard.setOnClickListener(this);
        mLayoutEnsure.setOnClickListener(this);
        mProtrait = (CircleImgView) view.findViewById(R.id.ivOShopAddShopProtrait);
        mTvName = (TextView) view.findViewById(R.id.tvOShopAddShopName);
        mTvNotice = (TextView) view.findViewById(R.id.tvOShopAddShopPlacard);

        if (headBmp != null) {
            mProtrait.setImageBitmap(headBmp);
        } else {
            // 设置店铺的默认头像
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.width_equals_height_default);
            mProtrait.setImageBitmap(bm);
        }
        // Empty name or notice values leave the layout's default text in place. setResult relies
        // on the notice label still showing its default tip to decide completeness.
        if (mTrans != null) {
            if (!TextUtils.isEmpty(mTrans.getName())) {
                mTvName.setText(mTrans.getName());
            }
            if (!TextUtils.isEmpty(mTrans.getNotice())) {
                mTvNotice.setText(mTrans.getNotice());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Empty input shows a toast and keeps the dialog open. Input equal to the last saved
            // name just closes the dialog; for example, a saved "A" and a typed "A" sends no
            // request. Any other input sends a request and closes the dialog at once, without
            // waiting; the label changes later, only if the server accepts it.
            case R.id.btnOShopSettingsNameCommit:
                String oShopName = mEtOshopName.getText().toString();
                if (TextUtils.isEmpty(oShopName)) {
                    ToastUtil.showTextLong(mActivity, getResources().getString(R.string.oshop_shop_manage_commit_empty_tips));
                } else if (oShopName.equals(mOshopName != null ? mOshopName : mTrans.getName())) {
                    mDialog.dismiss();
                } else {
                    commitInfo(oShopName, FLAG_COMMIT_NAME);
                    mDialog.dismiss();
                }
                break;
            case R.id.btnOShopSettingsNoticeCommit:
                // Follows the same three cases as the name commit, but compares against
                // mOshopNotice, or against the mTrans notice before the first save.
                String oShopNotice = mEtOshopNotice.getText().toString();
                if (TextUtils.isEmpty(oShopNotice)) {
                    ToastUtil.showTextLong(mActivity, getResources().getString(R.string.oshop_shop_manage_commit_empty_tips));
                } else if (oShopNotice.equals(mOshopNotice != null ? mOshopNotice : mTrans.getNotice())) {
                    mDialog.dismiss();
                } else {
                    commitInfo(oShopNotice, FLAG_COMMIT_NOTICE);
                    mDialog.dismiss();
                }

                break;
            case R.id.layoutOShopAddShopProtrait:
                showCameraDialog();
                break;
            case R.id.layoutOShopAddShopName:
                // Each open inflates a new layout and registers this fragment as the commit
                // button's listener. The field is prefilled from mTrans, not from a name saved
                // later in the session.
                final View view = LayoutInflater.from(mActivity).inflate(
                        R.layout.dialog_add_shop_name_settings, null);
                Button btnNameCommit = (Button) view.findViewById(R.id.btnOShopSettingsNameCommit);
                btnNameCommit.setOnClickListener(this);
                mEtOshopName = (EditText) view.findViewById(R.id.etOShopSettingsName);
                if (!TextUtils.isEmpty(mTrans.getName())) {
                    mEtOshopName.setText(mTrans.getName());
                }
                mDialog.setContentView(view);
                mDialog.show();
                break;
            case R.id.layoutOShopAddShopPlacard:
                final View voNotice = LayoutInflater.from(mActivity).inflate(
                        R.layout.dialog_add_shop_placard_settings, null);
                Button btnNoticeCommit = (Button) voNotice.findViewById(R.id.btnOShopSettingsNoticeCommit);
                btnNoticeCommit.setOnClickListener(this);
                mEtOshopNotice = (EditText) voNotice.findViewById(R.id.etOShopSettingsNotice);
                if (!TextUtils.isEmpty(mTrans.getNotice())) {
                    mEtOshopNotice.setText(mTrans.getNotice());
                }
                mDialog.setContentView(voNotice);
                mDialog.show();
                break;
            case R.id.layoutOShopAddShopEnsure:
                // Only the layout is shown; no click listeners are attached to the ensure dialog
                // here.
                final View voEnsure = LayoutInflater.from(mActivity).inflate(
                        R.layout.dialog_add_shop_ensure_settings, null);
                mDialog.setContentView(voEnsure);
                mDialog.show();
                break;

        }
    }

    /**
     * 头像编辑对话框
     */
    @SuppressWarnings("deprecation")
    private void showCameraDialog() {
        // The gallery option starts the picker from the fragment with code 1101. The camera option
        // writes to the fixed file from getOutputMediaFile and launches through mActivity with
        // code 1102. Cancel closes the dialog.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_add_shop_protrait_settings, null);
        view.findViewById(R.id.btnOShopSettingsPicker).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 从图库中选择图片
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 1101);
                mDialog.dismiss();
            }
        });
        view.findViewById(R.id.btnOShopSettingsPhoto).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 从相机中拍照
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File outFile = getOutputMediaFile();
                // A null file means storage is not mounted or the folder could not be created, so
                // the camera is not launched and the dialog just closes.
                if (outFile == null) {
                    mDialog.dismiss();
                    return;
                }
                takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(outFile)); // set the image file name
                mActivity.startActivityForResult(takePhotoIntent, 1102);
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.btnOShopSettingsCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消
                mDialog.cancel();
            }
        });

        mDialog.setContentView(view);
        mDialog.show();

    }

    /**
     * 提交商店相关信息
     */
    private void commitInfo(final String text, final int flag) {

        // The request stays null for any flag other than the two commit flags. A name request
        // passes null for the notice and a notice request passes null for the name, so each
        // request carries only one of the two fields.
        OshopUpdateOshopRequest request = null;

        switch (flag) {
            case FLAG_COMMIT_NAME:
                request = new OshopUpdateOshopRequest(LoginStatus.getToken(), text, null);
                break;
            case FLAG_COMMIT_NOTICE:
                request = new OshopUpdateOshopRequest(LoginStatus.getToken(), null, text);
                break;

            default:
                break;
        }

        RequestManager.execute(new RequestEE(request, new RequestEE.RequestCallback() {

            @Override
            public void onRequestSuccess(String retMsg) {
                Gson gson = new Gson();
                // The success body is parsed with Gson into the update response, and its error
                // flag decides which message is sent.
                OshopUpdateOshopResponse resposne = gson.fromJson(retMsg, OshopUpdateOshopResponse.class);

                Message msg = new Message();
                // On a server-side error, the server's message is sent under FLAG_ERROR for a
                // toast. Otherwise the submitted text is echoed back under the original flag, so
                // the handler updates the matching label and cache.
                if (resposne.isError()) {
                    msg.obj = resposne.getMsg().getErrorMsg();
                    msg.what = FLAG_ERROR;
                } else {
                    msg.obj = text;
                    msg.what = flag;
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onRequestFail(String retMsg) {

                Gson gson = new Gson();
                // The failure body is parsed the same way, and its error message is toasted
                // through FLAG_ERROR.
                OshopUpdateOshopResponse resposne = gson.fromJson(retMsg, OshopUpdateOshopResponse.class);
                Message.obtain(mHandler, FLAG_ERROR, resposne.getMsg().getErrorMsg())
                        .sendToTarget();
            }
        }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DebugLog.d("DebugLog", "MineFragment:onActivityResult resultCode : " + resultCode + " requestCode : " + requestCode);
        // Non-OK results are ignored, for example when the user backs out of the picker, the
        // camera or the crop screen.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 从图库选择的图片
                case 1101:
                    Uri uri = data.getData();
                    // The gallery URI is turned into a file path for CropImageActivity; if no path
                    // can be resolved, a toast is shown instead.
                    String currentFilPath = getRealFilePath(mActivity, uri);
                    DebugLog.e("DebugLog", "相册--- " + currentFilPath);
                    if (!AbStrUtil.isEmpty(currentFilPath)) {
                        Intent intent1 = new Intent(mActivity, CropImageActivity.class);
                        intent1.putExtra("PATH", currentFilPath);
                        startActivityForResult(intent1, 1103);
                    } else {
                        ToastUtil.showTextShort(mActivity, "未在存储卡中找到这个文件");
                    }
                    break;
                case 1102:
                    // The capture wrote to the fixed file from getOutputMediaFile, so the same
                    // path is recomputed here rather than read from the returned intent.
                    File file = getOutputMediaFile();
                    String currentFilPath1 = file.getPath();
                    DebugLog.e("DebugLog", "拍照--- " + currentFilPath1);
                    Intent intent2 = new Intent(mActivity, CropImageActivity.class);
                    intent2.putExtra("PATH", currentFilPath1);
                    startActivityForResult(intent2, 1103);
                    break;


                case 1103:
                    // The crop screen returns the cropped file path under "PATH". If decoding that
                    // file gives null, nothing is uploaded and no dialog is shown.
                    mFilePath = data.getStringExtra("PATH");
                    headBmp = BitmapFactory.decodeFile(mFilePath);
                    if (headBmp != null) {

                        // These locals shadow the dialog width field. They hold the portrait
                        // view's laid-out pixel size and are sent as the thumbnail width and
                        // height in the upload query, together with the login token.
                        int width = mProtrait.getWidth();
                        int height = mProtrait.getHeight();

                        String url = "http://upload.shopapp.example/kissy_upload_json.php?"
                                + "type=app" + "&pic_type=shop_image" + "&thumb_type=1&width="
                                + width + "&height=" + height + "&token=" + LoginStatus.getToken();
                        // Shown before the upload starts; mHandler dismisses it on either upload
                        // message.
                        loadDialog.show("处理中");
                        UploadPhoto(url);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the URI's path when it has no scheme or the file scheme. For the content scheme, it
     * queries the media DATA column of the first row. Any other scheme, a null URI, an empty
     * cursor or a missing column gives null. For example, a file URI for /sdcard/a.jpg yields
     * "/sdcard/a.jpg".
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 通过拍照上传图片时生成的存储文件 用于拍照后在挂载的外置内存找到一个文件夹，读取拍照后的图片并进行设置商店头像操作，
     */
    private File getOutputMediaFile() {
        // Returns null when external storage is not mounted or the Pictures/MyOshopApp folder
        // cannot be created. Otherwise it returns the same OSHOP_AVATAR.jpg path every time, so
        // each new photo overwrites the last one. Only the folder is created here, not the file.
        File file = null;
        DebugLog.e("DebugLog", "getOutputMediaFile");
        // 检查sd卡是否已挂载
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            DebugLog.e("DebugLog", "getOutputMediaFile");
            ToastUtil.showTextShort(mActivity, "没有 sd 卡");
        } else {
            // 手机中存储卡图片类型文件夹路径
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    "MyOshopApp");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                DebugLog.e("DebugLog", "getOutputMediaFile exists");
                if (!mediaStorageDir.mkdirs()) {
                    DebugLog.e("DebugLog", "getOutputMediaFile mkdirs");
                    return file;
                }
            }

            String string = mediaStorageDir.getPath() + File.separator + "OSHOP_AVATAR.jpg";
            DebugLog.e("DebugLog", "getOutputMediaFile string---" + string);
            file = new File(string);
        }
        return file;
    }

    //上传图片
    private void UploadPhoto(String url) {
        RequestParams params = new RequestParams();
        // The cropped file from the 1103 result is sent as the multipart field imgFile in a POST
        // to the query URL built in onActivityResult.
        params.addBodyParameter("imgFile", new File(mFilePath));

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // Success requires a boolean "error" field equal to false. A body that
                            // is not JSON, or has no such field, throws JSONException and is
                            // treated as a failed upload.
                            boolean error = jsonObject.getBoolean("error");
                            if (!error) {
                                Message.obtain(mHandler, UPLOAD_PROTRAIT_SUCCESS).sendToTarget();
                            } else {
                                mHandler.sendEmptyMessage(UPLOAD_PROTRAIT_FAILED);
                            }
                            DebugLog.e("DebugLog", "上传头像返回JSON ==== > " + jsonObject.toString());
                        } catch (JSONException e) {
                            mHandler.sendEmptyMessage(UPLOAD_PROTRAIT_FAILED);
                            e.printStackTrace();
                        }
                    }


                    @Override
                    public void onFailure(HttpException exception, String message) {
                        // Transport-level failures are reported through the same failed message as
                        // server-side errors.
                        mHandler.sendEmptyMessage(UPLOAD_PROTRAIT_FAILED);
                    }
                });
    }

    /**
     * head_bmp is null unless an upload succeeded. is_completed becomes false only when the notice
     * label still shows the default tip and no notice was saved in this session; for example, a
     * shop passed in without a notice, and never edited, reports false.
     */
    public void setResult() {
        Intent intent = new Intent();
        intent.putExtra("head_bmp", headResultBmp);
        boolean mInfoCompleted = true;
        if (mTvNotice.getText().equals(getResources().getString(R.string.oshop_home_notice_default_tips))
                && TextUtils.isEmpty(mOshopNotice)) {
            mInfoCompleted = false;
        }
        intent.putExtra("is_completed", mInfoCompleted);

        mActivity.setResult(Activity.RESULT_OK, intent);
    }

}
