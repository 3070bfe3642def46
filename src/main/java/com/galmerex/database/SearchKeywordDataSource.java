/*
 * Holds the schema for the t_keyword table: an autoincrement key, a keyword text column and a
 * reserve_1 text column.
 */
package com.galmerex.database;

public class SearchKeywordDataSource {
    public static final class SearchKeyword {
        public static final String TABLE_NAME = "t_keyword";
        public static final String _ID = "_id";
        public static final String KEYWORD = "keyword";
        public static final String RESERVE_1 = "reserve_1";
        public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "("
                + _ID +" integer primary key  autoincrement, "
                + KEYWORD + " varchar(128), "
                + RESERVE_1 + " varchar(64));";
    }

}
