/*
 * Holds app-wide state in static fields: Boolean flags, SharedPreferences and editor handles, ids
 * and tokens, location and prayer-time strings, and many lists of string maps, plus helpers that
 * hide the soft keyboard and crop a bitmap to an oval or a rectangle. Nothing is held per
 * instance; any class reads and writes these fields directly, so a value set on one screen is what
 * the next screen sees until the process ends. The preference handles start null and can be used
 * only after some caller assigns them.
 */
package com.melrevo.ptindru.shortnews;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melrevo.ptindru.classes.ConnectionDetector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Constantt {
    /**
     * One shared Spannable factory, obtained once when the class loads.
     */
    public static final android.text.Spannable.Factory spannableFactory = Spannable.Factory.getInstance();
    /**
     * Connection checker; null until some caller assigns it.
     */
    public  static ConnectionDetector cd;

    /**
     * Boxed Booleans that start false; among the Boolean flags below, days_on is the only one that
     * starts true.
     */
    public static Boolean isInternetPresent = false;
	
	public static Boolean out = false;
	public static Boolean boo_login=false;
	
	public static Boolean top_newscheck=false;
	public static Boolean poli_check=false;
	public static Boolean sport_check=false ;
	public static Boolean enter_check=false;
	public static Boolean inter_check=false;
	public static Boolean edu_check=false;
	public static Boolean kid_check=false;
	public static Boolean motor_check=false;
	public static Boolean tech_check=false;
	public static Boolean days_on=true;
	public static int five=0;
	public static int index_new=0;
	/**
	 * SharedPreferences and Editor fields have no initializer, so they stay null until assigned,
	 * and calling a method on one before that throws NullPointerException.
	 */
	public static SharedPreferences datee,logine;
	public static Editor datecom,logincom;
	public static String accesstoken=null,five_stng=null;
	public static String what_like = null;
	public static  SharedPreferences phonee;
	public static Editor  phonecom;
	public static int vals = 0;
	public static int notificationcount = 0;
	public static SharedPreferences dayee;
	public static Editor daycom;
	public static SharedPreferences category_chsed;
	public static Editor categorycom;
	public static SharedPreferences registering;
	public static Editor registercom;
	public static String registerationid=null;
	public static String deviceid=null;
	public static SharedPreferences loginee;
	/**
	 * Lists start empty and are shared by reference: whoever adds to or clears one changes it for
	 * every other reader.
	 */
	public static List<String> alist = new ArrayList<String>();
	public static List<String> aalist = new ArrayList<String>();
	public static ArrayList<HashMap<String, String>> checked_names = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> checked_numbers = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> category_list = new ArrayList<HashMap<String, String>>();
	public static  ArrayList<HashMap<String, String>> news_list = new ArrayList<HashMap<String, String>>();
	public static  ArrayList<HashMap<String, String>> prayertimee = new ArrayList<HashMap<String, String>>();	
	public static  ArrayList<HashMap<String, String>> mosquelistt = new ArrayList<HashMap<String, String>>();
	public static  ArrayList<HashMap<String, String>> mosquelist = new ArrayList<HashMap<String, String>>();
	public static  ArrayList<HashMap<String, String>> englishlisted = new ArrayList<HashMap<String, String>>();
	public static  ArrayList<HashMap<String, String>> englishlist = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> commentList = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> arylst_mnpgin = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> arylst_mnpgout = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> arylst_mnpginrough = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> arylst_ph= new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> arylst_usrmsg= new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_mainpage = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> common_gallery = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_left = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_right = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_flwngs = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_flwrs = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_fvrs = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_lks = new ArrayList<HashMap<String, String>>();
	public static ArrayList<HashMap<String, String>> contactList_uplds = new ArrayList<HashMap<String, String>>();
	/**
	 * Coordinates are kept as strings and bearing values as boxed Doubles; all of them start null.
	 */
	public static  String latitute,longitute;
	public static  Double northnewangle,minuss,brng1,brng2,brng3;
	public static String newsid=null,newscontent=null,newstitle=null,get_answer = null,get_img = null,get_vid = null;
	public static  Bitmap bitmap = null,newsimage = null;
	public static  boolean boo_out=false,boo_in=false;
	public static  String category_name=null,asr=null,maghrib=null,shurooq=null,category_image=null,dhuhr=null;
	protected static Object data;
	/**
	 * Hides the keyboard attached to v's window, and a null v does nothing. HIDE_NOT_ALWAYS leaves
	 * the keyboard up if it was shown with SHOW_FORCED.
	 */
	public static void hideSoftKeyboard(Context activity,View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(v != null)
		{
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
	/**
	 * Returns a new ARGB_8888 bitmap the size of the input in which only pixels inside the
	 * inscribed oval survive. The oval is drawn first as an opaque mask, then SRC_IN keeps source
	 * pixels only where that mask is opaque. A 100 x 100 input gives a circle of diameter 100; 120
	 * x 80 gives an ellipse 120 wide and 80 tall.
	 */
	public static Bitmap getCircularBitmap(Bitmap bitmap, Context context) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
 
		// Only the alpha of this colour matters to SRC_IN; its hue never reaches the output.
		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		// Starts from fully transparent pixels so the area outside the oval stays clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawOval(rectF, paint);
		// These colour, style and width changes come after the mask is drawn, so they do not alter
		// its filled shape.
		paint.setColor(0xff0000ff);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
 
		return output;
	}
	/**
	 * Same steps as getCircularBitmap, but with a full rectangle as the mask; since the mask
	 * covers every pixel, SRC_IN keeps the whole source and the result is an ARGB_8888 copy of the
	 * input with its own alpha.
	 */
	public static Bitmap getCircularBitmap1(Bitmap bitmap, Context context) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
 
		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRect(rectF, paint);
		paint.setColor(0xff0000ff);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
 
		return output;
	}
	/**
	 * Same behaviour as the Context overload; Java picks this one when the argument's static type
	 * is Activity.
	 */
	public static void hideSoftKeyboard(Activity activity,View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(v != null)
		{
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}
}
