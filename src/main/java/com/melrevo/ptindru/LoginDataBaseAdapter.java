/*
 * Wraps a writable SQLite database of stored news items that DataBaseHelper opens. After
 * construction, open() must run before any query or insert, since those use the db field it sets.
 * Reads go through getitall, which fetches one row by 1-based position; the column getters reuse
 * it through getcolumn, so each value costs its own query. updateNews only inserts.
 */
package com.melrevo.ptindru;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * News cache over the NEWS table of DataBaseHelper. Rows are read by position, 1 to
 * gettablecount(), in the order they were stored.
 */
public class LoginDataBaseAdapter {
	static final String DATABASE_NAME = "news.db";
	static final int DATABASE_VERSION = 1;
	public SQLiteDatabase db;
	private DataBaseHelper dbHelper;

	public LoginDataBaseAdapter(Context _context) {
		dbHelper = new DataBaseHelper(_context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	public LoginDataBaseAdapter open() {
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public int gettablecount() {
		// COUNT(*) always yields exactly one row, so moveToFirst needs no check; an empty table
		// gives 0.
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM NEWS", null);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	/** The row at this position, or null when there is none; the caller closes it. */
	public Cursor getitall(int position) {
		// OFFSET counts from zero while positions count from 1, so position 3 skips two rows in ID
		// order; a position past the row count finds no row, and the method returns null.
		Cursor cursor = db.rawQuery("SELECT NEWSID, CATID, DATE, TIME, TITLE, DETAIL, BREIF FROM NEWS ORDER BY ID LIMIT 1 OFFSET ?",
				new String[] { String.valueOf(position - 1) });
		if (cursor.moveToFirst())
			return cursor;
		cursor.close();
		return null;
	}

	private String getcolumn(int position, String column) {
		Cursor cursor = getitall(position);
		if (cursor == null)
			return null;
		// getColumnIndexOrThrow throws IllegalArgumentException for a column that is not in
		// getitall's SELECT list, so each name passed here must appear there.
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		cursor.close();
		return value;
	}

	public String getnewsid(int position) {
		return getcolumn(position, "NEWSID");
	}

	public String getnewscategory(int position) {
		return getcolumn(position, "CATID");
	}

	public String getnewsdate(int position) {
		return getcolumn(position, "DATE");
	}

	public String getnewstime(int position) {
		return getcolumn(position, "TIME");
	}

	public String getnewstitle(int position) {
		return getcolumn(position, "TITLE");
	}

	public String getnewsdetail(int position) {
		return getcolumn(position, "DETAIL");
	}

	public String getnewsbreif(int position) {
		return getcolumn(position, "BREIF");
	}

	/** The title stored for this news id, or null when none is stored. */
	public String getnewstitlecnfm(int newsid) {
		// When several rows share the newsid, the title comes from the first row the query
		// returns.
		Cursor cursor = db.rawQuery("SELECT TITLE FROM NEWS WHERE NEWSID = ?", new String[] { String.valueOf(newsid) });
		String title = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return title;
	}

	public void updateNews(int newsid, int catid, String date, String time, String title, String detail, String breif,
			byte[] image) {
		ContentValues values = new ContentValues();
		values.put("NEWSID", newsid);
		values.put("CATID", catid);
		values.put("DATE", date);
		values.put("TIME", time);
		values.put("TITLE", title);
		values.put("DETAIL", detail);
		values.put("BREIF", breif);
		values.put("NEWS_IMAGE", image);
		// Each call adds a new row without looking for an existing NEWSID; NEWS_IMAGE is stored
		// but no method here reads it.
		db.insert("NEWS", null, values);
	}
}
