/*
 * Shows saved bookmark dates as a grid of rows with up to three cells each, and lets the user open
 * a date or delete bookmarks. onCreate binds the views, then decalaration loads the bookmark table
 * through the shared Constant database and passes each bookmark's date to magzine_Bm. magzine_Bm
 * packs the dates into comma-joined row strings for ItemsAdapterLeft_Bm. A tap opens a date in
 * WebView_Activity, a long press removes one bookmark after confirmDelete asks, and edit mode
 * collects tapped dates in stng_del for batch deletion in onClick. Data and the database handle
 * live in static fields on Constant, and after a deletion the table is reread with getData and the
 * grid rebuilt.
 */
package com.melrevo.ptindru;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.melrevo.ptindru.alarm.WebView_Activity;
import com.melrevo.ptindru.classes.ConnectionDetector;
import com.melrevo.ptindru.classes.Constant;
import com.melrevo.ptindru.classes.SmrPr_Database;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles its own edit, cancel and delete buttons through onClick; the grid cells and the back
 * button get their own listeners.
 */
public class Bookmark_Activity extends Activity implements OnClickListener {
	/**
	 * List whose rows each show up to three bookmark dates; its adapter is replaced every time
	 * magzine_Bm runs.
	 */
	private ListView lv_web;
	private ListAdapter lvadp_bm;
	private Button btn_bmp1, btn_edt, btn_cncl, btn_dlt;
	private TextView txtView;
	private Context context;
	/**
	 * True while the user is selecting bookmarks for batch deletion; getView and every cell click
	 * listener branch on it.
	 */
	private boolean boo_edit = false;
	/**
	 * Dates chosen in edit mode; the cell click handlers check for a match before adding, so each
	 * date appears at most once.
	 */
	private ArrayList<String> stng_del = new ArrayList<String>();

	@Override
	public void onBackPressed() {
		// The result is set before super so the calling activity receives RESULT_OK when this
		// screen closes through Back.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookmark);
		// Views must be bound before decalaration, which sets fonts and listeners on them.
		findViewById();
		decalaration();
	}

	private void findViewById() {
		lv_web = (ListView) findViewById(R.id.bm_lv);
		btn_bmp1 = (Button) findViewById(R.id.mz_btnbmi);
		btn_edt = (Button) findViewById(R.id.bm_btnedit);
		btn_cncl = (Button) findViewById(R.id.bm_btnbmcncl);
		btn_dlt = (Button) findViewById(R.id.bm_btndlt);

	}

