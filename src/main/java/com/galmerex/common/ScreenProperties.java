/*
 * Scales design sizes, given for a 720-unit-wide layout, to the device by multiplying them by a
 * width factor computed once from the display metrics.
 */
package com.galmerex.common;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenProperties {

    private static final int BASE_WIDTH = 720;
    /**
     * Static, so it is set by the constructor and read by every getRelativeSize call.
     */
    private static float mFactor = 0.0f; // 宽度因子
    private static volatile ScreenProperties mSp;

    /**
     * 单例
     *
     * @param context
     * @return
     */
    public static ScreenProperties getInstance(Context context) {
        if (mSp == null) {
            synchronized (ScreenProperties.class) {
                if (mSp == null) {
                    mSp = new ScreenProperties(context);
                }
            }
        }

        return mSp;
    }

    /**
     * The factor divides the pixel width by density times 720. For example, a 1080-pixel-wide
     * screen at density 3.0 gives 1080 / 2160 = 0.5.
     */
    private ScreenProperties(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density = dm.density;
        mFactor = screenWidth / (density * BASE_WIDTH);
    }

    /**
     * 获取相对大小
     *
     * @param baseSize 基本尺寸
     * @return relativeSize 相对尺寸
     */
    public int getRelativeSize(int baseSize) {
        // The cast truncates toward zero: with a factor of 0.5, a base size of 25 gives 12.5,
        // which becomes 12.
        return (int) (mFactor * baseSize);
    }


    public int getRelativeSize(float baseSize) {
        return (int) (mFactor * baseSize);
    }
}
