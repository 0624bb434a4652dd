/*
 * Plays a live audio stream on a screen with banner and interstitial ads. Each resume rechecks
 * connectivity, stores a fresh MediaPlayer in the static mpa field and starts
 * BackgroundSoundService, which loads audioUri into that player and starts it. Each pause, stop,
 * destroy or confirmed exit releases the player through stoped() and stops the service. The
 * player, image view, animation and stream URI are static fields that the service reads and
 * changes directly. On API 18 and older the stream also plays through a VideoView.
 */
package com.melrevo.ptindru.audioplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melrevo.ptindru.R;
import com.melrevo.ptindru.classes.ConnectionDetector;
import com.melrevo.ptindru.classes.Constant;

public class AudioActivity extends Activity {
	public static String FileNameArg = "arg_filename";

	/**
	 * Default stream address, used until decalration() chooses between it and the saved "RADIO"
	 * preference.
	 */
	public static Uri audioUri = Uri.parse("http://stream.example/live/audio/playlist.m3u8");

	/**
	 * Static so BackgroundSoundService can show, hide, start and stop the animation while the
	 * player prepares or is released.
	 */
	public static AnimationDrawable frameAnimation;
	private MediaPlayer player;
	public static ImageView views;
	private Handler timer;
	public static Button btn_close;
	public static MediaPlayer mpa;
	private Context context;
	private ProgressBar pb_stn;
	private AdRequest adRequest1;
	private InterstitialAd interstitialAd;
	private FirebaseAnalytics mFirebaseAnalytics;
	public static final int AD_REQUEST_SUCCEEDED = 101;
	public static final int AD_REQUEST_FAILED = 102;
	public static final int ON_SHOW_MODAL_AD = 103;
	public static final int ON_DISMISS_MODAL_AD = 104;
	public static final int ON_LEAVE_APP = 105;
	public static final int ON_CLICK = 106;


