/*
 * Groups plain int constants under two nested classes. ToSalesStat also holds the string key
 * TO_SALES_STAT, and its four values run from 0 to 3, while SalesStatTag's five values run from 0
 * to 4.
 */
package com.galmerex.common;

public class OshopConsts {
    public static class ToSalesStat {
        public static final String TO_SALES_STAT = "to_sales_stat";
        public static final int TO_TODAY_VISITOR = 0;
        public static final int TO_TODAY_INCOME = 1;
        public static final int TO_MONTH_SALES = 2;
        public static final int TO_MONTH_INCOME = 3;
    }

    public static class SalesStatTag {
        public static final int INCOME = 0;
        public static final int SALES = 1;
        public static final int TURNOVER = 2;
        public static final int VISITOR = 3;
        public static final int BROWSE = 4;
    }
}
