// Replacement for AndBase's string helpers: the one the app calls.
package com.ab.util;

public class AbStrUtil {
    /** True for null or a string of blanks only. */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}
