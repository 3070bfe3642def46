/*
 * Loads bitmaps into ImageViews from a cache held by a shared ImageUtils, and falls back to a
 * download on a shared thread pool when the cache misses. A download runs as an
 * ImageAsyncDownloader task. It fetches the URL, decodes the bytes, posts the result through a
 * Handler created on the calling thread, then stores the bitmap under the decimal string of the
 * URL's hashCode. The view's tag records the URL it last asked for, and the result is checked
 * against that tag before a listener is told. While the status is FLYING, the listener-taking load
 * only shows the default image.
 */
package com.galmerex.network.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.galmerex.cjwjar.R;
import com.galmerex.common.ImageUtils;
import com.galmerex.common.Utils;
import com.galmerex.log.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * a singleton for manage downloads images
 */
public class ImageManager {
    private static final String TAG = "ImageManager";

    /**
     * Core threads of the shared pool; because the work queue below is unbounded,
     * ThreadPoolExecutor queues extra tasks once these are busy rather than growing toward
     * MAX_POOL_SIZE.
     */
    private static final int CORE_POOL_SIZE = 5;

    private static final int MAX_POOL_SIZE = 8;

    private static final int KEEP_ALIVE_TIME = 10;

    private Context mContext;

    private static final Executor mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    private static ImageUtils mImageUtils;

    /**
     * the status of absListView
     */
    public static enum ABSViewStatus {
        FLYING, IDLE, TOUCH_MODE
    }

    private ABSViewStatus mCurrentStatus;

    private static ImageManager mImageManager;

    /**
     * The first call's context is the one the cache is built with; later calls return the same
     * instance and ignore ctx.
     */
    public static ImageManager getInstance(Context ctx) {
        if (mImageManager == null) {
            synchronized (ImageManager.class) {
                mImageManager = new ImageManager(ctx);
            }
        }

        return mImageManager;
    }

    private ImageManager(Context ctx) {
        mImageUtils = new ImageUtils(ctx);
    }

    /**
     * clear image cache
     */
    public void clear() {
        mImageUtils.clear();
    }

    /**
     * Must run on a thread with a Looper, usually the main one, because the no-argument Handler
     * constructor binds to the current thread's Looper and throws where there is none.
     */
    public void downloadImageAsync(Context context, String url, ImageView iv, ImageLoaderListener imageLoaderListener) {


        // Set first so that, when a listener is given, a download started earlier for another URL
        // on this reused view sees a different tag and does not reach the listener.
        iv.setTag(url);

        iv.setImageBitmap(ImageUtils.getDefaultBitmap(context));

        if (mCurrentStatus != ABSViewStatus.FLYING) {
            if (url == null) {
                // Null becomes an empty URL, which the downloader's run skips, so on a cache miss
                // no request is made and no callback fires.
                url = "";
            }
            // The key is the decimal string of the URL's hashCode, the same key the downloader
            // caches under, so the two must change together.
            Bitmap bitmap = mImageUtils.getBitmapByName(String.valueOf(url.hashCode()));

            if (bitmap != null) {
                if (imageLoaderListener != null) {
                    // On a cache hit the listener, not this method, puts the bitmap on the view,
                    // and it is called synchronously on the caller's thread.
                    imageLoaderListener.onImageLoaded(bitmap, iv, url);
                } else {
                    iv.setImageBitmap(bitmap);
                }

            } else {

                ImageAsyncDownloader imageDownloader = new ImageAsyncDownloader(url, iv, new Handler(), imageLoaderListener);

                mExecutor.execute(imageDownloader);
            }
        }
    }

    /**
     * Unlike the other overload, this sets no tag or default image and ignores the FLYING status;
     * the downloaded bitmap is set on the view directly, with no tag check.
     */
    public void downloadImageAsync(String url, ImageView imageView) {

        if (url == null) {
            url = "";
        }
        Bitmap bitmap = mImageUtils.getBitmapByName(String.valueOf(url.hashCode()));

        if (bitmap != null) {

            imageView.setImageBitmap(bitmap);
        } else {

            ImageAsyncDownloader imageDownloader = new ImageAsyncDownloader(url, imageView, new Handler(), null);

            mExecutor.execute(imageDownloader);
        }
    }


