/*
 * Holds the name, column names and CREATE statement for the t_device table of per-device display
 * and system values. StorageManager creates and drops it.
 */
package com.galmerex.database;

public class DeviceSource {
    public static final String TABLE_NAME = "t_device";

    public static final String _ID = "_id";
    public static final String DEVICE_ID = "devId";
    public static final String DENSITY = "density";
    public static final String DENSITYDPI = "densityDpi";
    public static final String WIDTHPIXELS = "widthPixels";
    public static final String HEIGHTPIXELS = "heightPixels";
    public static final String MODEL = "model";
    public static final String SDK = "sdk";
    public static final String IS_UPLOADED = "is_uploaded";
    public static final String RELEASE = "release";
    /**
     * density is stored as text, while densityDpi, the pixel sizes, sdk and is_uploaded are
     * integers; SQLite does not enforce the varchar lengths.
     */
    public static final String CREATE_TABLE_SQL = "create table " + TABLE_NAME + "(" + _ID
            + " integer primary key  autoincrement, "
            + DEVICE_ID + " varchar(32), "
            + DENSITY + " varchar(6), "
            + DENSITYDPI + " integer, "
            + WIDTHPIXELS + " integer, "
            + HEIGHTPIXELS + " integer, "
            + MODEL + " varchar(16), "
            + SDK + " integer, "
            + IS_UPLOADED + " integer, "
            + RELEASE + " varchar(8)" + ");";
}
