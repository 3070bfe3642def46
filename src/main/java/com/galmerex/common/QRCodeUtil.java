/*
 * Draws QR codes with ZXing into bitmaps, can stamp a logo in the center, and writes the results
 * as PNG files. createQRImage and saveImageToGallery both write through saveBitmap, which creates
 * parent folders first. getFileRoot gives callers a base folder for createQRImage's path. Errors
 * from encoding or writing are logged and swallowed, not thrown.
 */
package com.galmerex.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import com.galmerex.log.DebugLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 二维码的生成与保存
 */
public class QRCodeUtil {

    /** 存放生成的二维码图片的目录：外部存储可用时为应用的外部文件目录，否则为内部文件目录 */
    public static String getFileRoot(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * 生成内容为content、大小为width x height的二维码，logo不为null时画在正中(边长为二维码的1/5)，
     * 并以PNG写入filePath。失败时返回null。
     */
    public static Bitmap createQRImage(String content, int width, int height, Bitmap logo, String filePath) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 最高容错，中间被logo遮住的部分仍可识别
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Leaves a quiet zone two modules wide around the code.
            hints.put(EncodeHintType.MARGIN, 2);
            // The matrix already has the requested pixel size, so each cell maps to exactly one
            // bitmap pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so (x, y) sits at y*width+x. Set bits become
                    // opaque black and the rest opaque white.
                    pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            if (logo != null) {
                // The logo is square with side width/5. For 500x500 it spans 200 to 300 on both
                // axes.
                int size = width / 5;
                new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - size) / 2, (height - size) / 2,
                        (width + size) / 2, (height + size) / 2), null);
            }
            // The file is written before the bitmap is returned, so a failed write returns null
            // even though drawing succeeded.
            saveBitmap(bitmap, new File(filePath));
            return bitmap;
        } catch (WriterException | IOException e) {
            DebugLog.e("DebugLog", "QRCodeUtil:createQRImage " + e);
            return null;
        }
    }

    /** 把图片存入系统相册目录(Pictures)，并通知媒体库扫描 */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        // Naming by the current millisecond keeps successive saves from overwriting each other.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                System.currentTimeMillis() + ".png");
        try {
            saveBitmap(bitmap, file);
            // Asks the media scanner to index the file so it shows up in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (IOException e) {
            DebugLog.e("DebugLog", "QRCodeUtil:saveImageToGallery " + e);
        }
    }

    private static void saveBitmap(Bitmap bitmap, File file) throws IOException {
        // The file needs a parent folder; mkdirs does nothing when it already exists.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
