/*
 * Text helpers for masking a phone number and for formatting a timestamp in seconds.
 */
package com.galmerex.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	/**
	 * 手机号中间四位显示为*，不足七位的原样返回
	 */
	public static String telToStar(String tel) {
		if (tel == null || tel.length() < 7) {
			return tel;
		}
		// For 12345678901 this keeps 123, puts four stars in place of indexes 3 to 6 and keeps
		// index 7 onward, giving 123****8901.
		return tel.substring(0, 3) + "****" + tel.substring(7);
	}

	/**
	 * 秒级时间戳转为日期时间文字
	 */
	public static String timestampToDate(String timestamp) {
		try {
			// Seconds are multiplied by 1000 for Date's milliseconds, and the default time zone is
			// used; non-numeric input, including null, is returned unchanged.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(timestamp) * 1000));
		} catch (NumberFormatException e) {
			return timestamp;
		}
	}
}
