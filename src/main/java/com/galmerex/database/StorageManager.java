/*
 * Owns the cjw.db SQLite database and builds its schema from the CREATE statements of the
 * data-source classes. onCreate makes five tables. onUpgrade drops them and creates them again,
 * discarding their rows. Database opening is serialized on the class lock, and thin insert,
 * delete, update and query wrappers return a neutral value when given a null table name.
 */
package com.galmerex.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galmerex.log.DebugLog;

public class StorageManager extends SQLiteOpenHelper {
    private static final String TAG = "StorageManager";
    private static final String DB_NAME = "cjw.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases the next
     * time one is opened.
     */
    private static final int DB_VERSION = 1;

    public StorageManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.d(TAG, "************** begin create database on content provider *********************");
        // The order matters only in that the tables are created one after another on the same
        // connection; none of these statements refers to another table.
        db.execSQL(HomeDataSource.HomePage.CREATE_TABLE_SQL);
        db.execSQL(CateDataSource.TopCate.CREATE_TABLE_SQL);
        db.execSQL(LocationDataSource.Loc.CREATE_TABLE_SQL);
        db.execSQL(SearchKeywordDataSource.SearchKeyword.CREATE_TABLE_SQL);
        db.execSQL(DeviceSource.CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.d(TAG, "**************** onUpgrade *****************");
        String deleteSQL = "";
        // All drops share one try, so the first drop that throws, for example on a missing table,
        // skips the drops after it; the error is discarded and onCreate still runs.
        try {
            deleteSQL = "drop table " + HomeDataSource.HomePage.TABLE_NAME;
            db.execSQL(deleteSQL);
            Log.d(TAG, deleteSQL);
            deleteSQL = "drop table " + CateDataSource.TopCate.TABLE_NAME;
            db.execSQL(deleteSQL);
            Log.d(TAG, deleteSQL);
            deleteSQL = "drop table " + LocationDataSource.Loc.TABLE_NAME;
            db.execSQL(deleteSQL);
            Log.d(TAG, deleteSQL);
            deleteSQL = "drop table " + SearchKeywordDataSource.SearchKeyword.TABLE_NAME;
            db.execSQL(deleteSQL);
            Log.d(TAG, deleteSQL);
            deleteSQL = "drop table " + DeviceSource.TABLE_NAME;
            db.execSQL(deleteSQL);
            Log.d(TAG, deleteSQL);
        } catch (Exception ex) {

        }
        onCreate(db);
    }

    /**
     * Several managers open cjw.db through helpers of their own, from different threads at start;
     * opening one at a time lets only the first create the tables.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        // Locks on the class rather than the instance, so separate StorageManager objects also
        // wait for each other.
        synchronized (StorageManager.class) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        synchronized (StorageManager.class) {
            return super.getReadableDatabase();
        }
    }

    public long insert(String tableName, ContentValues value) {
        if (tableName == null) {
            // A null table name returns 0 without touching the database, while
            // SQLiteDatabase.insert itself returns -1 on failure and the new row id on success.
            return 0;
        }
        return getWritableDatabase().insert(tableName, null, value);
    }

    public int delete(String tableName, String whereCause, String[] selectArgs) {
        if (tableName == null) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        // As with SQLiteDatabase.delete, a null whereCause deletes every row in the table.
        return db.delete(tableName, whereCause, selectArgs);
    }

    public int update(String tableName, ContentValues value, String s, String[] selectionArgs) {
        if (tableName == null) {
            return 0;
        }
        SQLiteDatabase db = getWritableDatabase();
        // A null selection s updates every row in the table.
        return db.update(tableName, value, s, selectionArgs);
    }

    public Cursor query(String tableName, String[] projection, String s,
                        String[] selectionArgs, String sortOrder) {
        if (tableName == null) {
            // A null table name yields a null cursor, so callers must check for it; a returned
            // cursor must be closed by the caller.
            return null;
        }
        SQLiteDatabase db = getReadableDatabase();
        return db.query(tableName, projection, s, selectionArgs, null,
                null, sortOrder);
    }
}
