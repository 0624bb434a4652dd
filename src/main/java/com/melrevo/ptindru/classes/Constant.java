/*
 * Process-wide mutable static fields that screens and services share, on top of those inherited
 * from Constantt. cachee, helpee, helpcom, db, sql_db and couperCode start as null and are set by
 * their users; Flipper_Activity, for one, sets helpee in onCreate.
 */
package com.melrevo.ptindru.classes;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.melrevo.ptindru.shortnews.Constantt;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's shared static state under its other name: everything of Constantt, plus what only the
 * classes package's callers use.
 */
public class Constant extends Constantt {
	public static SharedPreferences cachee, helpee;
	public static Editor helpcom;
	public static int servicepos = 0;
	public static ArrayList<String> cf = new ArrayList<String>();
	public static ArrayList<String> cfone = new ArrayList<String>();
	public static String couperCode = null;
	public static Boolean playing = false;
	public static Bitmap message_bitmap = null;
	public static SmrPr_Database db;
	public static SQLiteDatabase sql_db;
	/** Bookmark table and its columns. */
	public static final String bm_tblnm = "BOOKMARK", bm_id = "BM_ID", bm_date = "BM_DATE", bm_html = "BM_HTML";
	/**
	 * Each map holds one stored bookmark under the keys bm_id, bm_date and bm_html;
	 * SmrPr_Database.getData clears and refills this list.
	 */
	public static ArrayList<HashMap<String, String>> arylst_bm = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> arylst_bmrows = new ArrayList<HashMap<String, String>>();
	/**
	 * BookmarkTest reads each map here under the key "value", which holds up to three comma-joined
	 * dates for one list row.
	 */
	public static ArrayList<HashMap<String, String>> arylst_newbmrows = new ArrayList<HashMap<String, String>>();
}
