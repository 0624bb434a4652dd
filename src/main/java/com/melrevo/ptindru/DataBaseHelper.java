/*
 * Defines the SQLite schema for news items, categories and their images, creating five empty
 * tables the first time the database file is opened. SQLiteOpenHelper calls onCreate for a new
 * file and onUpgrade when the requested version is higher than the stored one.
 */
package com.melrevo.ptindru;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {
	public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) 
	{

		super(context, name, factory, version);
	}
	@Override
	public void onCreate(SQLiteDatabase _db) 
	{

		// NEWS and NEWSOTHER share the same column layout. ID is an INTEGER PRIMARY KEY, so SQLite
		// assigns it when an insert leaves it out, while NEWSID is a plain column that may repeat.
		_db.execSQL("create table NEWS( " +
				"ID INTEGER PRIMARY KEY," +
				"NEWSID INTEGER," +
				"CATID INTEGER," +
				"DATE  TEXT NOT NULL," +
				"TIME TEXT NOT NULL," +
				"TITLE TEXT NOT NULL," +
				"DETAIL TEXT NOT NULL," +
				"BREIF TEXT NOT NULL," +
				"NEWS_IMAGE BLOB); ");
		_db.execSQL("create table CATEGORY( " +
				"ID INTEGER PRIMARY KEY," +
				"CATEGORYNAME  TEXT NOT NULL," +
				"CATEGORY_IMAGE BLOB); ");
		_db.execSQL("create table NEWSOTHER( " +
				"ID INTEGER PRIMARY KEY," +
				"NEWSID INTEGER," +
				"CATID INTEGER," +
				"DATE  TEXT NOT NULL," +
				"TIME TEXT NOT NULL," +
				"TITLE TEXT NOT NULL," +
				"DETAIL TEXT NOT NULL," +
				"BREIF TEXT NOT NULL," +
				"NEWS_IMAGE BLOB); ");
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

		// Upgrading drops all five tables and rebuilds them empty through onCreate, so no stored
		// row survives a version bump.
		_db.execSQL("DROP TABLE IF EXISTS NEWS");
		_db.execSQL("DROP TABLE IF EXISTS CATEGORY");
		_db.execSQL("DROP TABLE IF EXISTS NEWSOTHER");
		_db.execSQL("DROP TABLE IF EXISTS NEWSIMAGE");
		_db.execSQL("DROP TABLE IF EXISTS CATIMAGE");
		onCreate(_db);
	}	
}
