/*
 * Defines the provider authority string and, for one table, the table name, columns, MIME types,
 * content URI and CREATE statement.
 */
package com.galmerex.database;

import android.net.Uri;

public class DataProvider {
    public static final String AUTHORITY = "com.cjw.database";

    public static final class Tablename1 {
        /**
         * Unexplained numeric tag; it is not used anywhere else in the shown code.
         */
        public static final int TYPE_TABLENAME1 = 0x0101;
        /**
         * This nested AUTHORITY hides the outer one, so every unqualified AUTHORITY inside
         * Tablename1 means the ".tablename1"-suffixed value.
         */
        public static final String AUTHORITY = DataProvider.AUTHORITY + ".tablename1";
        public static final String TABLE_NAME = "t_tablename1";
        public static final String _ID = "_ID";
        public static final String COLUMN1 = "column1";
        public static final String COLUMN2 = "column2";
        public static final String COLUMN3 = "column3";
        public static final String COLUMN4 = "column4";
        public static final String COLUMN5 = "column5";
        public static final String COLUMN6 = "column6";
        public static final Uri TABLE_URI;
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/com.cjw.database.tablename1";
        public static final String CONTENT_TYPE_ITEM = "vnd.android.cursor.item/com.cjw.database.tablename1";
        public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" + _ID
                + " integer primary key  autoincrement, "
                + COLUMN1 + " varchar(64), "
                + COLUMN2 + " varchar(64), "
                + COLUMN3 + " varchar(64), "
                + COLUMN4 + " varchar(64), "
                + COLUMN5 + " varchar(64), "
                + COLUMN6 + " varchar(64)" + ")";

        static {
            // Builds the URI from the nested authority plus the table name as its path, so the URI
            // also carries the ".tablename1" suffix.
            TABLE_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
        }
    }
}
