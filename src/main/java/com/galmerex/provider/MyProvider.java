/*
 * Exposes one SQLite table through the ContentProvider interface. A static UriMatcher turns an
 * incoming URI into an integer code, and a static map turns that code into a table name. Each CRUD
 * method does this lookup and does nothing when no table is found: insert and query return null,
 * and delete and update return 0. The nested helper owns the database file, creating the table on
 * first open and dropping and recreating it on an upgrade. Writes notify observers of the given
 * URI, and query cursors watch that same URI.
 */
package com.galmerex.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.galmerex.log.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class MyProvider extends ContentProvider {
	
	private static final String TAG = "MyProvider";
    private static final UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Maps matcher codes to table names. A code with no entry, including UriMatcher.NO_MATCH (-1)
     * from an unrecognized URI, gives null, which every CRUD method treats as no table.
     */
    private static final Map<Integer, String> mTables = new HashMap<Integer, String>();
   
	private static final String DB_NAME = "cjw.db";
	private static final String AUTHORITY = "com.cjw.database.provider";	
	private static final int DB_VERSION = 1;	
 
    /**
     * Set in onCreate; every CRUD method dereferences it, so it must be non-null before any
     * request arrives.
     */
    private DBHelper mDBHelper = null;
    
    private static class DBHelper extends SQLiteOpenHelper{
    	public DBHelper(Context context){
    		super(context, DB_NAME, null, DB_VERSION);
    	}

		@Override
		public void onCreate(SQLiteDatabase db) {
			DebugLog.d(TAG, "************** begin create database on content provider *********************");
			// _ID is AUTOINCREMENT, so ids of deleted rows are not reused. SQLite gives
			// varchar(64) text affinity and does not enforce the 64 length.
			db.execSQL("create table t_tablename1("
					+ "_ID integer primary key  autoincrement, " 
					+ "column1 varchar(64), "
					+ "column2 varchar(64), "
					+ "column3 varchar(64), "
					+ "column4 varchar(64), "
					+ "column5 varchar(64), "
					+ "column6 varchar(64))");
			Log.d(TAG, "table t_tablename1");
		} 

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			DebugLog.d(TAG, "**************** onUpgrade *****************");
			// The drop is wrapped so a missing table does not abort the upgrade. Recreating the
			// table afterwards discards all existing rows on any upgrade.
			try {
				String sql = "drop table t_tablename1";
				db.execSQL(sql);
				Log.d(TAG, "drop table t_tablename1");			
			} catch (Exception e) {
			}			
			onCreate(db);
		}
    }
    
    static {
    	//此处注意：增加数据库后的一些操作
    	mUriMatcher.addURI("com.cjw.database", "t_tablename1", 0x101);
    	// The matcher code and the map key must be the same value, so each new table needs a
    	// matching pair of entries here.
    	mTables.put(0x101, "t_tablename1");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
    	int pathId = mUriMatcher.match(uri);
    	String tableName = mTables.get(pathId);
    	if (null != tableName) {
    		// The database is opened lazily here, and on first use it is created or upgraded, so
    		// the table exists before the insert runs.
    		SQLiteDatabase db = mDBHelper.getWritableDatabase();
    		// The new row id returned by insert is discarded, so callers always get null back.
    		db.insert(tableName, null, values);
    		getContext().getContentResolver().notifyChange(uri, null);
		}
    	return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
    	int pathId = mUriMatcher.match(uri);
    	String tableName = mTables.get(pathId);
    	int num = 0;
    	if (null != tableName) {
    		SQLiteDatabase db = mDBHelper.getWritableDatabase();
    		// A null selection deletes every row in the table; num is the number of rows removed.
    		num = db.delete(tableName, selection, selectionArgs);
    		getContext().getContentResolver().notifyChange(uri, null);
		}
    	return num;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    	int pathId = mUriMatcher.match(uri);
    	String tableName = mTables.get(pathId);
    	int num = 0;
    	if (null != tableName) {
    		SQLiteDatabase db = mDBHelper.getWritableDatabase();
    		num = db.update(tableName, values, selection, selectionArgs);
    		getContext().getContentResolver().notifyChange(uri, null);
		}
    	return num;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    	int pathId = mUriMatcher.match(uri);
    	String tableName = mTables.get(pathId);
    	Cursor cursor = null;
    	if (null != tableName) {
    		SQLiteDatabase db = mDBHelper.getReadableDatabase();
    		// No groupBy or having clause is applied, so the rows come back ungrouped.
    		cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
    		if (cursor != null) {
    			// Observers of this cursor hear the notifyChange calls that insert, delete and
    			// update make on the same URI.
    			cursor.setNotificationUri(getContext().getContentResolver(), uri);  
			}
    	}
    	return cursor;
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is not opened until the first CRUD call.
		mDBHelper = new DBHelper(getContext());
		return false;
	}
}
