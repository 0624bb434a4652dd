/*
 * Home screen that seeds first-run preferences, starts news services by connectivity and sends
 * each of eight buttons to one click handler. onCreate stores the connection detector and its
 * result in the shared static Constant fields before choosing services: Initialnews and Myservice
 * with a network, otherwise Offlineservice. onClick maps the tapped view's id to an Intent, adding
 * extras for the e-paper, rating and help screens, and starts it for a result with request code 0.
 */
package com.melrevo.ptindru;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melrevo.ptindru.alarm.WebView_Activity;
import com.melrevo.ptindru.audioplayer.AudioActivity;
import com.melrevo.ptindru.classes.ConnectionDetector;
import com.melrevo.ptindru.classes.Constant;
import com.melrevo.ptindru.shortnews.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Home screen: checks the connection, starts the news services and opens every other screen.
 */
public class Flipper_Activity extends Activity implements View.OnClickListener {
	/**
	 * Every id here must exist in activity_flipper, because onCreate calls setOnClickListener on
	 * each findViewById result; onClick treats any id it has not matched as the help button.
	 */
	private static final int[] buttons = { R.id.fl_btnshort, R.id.fl_btnpaper, R.id.fl_btnbookmark, R.id.fl_btnradio,
			R.id.fl_btnregister, R.id.fl_btnrate, R.id.fl_btnshare, R.id.fl_btnhelp };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flipper);
		// First start: help overlays and the offline news cache are on.
		Constant.helpee = getSharedPreferences("helpfun", MODE_PRIVATE);
		// The "help" key marks an earlier run, so flags such as "wb" or "bm" that were later set
		// to false stay false on every following start.
		if (!Constant.helpee.contains("help")) {
			Constant.helpee.edit().putBoolean("help", true).putBoolean("wb", true).putBoolean("bm", true).commit();
			getSharedPreferences("cachefun", MODE_PRIVATE).edit().putBoolean("cache", true).commit();
		}
		Constant.cd = new ConnectionDetector(this);
		Constant.isInternetPresent = Constant.cd.isConnectingToInternet();
		if (Constant.isInternetPresent) {
			startService(new Intent(this, Initialnews.class));
			startService(new Intent(this, Myservice.class));
		} else {
			startService(new Intent(this, Offlineservice.class));
		}
		for (int id : buttons)
			findViewById(id).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent it;
		int id = v.getId();
		if (id == R.id.fl_btnshort) {
			it = new Intent(this, MainActivity.class);
		} else if (id == R.id.fl_btnpaper) {
			// The date uses the device's default time zone, in dd-MM-yyyy form, and the same
			// string goes into both the "val" extra and the "web" address.
			String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
			it = new Intent(this, WebView_Activity.class).putExtra("val", today)
					.putExtra("web", "http://epaper.example/vpaper/mobile/" + today + "/index.html")
					.putExtra("check", true).putExtra("allow", false);
		} else if (id == R.id.fl_btnbookmark) {
			it = new Intent(this, Bookmark_Activity.class);
		} else if (id == R.id.fl_btnradio) {
			it = new Intent(this, AudioActivity.class);
		} else if (id == R.id.fl_btnregister) {
			it = new Intent(this, Register_Activity.class);
		} else if (id == R.id.fl_btnrate) {
			it = new Intent(this, Rateme_Activity.class).putExtra("url", "http://app.example/share")
					.putExtra("text", "Rate PT Indru");
		} else if (id == R.id.fl_btnshare) {
			it = new Intent(this, PTIndru_Appshare.class);
		} else {
			it = new Intent(this, Transparent_Activity.class).putExtra("val", "1");
		}
		startActivityForResult(it, 0);
	}
}
