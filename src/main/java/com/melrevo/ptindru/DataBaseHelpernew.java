/*
 * Defines a second SQLite schema with the same five table names, in which news rows are keyed by
 * NEWSID and news and category images are stored as required text columns rather than blobs. It is
 * created on first open and, like the first helper, fully rebuilt on upgrade.
 */
package com.melrevo.ptindru;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelpernew extends SQLiteOpenHelper {
	public DataBaseHelpernew(Context context, String name, SQLiteDatabase.CursorFactory factory,int version)
	{

		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase _db)
	{

		// NEWSID is the primary key here, so each news id can appear at most once per table, and
		// ID becomes an ordinary column. Both image columns are NOT NULL, so every insert must
		// supply a value for NEWS_IMAGE and for CAT_IMAGE.
		_db.execSQL("create table NEWS( " +
				"ID INTEGER," +
				"NEWSID INTEGER PRIMARY KEY," +
				"CATID INTEGER," +
				"DATE  TEXT NOT NULL," +
				"TIME TEXT NOT NULL," +
				"TITLE TEXT NOT NULL," +
				"DETAIL TEXT NOT NULL," +
				"BREIF TEXT NOT NULL," +
				"NEWS_IMAGE TEXT NOT NULL," +
				"CAT_IMAGE TEXT NOT NULL); ");
		// CATEGORY_IMAGE is required text here, not an optional blob, so a category row without an
		// image value is rejected.
		_db.execSQL("create table CATEGORY( " +
				"ID INTEGER PRIMARY KEY," +
				"CATEGORYNAME  TEXT NOT NULL," +
				"CATEGORY_IMAGE TEXT NOT NULL); ");
		_db.execSQL("create table NEWSOTHER( " +
				"ID INTEGER," +
				"NEWSID INTEGER PRIMARY KEY," +
				"CATID INTEGER," +
				"DATE  TEXT NOT NULL," +
				"TIME TEXT NOT NULL," +
				"TITLE TEXT NOT NULL," +
				"DETAIL TEXT NOT NULL," +
				"BREIF TEXT NOT NULL," +
				"NEWS_IMAGE TEXT NOT NULL," +
				"CAT_IMAGE TEXT NOT NULL); ");
		// Only these two image tables keep their ID-keyed blob layout from the first schema.
		_db.execSQL("create table NEWSIMAGE( " +
				"ID INTEGER PRIMARY KEY," +
				"NEWSID INTEGER," +
				"CATID INTEGER," +
				"NEWS_IMAGE BLOB); ");
		_db.execSQL("create table CATIMAGE( " +
				"ID INTEGER PRIMARY KEY," +
				"NEWSID INTEGER," +
				"CATID INTEGER," +
				"CATEGORY_IMAGE BLOB); ");
	}
	@Override
	public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
	{

		// Every table is discarded before onCreate runs again, so all cached rows are lost on a
		// version change.
		_db.execSQL("DROP TABLE IF EXISTS NEWS");
		_db.execSQL("DROP TABLE IF EXISTS CATEGORY");
		_db.execSQL("DROP TABLE IF EXISTS NEWSOTHER");
		_db.execSQL("DROP TABLE IF EXISTS NEWSIMAGE");
		_db.execSQL("DROP TABLE IF EXISTS CATIMAGE");
		onCreate(_db);
	}
}
