/*
 * Turns a picture name or address into a square thumbnail address by putting _NxN before the
 * extension.
 */
package com.galmerex.common;

import android.text.TextUtils;

/**
 * 缩略图地址：在原图地址的扩展名前加上 _宽x高，如 .../abc.jpg -> .../abc_58x58.jpg；
 * 只有文件名时先由ImgUrlUtils补全地址
 */
public class ImageSizeUtil {

    /**
     * Named thumbnail sizes; THUMB160 stands for a 160 pixel side.
     */
    public enum ImageSize {
        THUMB160(160);

        private final int mSize;

        ImageSize(int size) {
            mSize = size;
        }
    }

    public static String getThumb58Url(String pic) {
        return getThumbUrl(pic, 58);
    }

    public static String getThumbUrl(String pic, ImageSize size) {
        return getThumbUrl(pic, size.mSize);
    }

    private static String getThumbUrl(String pic, int size) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(pic)) {
            return pic;
        }
        // A value that does not start with "http" is treated as a file name and completed by
        // ImgUrlUtils, which needs at least six characters.
        String url = pic.startsWith("http") ? pic : ImgUrlUtils.getImgUrlByName(pic);
        String suffix = "_" + size + "x" + size;
        int dot = url.lastIndexOf('.');
        // A dot only counts when it comes after the last slash. "img/abc.jpg" becomes
        // "img/abc_160x160.jpg", while "img.d/abc" becomes "img.d/abc_160x160".
        return dot > url.lastIndexOf('/') ? url.substring(0, dot) + suffix + url.substring(dot) : url + suffix;
    }
}