	/**
	 * Constant.playing goes back to true on every teardown path, after being set false in
	 * onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		stoped();
		stopService(new Intent(this, BackgroundSoundService.class));
		Constant.playing = true;
	}

	/**
	 * The super method is not called, so Back only opens a confirmation dialog, and Cancel leaves
	 * the activity open.
	 */
	public void onBackPressed() {
		final AlertDialog.Builder build_dialog = new AlertDialog.Builder(
				context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.altdialog_common,
				(ViewGroup) findViewById(R.id.common_hdr));
		final Button cancel_btn = layout.findViewById(R.id.common_btncancel);
		final Button ok_btn = layout.findViewById(R.id.common_btnok);
		final TextView text = layout.findViewById(R.id.common_tv);
		text.setText("Do you want to exit from Live Radio?");
		build_dialog.setView(layout);
		final AlertDialog alert_dialog = build_dialog.create();
		alert_dialog.setView(layout, 0, 0, 0, 0);

		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
			}
		});
		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert_dialog.dismiss();
				Constant.playing = true;

				stoped();
				stopService(new Intent(context, BackgroundSoundService.class));
				setResult(RESULT_OK);
				finish();
				// These calls still work here because finish() only schedules the activity to
				// close.
				views.setVisibility(View.INVISIBLE);
				frameAnimation.stop();
			}
		});

		alert_dialog.show();

	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio);
		// Set false while this screen is live; stoped() and onDestroy reset it to true.
		Constant.playing = false;

		pb_stn = findViewById(R.id.aud_pb);
		pb_stn.setVisibility(View.GONE);
		context = this;
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		Bundle params = new Bundle();
		params.putString(FirebaseAnalytics.Param.ITEM_ID, "3");
		params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Live Radio Screen");
		params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
		mFirebaseAnalytics.logEvent("Live Radio Screen", params);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Constant.cd = new ConnectionDetector(context);
		Constant.isInternetPresent = Constant.cd.isConnectingToInternet();
		// Ads are requested only when a connection is found at creation, so without one
		// interstitialAd stays null.
		if (Constant.isInternetPresent) {
			AdView adView = findViewById(R.id.adView);
			AdView adView1 = findViewById(R.id.adView1);
			final AdRequest adRequest = new AdRequest.Builder()
					.build();
			adView.loadAd(adRequest);
			adView1.loadAd(adRequest);

			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

			// Create ad request.
			adRequest1 = new AdRequest.Builder().build();

			// Begin loading your interstitial.
			interstitialAd.loadAd(adRequest1);

			// The listener's onAdLoaded shows the interstitial as soon as it loads.
			interstitialAd.setAdListener(new AdsListener());

		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getIntent().getExtras();
		// Must follow setContentView, because it looks up views. It also sets views and
		// frameAnimation, which started uses later.
		decalration();
	}

	/**
	 * Builds a centred short toast from a custom layout instead of the default toast view.
	 */
	public void toastsettext(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.altdialog_toast,
				(ViewGroup) findViewById(R.id.toast_rl));
		TextView txt = layout.findViewById(R.id.toast_txt);
		txt.setText(msg);
		Toast tst = new Toast(getApplicationContext());
		tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tst.setDuration(Toast.LENGTH_SHORT);
		tst.setView(layout);
		tst.show();
	}

	/**
	 * Resolves audioUri and wires the close button and the animation views used by started() and
	 * the service.
	 */
	private void decalration() {

		SharedPreferences pt = context.getSharedPreferences("register", MODE_PRIVATE);
		// For example, with no "RADIO" key or a null value the default stream is used, and a
		// stored string is parsed as the URI.
		if (pt.contains("RADIO")) {
			if (pt.getString("RADIO", null) != null) {
				audioUri = Uri.parse(pt.getString("RADIO", null));
				Log.d("contentUri", "RADIO");
				Log.d("audio", pt.getString("RADIO", null));

				if (audioUri == null) {
					audioUri = Uri
							.parse("http://stream.example/live/audio/playlist.m3u8");
				}
			} else {
				Log.d("contentUri", "RADIOFREE");
				audioUri = Uri
						.parse("http://stream.example/live/audio/playlist.m3u8");
			}
		} else {
			audioUri = Uri
					.parse("http://stream.example/live/audio/playlist.m3u8");
		}
		 btn_close =  findViewById(R.id.mplay_clsbtn);
		views =  findViewById(R.id.mplay_img);
		views.setBackgroundResource(R.drawable.animation_list);
		// The cast holds because animation_list is set as the background just above, so it must
		// stay an animation drawable.
		frameAnimation = (AnimationDrawable) views.getBackground();
		views.setVisibility(View.GONE);
		// Same dialog as onBackPressed, except that OK does not hide the image or stop the
		// animation itself.
		btn_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final AlertDialog.Builder build_dialog = new AlertDialog.Builder(
						context);
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.altdialog_common,
						(ViewGroup) findViewById(R.id.common_hdr));
				final Button cancel_btn = layout
						.findViewById(R.id.common_btncancel);
				final Button ok_btn = layout.findViewById(R.id.common_btnok);
				final TextView text = layout.findViewById(R.id.common_tv);
				text.setText("Do you want to exit from Live Radio?");

				build_dialog.setView(layout);
				final AlertDialog alert_dialog = build_dialog.create();
				alert_dialog.setView(layout, 0, 0, 0, 0);

				cancel_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert_dialog.dismiss();
					}
				});
				ok_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert_dialog.dismiss();
						Constant.playing = true;
						stoped();

						stopService(new Intent(context,
								BackgroundSoundService.class));
						setResult(RESULT_OK);

						finish();

					}
				});

				alert_dialog.show();
			}
		});
	}

	/**
	 * Safe to call repeatedly: once mpa is null, only the service stop and flag reset run again.
	 */
	private void stoped() {
		if (mpa != null) {
			if (mpa.isPlaying()) {
				frameAnimation.stop();
				mpa.stop();
			}
			// After release() the player cannot be reused, so the static field is cleared and the
			// next resume creates a new one.
			mpa.reset();
			mpa.release();
			mpa = null;
		}

		// mpa is already null here, so the service's onDestroy finds nothing left to release.
		stopService(new Intent(this, BackgroundSoundService.class));
		Constant.playing = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stoped();
	}

	@Override
	protected void onPause() {
		super.onPause();
		stoped();

	}

	@Override
	protected void onResume() {
		super.onResume();
		started();
	}

	/**
	 * Every resume re-checks connectivity. With a connection it hands a new player to the service.
	 * Without one it only shows a toast.
	 */
	private void started() {


		Constant.cd = new ConnectionDetector(context);
		Constant.isInternetPresent = Constant.cd.isConnectingToInternet();
		if (Constant.isInternetPresent) {
		// Runs even on old API levels, so those devices start both the service player and the
		// VideoView below.
		new doInBackGrounds().execute();
			// On API 18 and older the stream also plays through the VideoView, with the spinner
			// shown until it is prepared.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				views.setVisibility(View.VISIBLE);
				frameAnimation.start();
				pb_stn.setVisibility(View.VISIBLE);
				final VideoView videoView =  findViewById(R.id.vid);
				SharedPreferences pt = context.getSharedPreferences("register",
						MODE_PRIVATE);
				if (pt.contains("RADIO")) {
					if (pt.getString("RADIO", null) != null) {
						audioUri = Uri.parse(pt.getString("RADIO", null));
						videoView.setVideoURI(audioUri);
					} else {
						videoView
								.setVideoURI(Uri
										.parse("http://stream.example/live/audio/playlist.m3u8"));
					}
				} else {
					videoView
							.setVideoURI(Uri
									.parse("http://stream.example/live/audio/playlist.m3u8"));
				}
				// This uses audioUri as set by decalration() or the preference above, so it
				// replaces the URI set in the branches.
				videoView.setVideoPath(audioUri.toString());
				videoView.start();
				videoView.requestFocus();
				// Hides the spinner and starts playback once the VideoView has buffered enough to
				// play.
				videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						pb_stn.setVisibility(View.INVISIBLE);
						videoView.start();
					}
				});

			}
		} else {
			toastsettext("NO INTERNET CONNECTION");
		}
	}

	/**
	 * The AsyncTask runs on the main thread before and after doInBackground, and only
	 * doInBackground runs on a worker thread.
	 */
	class doInBackGrounds extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			pb_stn.setVisibility(View.VISIBLE);
			// The player must exist before the service starts, because onStartCommand only loads a
			// stream into a non-null mpa.
			mpa = new MediaPlayer();
		}

		@Override
		protected String doInBackground(String... aurl) {
			Intent i = new Intent(AudioActivity.this, BackgroundSoundService.class);
			// startService only queues the start, so onPostExecute hides the spinner before the
			// stream is prepared.
			startService(i);
			return null;
		}

		protected void onPostExecute(String result) {
			pb_stn.setVisibility(View.GONE);
		}
	}

	/**
	 * Bridge listener to listen for ad requests callbacks and display interstitial ad when received.
	 */
	public class AdsListener extends AdListener {
		@Override
		public void onAdClosed() {
			super.onAdClosed();
			Log.e("video", "onAdClosed");
		}

		@Override
		public void onAdFailedToLoad(int i) {
			super.onAdFailedToLoad(i);
			Log.e("video", "onAdFailedToLoad");
		}

		@Override
		public void onAdLeftApplication() {
			super.onAdLeftApplication();
			Log.e("video", "onAdLeftApplication");
		}

		/**
		 * Shows the interstitial right after it loads, which may cover the screen soon after it
		 * opens.
		 */
		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			Log.e("video", "onAdLoaded new");

			// Check for ad availability before displaying. If not, abort
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
		}

		@Override
		public void onAdOpened() {
			super.onAdOpened();
			Log.e("video", "onAdOpened");
		}
	}


}
