/*
 * Loads the stream into the player that AudioActivity stored in its static mpa field, and starts
 * playback and the animation once the player is prepared. It keeps no player of its own and
 * depends on the activity to create the player before each start. Destroying the service releases
 * that player if the activity has not already done so.
 */
package com.melrevo.ptindru.audioplayer;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import java.io.IOException;

public class BackgroundSoundService extends Service {
	private String streams = "http://stream.example/live/audio/playlist.m3u8";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	public IBinder onUnBind(Intent arg0) {
		return null;
	}

	public void onStop() {

	}

	public void onPause() {

	}

	@Override
	public void onDestroy() {

		if (AudioActivity.mpa != null) {

			AudioActivity.mpa.pause();
			AudioActivity.mpa.stop();
			AudioActivity.mpa.reset();
			AudioActivity.mpa.release();
			AudioActivity.mpa = null;
			if (AudioActivity.views != null
					&& AudioActivity.frameAnimation != null) {
				AudioActivity.views.setVisibility(View.GONE);
				AudioActivity.frameAnimation.stop();
			}
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start from AudioActivity comes after it has set mpa to a new, unused player, so
		// setDataSource is valid here.
		if (AudioActivity.mpa != null) {
			Log.e("onStartCommand", "onStartCommand - one");


			try {
				AudioActivity.mpa.setDataSource(BackgroundSoundService.this,
						AudioActivity.audioUri);
				// prepare() blocks until the stream is ready. Any exception is only logged, and
				// the listener below is still registered.
				AudioActivity.mpa.prepare();

			} catch (IllegalArgumentException e1) {
				e1.printStackTrace();
			} catch (SecurityException e1) {
				e1.printStackTrace();
			} catch (IllegalStateException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			AudioActivity.mpa
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						public void onPrepared(MediaPlayer arg0) {
							AudioActivity.mpa.start();
							if (AudioActivity.views != null
									&& AudioActivity.frameAnimation != null) {
								AudioActivity.views.setVisibility(View.VISIBLE);
								AudioActivity.frameAnimation.start();
							}

						}
					});
		} else {

			Log.e("onStartCommand pause", "onStartCommand pause - two");
			if (AudioActivity.mpa != null && AudioActivity.mpa.isPlaying()) {

				AudioActivity.mpa.pause();
				AudioActivity.mpa.stop();
				AudioActivity.mpa.reset();
				AudioActivity.mpa.release();
				AudioActivity.mpa = null;
				if (AudioActivity.views != null
						&& AudioActivity.frameAnimation != null) {
					AudioActivity.views.setVisibility(View.GONE);
					AudioActivity.frameAnimation.stop();
				}
			}
		}

		// START_STICKY asks the system to restart the service if it is killed, and that restart
		// runs this method again.
		return START_STICKY;
	}

	@Override
	public void onLowMemory() {

	}

}
