/*
 * Format checks for phone, email and password input. Null text throws NullPointerException.
 */
package com.galmerex.common;

import android.util.Patterns;

public class MyTextUtils {

    /** 11位、以1开头的手机号 */
    public static boolean isMobileNO(String text) {
        return text.matches("1\\d{10}");
    }

    public static boolean isEmail(String text) {
        return Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /** 6-18位数字、字母或符号 */
    public static boolean isPasswordIsValid(String text) {
        // The range 0x21-0x7E is printable ASCII without the space character.
        return text.matches("[\\x21-\\x7E]{6,18}");
    }
}
