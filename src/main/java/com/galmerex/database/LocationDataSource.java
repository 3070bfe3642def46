/*
 * Holds the schema for the t_location region table, created and dropped by StorageManager.
 */
package com.galmerex.database;

public class LocationDataSource {
    public static final class Loc {
        public static final String TABLE_NAME = "t_location";
        public static final String _ID = "_id";
        public static final String REGION_ID = "region_id";
        public static final String PARENT_ID = "parent_id";
        public static final String REGION_NAME = "region_name";
        public static final String REGION_TYPE = "region_type";
        /**
         * region_id and parent_id are plain integers; the schema adds no key, foreign key or index
         * between them.
         */
        public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME
                + "(" + _ID + " integer primary key  autoincrement, "
                + REGION_ID + " integer, "
                + PARENT_ID + " integer, "
                + REGION_NAME + " varchar(16), "
                + REGION_TYPE + " integer);";
    }
}
