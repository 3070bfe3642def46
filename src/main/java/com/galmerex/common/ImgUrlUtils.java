/*
 * Builds a picture's full address by splitting the first six characters of its name into three
 * two-letter folders.
 */
package com.galmerex.common;

public class ImgUrlUtils {
    private static final String IMAGE_HOST = "http://static.shop.example/image/";

    /**
     * 由图片文件名得到地址：文件名前六个字符分成三级目录，
     * 如 abcdef1.jpg -> http://static.shop.example/image/ab/cd/ef/abcdef1.jpg
     */
    public static String getImgUrlByName(String name) {
        // A name shorter than six characters throws StringIndexOutOfBoundsException.
        return IMAGE_HOST + name.substring(0, 2) + "/" + name.substring(2, 4) + "/"
                + name.substring(4, 6) + "/" + name;
    }
}