	@SuppressWarnings("resource")
	private void decalaration() {
		context = Bookmark_Activity.this;
		// Keeps the display awake while this screen is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Constant.cd = new ConnectionDetector(context);
		// The ad request is made only when the connection check passes; offline, the ad view is
		// left empty.
		Constant.isInternetPresent = Constant.cd.isConnectingToInternet();
		if (Constant.isInternetPresent) {
			// Add ad
			AdView adView = (AdView) this.findViewById(R.id.adView3);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		lv_web.setSelector(R.drawable.focus);
		// May start the help overlay for this screen before the grid is filled.
		helpee();
		Typeface flips = Typeface.createFromAsset(getBaseContext().getAssets(),
				"fonts/Roboto-Regular.ttf");
		txtView = (TextView) findViewById(R.id.bm_btnmaga);
		txtView.setTypeface(flips);
		txtView = (TextView) findViewById(R.id.bm_btnmaga);
		btn_edt.setTypeface(flips);
		btn_dlt.setTypeface(flips);
		btn_cncl.setTypeface(flips);

		btn_edt.setOnClickListener(this);
		btn_cncl.setOnClickListener(this);
		btn_dlt.setOnClickListener(this);
		// The shared database helper is created lazily on first use; an IOException from
		// createDataBase is only printed, and getData still runs afterwards.
		if (Constant.db == null) {
			Constant.db = new SmrPr_Database(context);
			try {
				Constant.db.createDataBase();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Constant.db.getData();
		// Only the date of each bookmark is passed on, in table order; magzine_Bm and the cells
		// work with dates alone.
		ArrayList<String> dates = new ArrayList<String>();
		for (int n = 0; n < Constant.arylst_bm.size(); n++) {
			dates.add(Constant.arylst_bm.get(n).get(Constant.bm_date));
		}
		magzine_Bm(dates);
		// The header back button returns RESULT_OK, matching onBackPressed.
		btn_bmp1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * Converts x and y from dp to pixels with rounding and centers the view horizontally; for
	 * example 100 dp at density 1.5 gives 150.5, truncated to 150 px.
	 */
	private LayoutParams getLayoutParams(int x, int y) {
		float scale = getResources().getDisplayMetrics().density;
		int width = (int) (x * scale + 0.5f);
		int height = (int) (y * scale + 0.5f);
		LayoutParams params = new LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		return params;
	}

	/**
	 * Deletes the first bookmark whose date equals guess, looked up by its id; if no date matches,
	 * gets stays 0 and the delete targets id 0.
	 */
	private void delete(String guess) {
		int gets = 0;
		for (int t = 0; t < Constant.arylst_bm.size(); t++) {
			String valss = Constant.arylst_bm.get(t).get(Constant.bm_date);
			if (guess.contentEquals(valss)) {
				// The stored id text must parse as an integer, or Integer.valueOf throws
				// NumberFormatException.
				gets = Integer.valueOf(Constant.arylst_bm.get(t).get(
						Constant.bm_id));
				break;
			}
		}
		// A new helper is opened for each delete and closed afterwards; getData is then called so
		// the next lookup in the delete loop reads the table again.
		Constant.db = new SmrPr_Database(context);
		Constant.sql_db = Constant.db.getWritableDatabase();
		Constant.sql_db.delete(Constant.bm_tblnm, Constant.bm_id + "=?",
				new String[] { String.valueOf(gets) });
		Constant.db.close();
		Constant.db.getData();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_dlt) {
			// Deletes every selected date, then rebuilds the grid from a fresh read; with nothing
			// selected it only leaves edit mode.
			if (stng_del.size() > 0) {
				for (String del : stng_del) {
					delete(del);
				}
				Constant.db.getData();
				ArrayList<String> dates = new ArrayList<String>();
				for (int n = 0; n < Constant.arylst_bm.size(); n++) {
					dates.add(Constant.arylst_bm.get(n).get(Constant.bm_date));
				}
				magzine_Bm(dates);
			}
			// Leaving edit mode restores the Edit button and clears the selection so a later edit
			// session starts empty.
			btn_cncl.setVisibility(View.GONE);
			btn_dlt.setVisibility(View.GONE);
			btn_edt.setVisibility(View.VISIBLE);
			boo_edit = false;
			stng_del.clear();
		} else if (v == btn_cncl) {
			boo_edit = false;
			btn_cncl.setVisibility(View.GONE);
			btn_dlt.setVisibility(View.GONE);
			btn_edt.setVisibility(View.VISIBLE);
			// The grid is rebuilt so rows are redrawn with boo_edit false, which hides any check
			// marks shown while selecting.
			Constant.db.getData();
			ArrayList<String> dates = new ArrayList<String>();
			for (int n = 0; n < Constant.arylst_bm.size(); n++) {
				dates.add(Constant.arylst_bm.get(n).get(Constant.bm_date));
			}
			magzine_Bm(dates);
		} else if (v == btn_edt) {
			// Only changes the mode and buttons; taps on cells now toggle selection instead of
			// opening a date.
			boo_edit = true;
			btn_edt.setVisibility(View.GONE);
			btn_dlt.setVisibility(View.VISIBLE);
			btn_cncl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results from WebView_Activity (request 99) and the help overlay (request 1) are not
		// acted on here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	// Groups the bookmark dates into rows of three and pads short lists with
	// "two" placeholder rows
	private void magzine_Bm(ArrayList<String> arylst_web) {
		// Both static row lists are cleared first, so each call rebuilds the grid from scratch.
		Constant.arylst_bmrows.clear();
		Constant.arylst_newbmrows.clear();
		int s = 0, add = 0;
		String val1 = null, val2 = null, val3, vals, vals1;
		vals = "a";
		vals1 = "0";
		// Number of placeholder rows to add by date count: under 2 gives 6, under 5 gives 5, and
		// so on down to 1 for under 17 dates; 17 or more gives 0.
		if (arylst_web.size() < 2) {
			add = 6;
		} else if (arylst_web.size() < 5) {
			add = 5;
		} else if (arylst_web.size() < 8) {
			add = 4;
		} else if (arylst_web.size() < 11) {
			add = 3;
		} else if (arylst_web.size() < 14) {
			add = 2;
		} else if (arylst_web.size() < 17) {
			add = 1;
		}
		for (int j = 0; j < arylst_web.size(); j++) {
			for (s = 0; s <= 2; s++) {
				if (vals.equalsIgnoreCase("a")) {
					vals = "b";
				} else if (vals.equalsIgnoreCase("b")) {
					vals = "c";
				} else if (vals.equalsIgnoreCase("c")) {
					vals = "a";
				}
				break;
			}
		}
		// vals tracks the next free cell in the current row: a is the first cell, b the second, c
		// the third.
		vals = "a";
		for (int j = 0; j < arylst_web.size(); j++) {
			String val = arylst_web.get(j);
			HashMap<String, String> map = new HashMap<String, String>();
			if (vals.equalsIgnoreCase("a")) {
				vals1 = "0";
			} else if (vals.equalsIgnoreCase("b")) {
				vals1 = "1";
			} else if (vals.equalsIgnoreCase("c")) {
				vals1 = "2";
			}
			// The loop starts at the current cell index and always leaves after one pass, so it
			// only picks the branch for that cell.
			for (int d = (Integer.valueOf(vals1)); d < 3; d++) {
				// The last date closes whatever row is open, so a short final row is still
				// emitted, e.g. dates A,B,C,D give rows A,B,C and D.
				if (j == arylst_web.size() - 1) {
					if (d == 0) {
						val1 = val;
						d = 3;
						vals = "b";
						map.put("value", val1);
						Constant.arylst_bmrows.add(map);
						break;
					} else if (d == 1) {
						// On the last date val1 holds the open row's first date, so two leftover
						// dates become one row such as D,E.
						val2 = val1 + "," + val;
						d = 3;
						vals = "c";
						map.put("value", val2);
						Constant.arylst_bmrows.add(map);
						break;
					} else if (d == 2) {
						val3 = val1 + "," + val2 + "," + val;
						d = 3;
						vals = "a";
						map.put("value", val3);
						Constant.arylst_bmrows.add(map);
						break;
					}
				} else {
					// Earlier dates are only held in val1 and val2 until the third date completes
					// the row.
					if (d == 0) {
						val1 = val;
						d = 3;
						vals = "b";
						break;
					} else if (d == 1) {
						val2 = val;
						d = 3;
						vals = "c";
						break;
					} else if (d == 2) {
						// Dates are joined with commas, which getView and the click listeners
						// split again, so one date must contain no comma.
						val3 = val1 + "," + val2 + "," + val;
						d = 3;
						vals = "a";
						map.put("value", val3);
						Constant.arylst_bmrows.add(map);
						break;
					}
				}
			}
		}
		// Fewer than six rows get placeholder rows added: 4 dates make 2 rows plus 5 placeholders,
		// 7 items in all; no dates give 6 placeholders only.
		if (Constant.arylst_bmrows.size() < 6) {
			for (int t = 0; t < Constant.arylst_bmrows.size() + add; t++) {
				HashMap<String, String> map = new HashMap<String, String>();
				if (t < Constant.arylst_bmrows.size()) {
					String valss = Constant.arylst_bmrows.get(t).get("value");
					if (valss != null) {
						map.put("value", valss);
						Constant.arylst_newbmrows.add(map);
					}
				} else {
					// The placeholder value two is skipped by getView, so these rows show no date.
					map.put("value", "two");
					Constant.arylst_newbmrows.add(map);
				}
			}
			lvadp_bm = new ItemsAdapterLeft_Bm(context,
					R.layout.inflate_lvbookmark, Constant.arylst_newbmrows);
			lv_web.setAdapter(lvadp_bm);
		} else {
			lvadp_bm = new ItemsAdapterLeft_Bm(context,
					R.layout.inflate_lvbookmark, Constant.arylst_bmrows);
			lv_web.setAdapter(lvadp_bm);
		}
	}

	/**
	 * Shows string1 in a custom toast layout, centered vertically for a short time.
	 */
	public void toastsettext(String string1) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.altdialog_toast,
				(ViewGroup) findViewById(R.id.toast_rl));
		TextView txt = (TextView) layout.findViewById(R.id.toast_txt);
		txt.setText(string1);
		Toast tst = new Toast(getApplicationContext());
		tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tst.setDuration(Toast.LENGTH_SHORT);
		tst.setView(layout);
		tst.show();
	}

	// Help Display
	private void helpee() {
		// Shows the help overlay only when the help flag and the bm flag are both set in the
		// helpfun preferences.
		Constant.helpee = getSharedPreferences("helpfun", MODE_PRIVATE);
		if (Constant.helpee != null) {
			if (Constant.helpee.getBoolean("help", false)) {
				if (Constant.helpee.getBoolean("bm", false)) {
					Constant.helpee = getSharedPreferences("helpfun", MODE_PRIVATE);
					Constant.helpcom = Constant.helpee.edit();
					// bm is cleared and committed before the overlay starts, so the overlay
					// appears once until something sets the flag again.
					Constant.helpcom.putBoolean("bm", false);
					Constant.helpcom.commit();
					Intent intent = new Intent(this, Transparent_Activity.class);
					Bundle bun = new Bundle();
					bun.putString("val", "3");
					intent.putExtras(bun);
					startActivityForResult(intent, 1);
				}
			}
		}
	}

	@SuppressLint("InflateParams")
	public class ItemsAdapterLeft_Bm extends BaseAdapter {
		Context inflate_context;
		int layoutResourceId, pos = 0;
		ArrayList<HashMap<String, String>> stg_list;
		String url = null, name = null;
		LayoutInflater inflater;
		/**
		 * holder is reset by every getView call; hh is set from the tapped view's tag inside the
		 * edit-mode click handlers.
		 */
		ViewHolder holder, hh = null;

		public ItemsAdapterLeft_Bm(Context context, int layoutResourceId,
				ArrayList<HashMap<String, String>> contactList_right) {
			this.inflate_context = context;
			this.layoutResourceId = layoutResourceId;
			this.stg_list = contactList_right;
		}

		@Override
		public int getCount() {
			return stg_list.size();

		}

		@Override
		public Object getItem(int position) {
			return stg_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// When the list is non-empty a fresh row is inflated on every call and convertView is
			// not reused.
			LinearLayout view = (LinearLayout) convertView;
			pos = position;
			holder = new ViewHolder();
			if (stg_list.size() != 0) {
				inflater = (LayoutInflater) inflate_context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = (LinearLayout) inflater.inflate(layoutResourceId,
						parent, false);
				holder.img_shw1 = (RelativeLayout) view
						.findViewById(R.id.mz_imgone);
				holder.img_shw2 = (RelativeLayout) view
						.findViewById(R.id.mz_imgtwo);
				holder.img_shw3 = (RelativeLayout) view
						.findViewById(R.id.mz_imgthree);
				holder.txt_one = (TextView) view.findViewById(R.id.mz_txtone);
				holder.txt_two = (TextView) view.findViewById(R.id.mz_txttwo);
				holder.txt_three = (TextView) view
						.findViewById(R.id.mz_txtthree);

				holder.cb_one = (Button) view.findViewById(R.id.mzb_chka);
				holder.cb_two = (Button) view.findViewById(R.id.mzb_chkb);
				holder.cb_three = (Button) view.findViewById(R.id.mzb_chkc);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			if (!boo_edit) {
				holder.cb_one.setVisibility(View.GONE);
				holder.cb_two.setVisibility(View.GONE);
				holder.cb_three.setVisibility(View.GONE);
			}
			// Each cell and check button gets the row position as its id, which the click
			// listeners use to look up the row in stg_list.
			holder.img_shw1.setId(pos);
			holder.img_shw2.setId(pos);
			holder.img_shw3.setId(pos);
			holder.cb_one.setId(pos);
			holder.cb_two.setId(pos);
			holder.cb_three.setId(pos);
			// The holder is stored as a tag so an edit-mode click can reach the check buttons of
			// the row that was tapped.
			holder.cb_one.setTag(holder);
			holder.cb_two.setTag(holder);
			holder.cb_three.setTag(holder);
			holder.img_shw1.setTag(holder);
			holder.img_shw2.setTag(holder);
			holder.img_shw3.setTag(holder);
			String val = stg_list.get(pos).get("value");
			if (val != null) {
				// The number of comma parts decides how many cells get the paper background and a
				// date: 3 shows all, 2 the first two, 1 only the first.
				if (!val.equalsIgnoreCase("two")) {
					String[] guess = val.split(",");
					if (guess.length == 3) {
						holder.img_shw1
								.setBackgroundResource(R.drawable.paperb);
						holder.img_shw1.setVisibility(View.VISIBLE);
						holder.img_shw2
								.setBackgroundResource(R.drawable.paperb);
						holder.img_shw2.setVisibility(View.VISIBLE);
						holder.img_shw3
								.setBackgroundResource(R.drawable.paperb);
						holder.img_shw3.setVisibility(View.VISIBLE);
						holder.txt_one.setText(guess[0]);
						holder.txt_two.setText(guess[1]);
						holder.txt_three.setText(guess[2]);
					} else if (guess.length == 2) {
						holder.img_shw1
								.setBackgroundResource(R.drawable.paperb);
						holder.img_shw1.setVisibility(View.VISIBLE);
						holder.txt_one.setText(guess[0]);
						holder.img_shw2
								.setBackgroundResource(R.drawable.paperb);
						holder.img_shw2.setVisibility(View.VISIBLE);
						holder.txt_two.setText(guess[1]);
					} else if (guess.length == 1) {
						holder.img_shw1
								.setBackgroundResource(R.drawable.paperb);
						holder.img_shw1.setVisibility(View.VISIBLE);
						holder.txt_one.setText(guess[0]);
					}
				}
			}
			// A long press on the first cell asks to delete the row's first date; long presses on
			// the other cells act only if the row has a date at that cell.
			holder.img_shw1.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int gets = v.getId();
					String vall = stg_list.get(gets).get("value");
					if (vall != null) {
						if (!vall.equalsIgnoreCase("two")) {
							String[] guess = vall.split(",");
							if (guess.length == 3) {
								confirmDelete(guess[0]);
							} else if (guess.length == 2) {
								confirmDelete(guess[0]);
							} else if (guess.length == 1) {
								confirmDelete(guess[0]);
							}
						}
					}
					// Returning true consumes the touch, so this view's click listener does not
					// also run when the finger is lifted.
					return true;
				}
			});
			holder.img_shw2.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int gets = v.getId();
					String vall = stg_list.get(gets).get("value");
					if (vall != null) {
						if (!vall.equalsIgnoreCase("two")) {
							String[] guess = vall.split(",");
							if (guess.length == 3) {
								confirmDelete(guess[1]);
							} else if (guess.length == 2) {
								confirmDelete(guess[1]);
							}
						}
					}
					return true;
				}
			});
			holder.img_shw3.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					int gets = v.getId();
					String vall = stg_list.get(gets).get("value");
					if (vall != null) {
						if (!vall.equalsIgnoreCase("two")) {
							String[] guess = vall.split(",");
							if (guess.length == 3) {
								confirmDelete(guess[2]);
							}
						}
					}
					return true;
				}
			});
			// Outside edit mode a tap opens the tapped cell's date in WebView_Activity; in edit
			// mode it toggles that date in stng_del.
			holder.img_shw1.setOnClickListener(new OnClickListener() {
				String valla = null;

				@Override
				public void onClick(View v) {
					if (!boo_edit) {
						holder.cb_one.setVisibility(View.GONE);
						holder.cb_two.setVisibility(View.GONE);
						holder.cb_three.setVisibility(View.GONE);
						int gets = v.getId();
						String vall = stg_list.get(gets).get("value");
						if (vall != null) {
							if (!vall.equalsIgnoreCase("two")) {
								String[] guess = vall.split(",");
								if (guess.length == 3) {
									Intent intent = new Intent(
											getApplicationContext(),
											WebView_Activity.class);
									Bundle bun = new Bundle();
									bun.putString("val", guess[0]);
									// The extras carry the date as val and a page address built
									// from the date as web, with check true and allow false.
									bun.putBoolean("check", true);
									bun.putBoolean("allow", false);
									bun.putString(
											"web",
											"http://epaper.example/vpaper/mobile/"
													+ guess[0] + "/index.html");
									intent.putExtras(bun);
									// Request code 99 is not read by onActivityResult here.
									startActivityForResult(intent, 99);
								} else if (guess.length == 2) {
									Intent intent = new Intent(
											getApplicationContext(),
											WebView_Activity.class);
									Bundle bun = new Bundle();
									bun.putString("val", guess[0]);
									bun.putBoolean("check", true);
									bun.putBoolean("allow", false);
									bun.putString(
											"web",
											"http://epaper.example/vpaper/mobile/"
													+ guess[0] + "/index.html");
									intent.putExtras(bun);
									startActivityForResult(intent, 99);
								} else if (guess.length == 1) {
									Intent intent = new Intent(
											getApplicationContext(),
											WebView_Activity.class);
									Bundle bun = new Bundle();
									bun.putString("val", guess[0]);
									bun.putBoolean("check", true);
									bun.putBoolean("allow", false);
									bun.putString(
											"web",
											"http://epaper.example/vpaper/mobile/"
													+ guess[0] + "/index.html");
									intent.putExtras(bun);
									startActivityForResult(intent, 99);
								}
							}
						}
					} else {
						// hh comes from the tapped view's tag, so the check mark toggled belongs
						// to the tapped row.
						hh = (ViewHolder) v.getTag();
						int gets = v.getId();
						String[] guess = stg_list.get(gets).get("value")
								.split(",");
						valla = guess[0];
						if (valla != null) {
							// Tapping the same cell twice first adds the date and shows its check
							// mark, then removes it and hides the mark again.
							if (stng_del.size() > 0) {
								boolean boo_add = false;
								for (String stng : stng_del) {
									if (stng.contentEquals(valla)) {
										boo_add = true;
										break;
									}
								}
								if (!boo_add) {
									hh.cb_one.setVisibility(View.VISIBLE);
									stng_del.add(valla);
								} else {
									stng_del.remove(valla);
									hh.cb_one.setVisibility(View.GONE);
								}
							} else {
								hh.cb_one.setVisibility(View.VISIBLE);
								stng_del.add(valla);
							}
						}
					}
				}
			});
			// Same handling as the first cell, using the row's second date and check button.
			holder.img_shw2.setOnClickListener(new OnClickListener() {
				String valla = null;

				@Override
				public void onClick(View v) {
					if (!boo_edit) {
						holder.cb_one.setVisibility(View.GONE);
						holder.cb_two.setVisibility(View.GONE);
						holder.cb_three.setVisibility(View.GONE);
						int gets = v.getId();
						String vall = stg_list.get(gets).get("value");
						if (vall != null) {
							if (!vall.equalsIgnoreCase("two")) {
								String[] guess = vall.split(",");
								if (guess.length == 3) {
									Intent intent = new Intent(
											getApplicationContext(),
											WebView_Activity.class);
									Bundle bun = new Bundle();
									bun.putString("val", guess[1]);
									bun.putString(
											"web",
											"http://epaper.example/vpaper/mobile/"
													+ guess[1] + "/index.html");
									bun.putBoolean("check", true);
									bun.putBoolean("allow", false);
									intent.putExtras(bun);
									startActivityForResult(intent, 99);
								} else if (guess.length == 2) {
									Intent intent = new Intent(
											getApplicationContext(),
											WebView_Activity.class);
									Bundle bun = new Bundle();
									bun.putString("val", guess[1]);
									bun.putBoolean("check", true);
									bun.putBoolean("allow", false);
									bun.putString(
											"web",
											"http://epaper.example/vpaper/mobile/"
													+ guess[1] + "/index.html");
									intent.putExtras(bun);
									startActivityForResult(intent, 99);
								}
							}
						}
					} else {
						hh = (ViewHolder) v.getTag();
						int gets = v.getId();
						String[] guess = stg_list.get(gets).get("value")
								.split(",");
						valla = guess[1];
						if (valla != null) {
							if (stng_del.size() > 0) {
								boolean boo_add = false;
								for (String stng : stng_del) {
									if (stng.contentEquals(valla)) {
										boo_add = true;
										break;
									}
								}
								if (!boo_add) {
									hh.cb_two.setVisibility(View.VISIBLE);
									stng_del.add(valla);
								} else {
									hh.cb_two.setVisibility(View.GONE);
									stng_del.remove(valla);
								}
							} else {
								hh.cb_two.setVisibility(View.VISIBLE);
								stng_del.add(valla);
							}
						}
					}
				}
			});
			// Same handling as the first cell, using the row's third date and check button; it
			// acts only on full rows of three dates.
			holder.img_shw3.setOnClickListener(new OnClickListener() {
				String valla = null;

				@Override
				public void onClick(View v) {
					if (!boo_edit) {
						holder.cb_one.setVisibility(View.GONE);
						holder.cb_two.setVisibility(View.GONE);
						holder.cb_three.setVisibility(View.GONE);
						int gets = v.getId();
						String vall = stg_list.get(gets).get("value");
						if (vall != null) {
							if (!vall.equalsIgnoreCase("two")) {
								String[] guess = vall.split(",");
								if (guess.length == 3) {
									Intent intent = new Intent(
											getApplicationContext(),
											WebView_Activity.class);
									Bundle bun = new Bundle();
									bun.putBoolean("check", true);
									bun.putBoolean("allow", false);
									bun.putString("val", guess[2]);
									bun.putString(
											"web",
											"http://epaper.example/vpaper/mobile/"
													+ guess[2] + "/index.html");
									intent.putExtras(bun);
									startActivityForResult(intent, 99);
								}
							}
						}
					} else {
						hh = (ViewHolder) v.getTag();
						int gets = v.getId();
						String[] guess = stg_list.get(gets).get("value")
								.split(",");
						valla = guess[2];
						if (valla != null) {
							if (stng_del.size() > 0) {
								boolean boo_add = false;
								for (String stng : stng_del) {
									if (stng.contentEquals(valla)) {
										boo_add = true;
										break;
									}
								}
								if (!boo_add) {
									stng_del.add(valla);
									hh.cb_three.setVisibility(View.VISIBLE);
								} else {
									stng_del.remove(valla);
									hh.cb_three.setVisibility(View.GONE);
								}
							} else {
								stng_del.add(valla);
								hh.cb_three.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			});
			return view;
		}

		/**
		 * Holds the three cells, their date labels and their check buttons for one inflated row.
		 */
		class ViewHolder {
			RelativeLayout img_shw1, img_shw2, img_shw3;
			TextView txt_one, txt_two, txt_three;
			Button cb_one, cb_two, cb_three;
			int id;

		}
	}

	/**
	 * Id of the bookmark chosen by the latest confirmDelete call; the OK listener reads it when
	 * the dialog is confirmed.
	 */
	int gets = 0;

	/**
	 * Resolves guess to a bookmark id and shows a yes or no dialog; nothing is deleted until OK is
	 * pressed.
	 */
	private void confirmDelete(String guess) {
		for (int t = 0; t < Constant.arylst_bm.size(); t++) {
			String valss = Constant.arylst_bm.get(t).get(Constant.bm_date);
			if (guess.contentEquals(valss)) {
				gets = Integer.valueOf(Constant.arylst_bm.get(t).get(
						Constant.bm_id));
				break;
			}
		}

		AlertDialog.Builder build_dialog = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.altdialog_common,
				(ViewGroup) findViewById(R.id.common_hdr));

		Button cancel_btn = (Button) layout.findViewById(R.id.common_btncancel);
		Button ok_btn = (Button) layout.findViewById(R.id.common_btnok);

		TextView tv = (TextView) layout.findViewById(R.id.common_tv);
		tv.setText("Do you want to delete this Bookmark?");
		build_dialog.setView(layout);
		final AlertDialog alert_dialog = build_dialog.create();
		// Setting the view again with zero spacing removes the default padding around the custom
		// layout.
		alert_dialog.setView(layout, 0, 0, 0, 0);
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
			}
		});

		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
				// A new helper is opened for the delete and closed before getData rereads the
				// table and magzine_Bm redraws the grid.
				Constant.db = new SmrPr_Database(context);
				Constant.sql_db = Constant.db.getWritableDatabase();
				Constant.sql_db.delete(Constant.bm_tblnm, Constant.bm_id
						+ "=?", new String[] { String.valueOf(gets) });
				Constant.db.close();
				Constant.db.getData();
				ArrayList<String> dates = new ArrayList<String>();
				for (int n = 0; n < Constant.arylst_bm.size(); n++) {
					dates.add(Constant.arylst_bm.get(n).get(Constant.bm_date));
				}
				magzine_Bm(dates);

			}
		});
		alert_dialog.show();
	}
}
