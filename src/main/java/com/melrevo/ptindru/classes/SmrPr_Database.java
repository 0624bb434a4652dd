/*
 * Keeps bookmarks in one SQLite table whose name and column names come from Constant. Every column
 * is TEXT, with no key and no uniqueness constraint. getData copies all rows into the shared list
 * Constant.arylst_bm, so callers read the results there and not from a return value.
 */
package com.melrevo.ptindru.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.HashMap;

/**
 * Bookmark store: one row per bookmarked e-paper date, with its page URL. Callers give the ids.
 */
public class SmrPr_Database extends SQLiteOpenHelper {

	public SmrPr_Database(Context context) {
		super(context, "smrpr.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + Constant.bm_tblnm + "(" + Constant.bm_id + " TEXT," + Constant.bm_date + " TEXT,"
				+ Constant.bm_html + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table and creates it again, so every stored bookmark is lost.
		db.execSQL("DROP TABLE IF EXISTS " + Constant.bm_tblnm);
		onCreate(db);
	}

	public void createDataBase() throws IOException {
		// getWritableDatabase makes the helper create the file and run onCreate on first use; the
		// returned handle is not kept.
		getWritableDatabase();
	}

	/** Refills Constant.arylst_bm with every stored bookmark. */
	public void getData() {
		Constant.arylst_bm.clear();
		// Null for every argument selects all columns and all rows, in storage order.
		Cursor cursor = getReadableDatabase().query(Constant.bm_tblnm, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(Constant.bm_id, cursor.getString(cursor.getColumnIndexOrThrow(Constant.bm_id)));
			map.put(Constant.bm_date, cursor.getString(cursor.getColumnIndexOrThrow(Constant.bm_date)));
			map.put(Constant.bm_html, cursor.getString(cursor.getColumnIndexOrThrow(Constant.bm_html)));
			Constant.arylst_bm.add(map);
		}
		cursor.close();
	}
}
