/*
 * Keeps a search keyword history in t_keyword and an in-memory list that starts as the ten newest
 * entries, loaded at construction.
 */
package com.galmerex.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galmerex.database.StorageManager;
import com.galmerex.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class KeywordManager {
	private final String TABLE_NAME = "t_keyword";
	
	private StorageManager mStorageManager;
	
	private List<String> mKeys;
	
	public KeywordManager(Context context) {
		mStorageManager = new StorageManager(context);
		mKeys = getKeyword();
	}
	
	/**
	 * Deletes stored copies of a keyword found in the cached list before inserting it again, so a
	 * repeated keyword gets a new, highest _id. Only the cached ten are checked, so an older copy
	 * beyond them stays in the table.
	 */
	public void storeKeyword(String keyword) {
		int size = mKeys.size();
		for (int i = 0; i < size; i++) {
			if (mKeys.get(i).equals(keyword)) {
				mStorageManager.delete(TABLE_NAME, "keyword=?", new String[]{keyword});
				DebugLog.d("DebugLog", "KeywordManager:storeKeyword delete dump keyword");
			}
		}
		
		// Reloaded after the delete so the list no longer holds the removed copy before the new
		// keyword is appended.
		mKeys = getKeyword();
		
		ContentValues cv = new ContentValues();
		cv.put("keyword", keyword);
		mStorageManager.insert(TABLE_NAME, cv);
		mKeys.add(keyword);
	}
	
	/**
	 * The where clause "1" matches every row. mKeys keeps its entries until the next reload in
	 * storeKeyword.
	 */
	public void clearAll() {
		mStorageManager.delete(TABLE_NAME, "1", null);
	}
	
	/**
	 * Reads keywords newest first by descending _id and stops after ten; for example, twelve rows
	 * give the ten highest ids. An empty table gives an empty list.
	 */
	public List<String> getKeyword() {
		List<String> keywords = new ArrayList<String>();
		Cursor cursor = mStorageManager.query(TABLE_NAME, new String[] {  
			"keyword"  
		},  
		null,  
		null,  
		"_id DESC");
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String keyword = cursor.getString(cursor.getColumnIndex("keyword"));
			if (keywords.size() < 10) {
				keywords.add(keyword);
				cursor.moveToNext();
			} else {
				break;
			}
		}
		cursor.close();
		
		return keywords;
	}

}
