/*
 * Reads fields of today's date from a Calendar in the default time zone and locale.
 */
package com.galmerex.common;

import java.util.Calendar;

public class TimeUtil {

    /** 今天是星期几：1为周日，7为周六 */
    public static int getCurWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /** 当前月份，从0开始 */
    public static int getCurMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    public static int getDaysOfCurMonth() {
        return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysOfLastMonth() {
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 first keeps the step back inside the previous month. On 31 March it
        // lands on 1 February, whose maximum is 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