    public Bitmap getBitmapByName(String url, int width, int height) {
        return mImageUtils.getBitmapByName(String.valueOf(url.hashCode()), width, height);
    }

    public void setAbsListViewStatus(ABSViewStatus currentStatus) {
        this.mCurrentStatus = currentStatus;
    }

    public long getCacheSize() {
        return mImageUtils.getmImageCacheSize();
    }

    public float getUsedCacheSize() {
        return mImageUtils.getUsedCacheSize();
    }

    public interface ImageLoaderListener {
        public void onImageLoaded(Bitmap image, ImageView iv, String url);

        public void onImageLoadedFail(ImageView iv, String url);
    }

    public class O2OImageAsyncDownloader implements Runnable {

        @Override
        public void run() {

        }
    }

    public class ImageAsyncDownloader implements Runnable {

        private String mImageUrl;

        private ImageView mIv;

        private Handler mHandler;

        private ImageLoaderListener mImageLoaderListener;

        public ImageAsyncDownloader(String imageUrl, ImageView iv, Handler handler, ImageLoaderListener imageLoaderListener) {

            this.mImageUrl = imageUrl;
            this.mIv = iv;
            this.mHandler = handler;
            this.mImageLoaderListener = imageLoaderListener;

        }

        @Override
        public void run() {

            if (mImageUrl != null && !mImageUrl.equals("")) {

                Bitmap image = null;
                HttpURLConnection conn = null;
                try {

                    URL url = new URL(mImageUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    // The bytes come from url.getContent(); conn serves only to read the error
                    // body in the catch block and to disconnect in finally.
                    InputStream iStream = (InputStream) url.getContent();
                    if (iStream != null) {

                        byte[] data = Utils.inputStreamToBytes(iStream);
                        if (data != null) {

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888 and drops
                            // alpha, so a 200x200 image decodes to about 80,000 bytes instead of
                            // 160,000.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            image = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        }

                        iStream.close();
                    } else {

                        DebugLog.d("DebugLog", TAG + ": can not open input for " + mImageUrl);
                    }

                } catch (Exception ex) {

                    if (conn != null) {
                        byte[] b = Utils.inputStreamToBytes(conn.getErrorStream());
                        if (b != null) {
                            String s = new String(b);
                            DebugLog.d("DebugLog", TAG + ": FileNotFound Exception : " + s);
                        }
                    }
                    ex.printStackTrace();
                } catch (OutOfMemoryError e) {

                    DebugLog.d("DebugLog", TAG + ": OutOfMemoryError in Network.ImageDownloader!");
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

                if (image != null) {

                    final Bitmap newImage = image;

                    DebugLog.d("DebugLog", TAG + ":  Image Download Success");

                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mImageLoaderListener != null) {

                                // the view may have been reused for another url meanwhile
                                String imageName = (String) mIv.getTag();
                                // When the tag no longer matches, the listener is not called and
                                // the view gets the placeholder drawable as its background
                                // instead.
                                if (mImageUrl.equals(imageName)) {
                                    mImageLoaderListener.onImageLoaded(newImage, mIv, mImageUrl);

                                } else {

                                    mIv.setBackgroundResource(R.drawable.width_equals_height_default);

                                }
                            } else {

                                mIv.setImageBitmap(newImage);
                            }
                        }
                    });

                    try {

                        // Cached on the worker thread after the post, so the view may show the
                        // image before the cache holds it; a write failure is only logged.
                        mImageUtils.cacheBitmap(String.valueOf(mImageUrl.hashCode()), image);

                    } catch (IOException e) {
                        DebugLog.d("DebugLog", "ImageAsyncDownloader:run " + Log.getStackTraceString(e));
                    }
                } else {

                    if (mImageLoaderListener != null) {
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mImageLoaderListener.onImageLoadedFail(mIv, mImageUrl);
                            }
                        });
                    }
                    DebugLog.d("DebugLog", TAG + ": image download fail, image == null");

                }
            }
        }

    }
}
