/*
 * Holds schema constants for the t_cate_page table in two nested classes, TopCate and TopCate1,
 * whose names and CREATE statements have identical values. StorageManager creates and drops the
 * table through TopCate.
 */
package com.galmerex.database;

public class CateDataSource {
    public static final class TopCate {
        public static final String TABLE_NAME = "t_cate_page";
        public static final String _ID = "_id";
        public static final String LEVEL = "level";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String APP_IMG = "app_img";
        public static final String IMG_PATH = "img_path";
        public static final String IMG_LINK = "img_link";
        /**
         * _id is the autoincrement key, while id is a separate plain integer column with no
         * uniqueness constraint. SQLite does not enforce the varchar lengths, so a longer name or
         * path is still stored whole.
         */
        public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
                + "(" + _ID + " integer primary key  autoincrement, "
                + ID + " integer, "
                + NAME + " varchar(16), "
                + LEVEL + " integer, "
                + APP_IMG + " varchar(128), "
                + IMG_PATH + " varchar(64), "
                + IMG_LINK + " varchar(128));";
    }

    /**
     * Every constant here has the same value as in TopCate, so both classes describe the same
     * single table.
     */
    public static final class TopCate1 {
        public static final String TABLE_NAME = "t_cate_page";
        public static final String _ID = "_id";
        public static final String LEVEL = "level";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String APP_IMG = "app_img";
        public static final String IMG_PATH = "img_path";
        public static final String IMG_LINK = "img_link";
        public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
                + "(" + _ID + " integer primary key  autoincrement, "
                + ID + " integer, "
                + NAME + " varchar(16), "
                + LEVEL + " integer, "
                + APP_IMG + " varchar(128), "
                + IMG_PATH + " varchar(64), "
                + IMG_LINK + " varchar(128));";
    }
}
