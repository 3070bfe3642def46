/*
 * Converts image names to full addresses, and formatted dates to timestamps in seconds.
 */
package com.galmerex.v1.util;

import com.galmerex.common.ImgUrlUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils {

    /**
     * 完整地址原样返回，只有文件名的拼成图片服务器地址
     */
    public static String isImageURL(String url) {
        return url.startsWith("http") ? url : ImgUrlUtils.getImgUrlByName(url);
    }

    /**
     * "2015年03月07日00时00分00秒"转为秒级时间戳文字，格式不对时返回""
     */
    public static String getTime(String date) {
        try {
            // Parses in the device's default time zone and drops the milliseconds by dividing by
            // 1000; in UTC+8 the example gives 1425657600.
            return new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒").parse(date).getTime() / 1000 + "";
        } catch (ParseException e) {
            return "";
        }
    }
}
