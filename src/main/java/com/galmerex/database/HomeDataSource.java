/*
 * Holds the schema for the t_home_page table. Rows of several kinds share one set of columns, told
 * apart by the integer type column, which takes the four constants in HomePage.
 */
package com.galmerex.database;

public class HomeDataSource {
    public static final class HomePage {
        /**
         * These values are only written to and compared against the type column; the schema itself
         * does not restrict it to 1 to 4.
         */
        public static final int HEAD_ADS = 1; // 头部广告
        public static final int TODAY_DISCOUNT = 2; // 今日特惠
        public static final int NEW_RECOM = 3;  // 新品推荐
        public static final int SEE_AROUND = 4;  // 周边看点

        public static final String TABLE_NAME = "t_home_page";
        public static final String _ID = "_id";
        public static final String TYPE = "type"; // 类型见上面的常量
        public static final String PIC = "pic";
        public static final String LINK = "link";
        public static final String BGCOLOR = "bgcolor";
        public static final String TITLE = "title";
        public static final String START_TIME = "start_time"; // 开始时间
        public static final String END_TIME = "end_time"; // 结束时间
        public static final String SYSTIME = "systime";
        public static final String PRICE = "price"; // 价格
        public static final String DISCOUNT_PRICE = "discountPrice";
        public static final String DISCOUNT = "discount";
        public static final String PRODUCT_ID = "product_id";
        public static final String NAME = "name";
        public static final String CATEGORY_ID = "category_id";
        public static final String TEXT = "text";
        /**
         * Times, prices, discounts, product_id and category_id are all text columns. Comparing or
         * sorting them in SQL therefore follows text order, so "10" sorts before "9".
         */
        public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" + _ID
                + " integer primary key  autoincrement, "
                + TYPE + " integer, "
                + PIC + " varchar(128), "
                + LINK + " varchar(128), "
                + BGCOLOR + " varchar(8), "
                + TITLE + " varchar(64), "
                + START_TIME + " varchar(10), "
                + END_TIME + " varchar(10), "
                + SYSTIME + " varchar(10), "
                + PRICE + " varchar(8), "
                + DISCOUNT_PRICE + " varchar(8), "
                + DISCOUNT + " varchar(8), "
                + PRODUCT_ID + " varchar(6), "
                + NAME + " varchar(16), "
                + CATEGORY_ID + " varchar(3), "
                + TEXT + " varchar(256)" + ");";
    }
}
