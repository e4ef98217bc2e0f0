/*
 * Stores favourite shortened URLs in one SQLite table of the "urlshortener" database, at version
 * 1. Each public method opens the database through the helper and keeps it in the shared db field.
 * It then runs one insert, query or delete and closes the database before returning. Rows are
 * written from and read back into URLSBeans, and favourites are matched by their created value,
 * not by id.
 */
package com.vellalor.googleshortner.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vellalor.googleshortner.beans.URLSBeans;

import java.util.ArrayList;

public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context) {
		super(context, DATABSE_NAME, null, 1);
		this.context=context;
	}

	private SQLiteDatabase db;
	private Context context;

	static final String URLS_TABLE_NAME = "favorite_url";
	static final String URL_CREATED = "url_created";
	static final String URL_ID = "url_id";
	static final String URL_LONG_URL = "url_long_url";
	static final String URL_STATUS = "url_status";

	public static final String DATABSE_NAME = "urlshortener";

	@Override
	public void onCreate(SQLiteDatabase db) {

		// getFavoriteURLS reads columns by position 0 to 3, so it depends on this column order:
		// id, created, long URL, status.
		db.execSQL("CREATE TABLE " + URLS_TABLE_NAME + "(" + URL_ID
				+ " VARCHAR(30)," + URL_CREATED + " VARCHAR(30) , "
				+ URL_LONG_URL + " VARCHAR(100)," + URL_STATUS
				+ " VARCHAR(13) "  + ")");
	
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	//-------------------------------------------------------------- Favorite Table -----------------------------------------------------------------

	public long addFavoriteURL(URLSBeans url) {
		db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		// created is trimmed before it is stored, and it is the column that isFavorite and
		// removeFromFavorite match on.
		cv.put(URL_CREATED, url.getCreated().trim());
		cv.put(URL_ID, url.getId());
		cv.put(URL_LONG_URL, url.getLongUrl());
		cv.put(URL_STATUS, url.getStatus());

		// insert returns the new row id, or -1 if the insert fails.
		long row_id = db.insert(URLS_TABLE_NAME, null, cv);

		db.close();
		return row_id;
	}

	public ArrayList<URLSBeans> getFavoriteURLS() {
		db = getWritableDatabase();
		ArrayList<URLSBeans> list = new ArrayList<URLSBeans>();

		String sql = "select * from " + URLS_TABLE_NAME;

		Cursor cursor = db.rawQuery(sql, null);

		// An empty table skips the loop, and the method returns an empty list.
		if (cursor.moveToFirst()) {

			do {

				URLSBeans u = new URLSBeans();
				u.setId(cursor.getString(0));
				u.setCreated(cursor.getString(1));
				u.setLongUrl(cursor.getString(2));
				u.setStatus(cursor.getString(3));
				list.add(u);

			} while (cursor.moveToNext());

		}

		cursor.close();
		db.close();
		return list;
	}
	
	public boolean isFavorite(URLSBeans ub){

		db = getWritableDatabase();
		String sql = "select * from " + URLS_TABLE_NAME + " where "
				+ URL_CREATED + "=?";
	
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(ub.getCreated()) });
		boolean found = false;

		// One or more matching rows count as a favourite; duplicate rows are not told apart.
		if (cursor.getCount() > 0)
			found = true;			
		
		cursor.close();
		db.close();

		return found;	
	
	}
	
	
	public boolean removeFromFavorite(URLSBeans ub){
		
		db = getWritableDatabase();
		// Deletes every row with the same created value and returns true if at least one row was
		// removed.
		boolean removed= db.delete(URLS_TABLE_NAME, URL_CREATED+"=?", new String[] { String.valueOf(ub.getCreated()) })>0;
		db.close();
		return removed;	
		
	}

}
