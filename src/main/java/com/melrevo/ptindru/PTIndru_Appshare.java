/*
 * Builds a share screen that offers the app's promotional message through Facebook, Twitter,
 * WhatsApp, Google+ and Gmail. On creation it binds the buttons, advances a message index and
 * writes the app icon as a PNG to external storage so that send intents can attach that file. Each
 * click first copies the chosen message into getter, which the intent-based sharing methods use as
 * their text. Twitter instead goes through SocialAuth authorization with its own listener. The
 * custom toast helpers give feedback, such as when WhatsApp is missing.
 */
package com.melrevo.ptindru;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.melrevo.ptindru.classes.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class PTIndru_Appshare extends Activity implements View.OnClickListener {
	private String app_id="http://app.example/share";
	private String one="Have you with Puthiya Thalaimurai Indru\r\n"+app_id;
	private String two="News to read today Download Puthiya Thalaimurai Indru\r\n"+app_id;
	private String three="I love this app, please download to Read, Watch and Hear Puthiya Thalaimurai Indru\r\n"+app_id;
	private String four="News - Download Puthiya Thalaimurai Indru\r\n"+app_id;
	/**
	 * Candidate messages, indexed by vals; each ends with app_id after a CRLF so the link sits on
	 * its own line.
	 */
	private String[] share={one,two,three,four};
	/**
	 * Index into share; declaration advances it once per creation and wraps it to 0 when it
	 * reaches share.length, which is 4.
	 */
	public int vals=0;
	private Button btn_cncl;
	private Button btn_cls;
	private Button fbshare,twitershare,whatsappshare,gplusshare,gmailshare;
	private SocialAuthAdapter adapterr;
	/**
	 * Text sent as EXTRA_TEXT or as the Google+ post text; onClick overwrites it with share[vals]
	 * before any sharing method runs.
	 */
	private String getter="i like PT Indru App.";
	private File share_file;
	private Uri uriimage;
	private Bitmap share_image;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Buttons must be bound before declaration, which registers this activity as their click
		// listener.
		findViewById();
		declaration();
	}
	private void findViewById() {
		btn_cls=(Button)findViewById(R.id.btn_ashrcls);
		btn_cncl=(Button)findViewById(R.id.btn_ashrcancel);
		fbshare=(Button)findViewById(R.id.btn_ashrfacebook);
		twitershare=(Button)findViewById(R.id.btn_ashrtwit);
		whatsappshare=(Button)findViewById(R.id.btn_ashrwhatsup);
		gplusshare=(Button)findViewById(R.id.btn_ashrgplus);
		gmailshare=(Button)findViewById(R.id.btn_ashrgmail);
	}
	private void declaration() {
		// Starting from 0 on a new instance, this gives 1, so the second message in share is used;
		// had vals reached 4 it would wrap to 0.
		vals=vals+1;
		if(share.length==vals)
		{
			vals=0;
		}
		adapterr=new SocialAuthAdapter(new ResponseListener());
		btn_cncl.setOnClickListener(this);
		fbshare.setOnClickListener(this);
		twitershare.setOnClickListener(this);
		whatsappshare.setOnClickListener(this);
		gplusshare.setOnClickListener(this);
		gmailshare.setOnClickListener(this);
		btn_cls.setOnClickListener(this);
		// The decoded icon is kept both for writing share_file and for the MediaStore insert in
		// gplussharing.
		share_image = BitmapFactory.decodeResource(getResources(),
				R.drawable.big_icon);
		// Save the app icon to external storage so it can be attached to shares
		String extr = Environment.getExternalStorageDirectory().toString();
		File mFolder = new File(extr + "/PTIndru");
		if (!mFolder.exists()) {
			mFolder.delete();
			mFolder.mkdir();
		} else {
			mFolder.mkdir();
		}
		String s = "ptindru.png";
		// Each creation overwrites the same file name; if the write fails the exception is only
		// printed, and share_file still names a path that may hold no image.
		share_file = new File(mFolder.getAbsolutePath(), s );
		try {
			FileOutputStream fos = new FileOutputStream(share_file);
			// The quality value 90 is ignored for PNG, which is lossless.
			share_image.compress(Bitmap.CompressFormat.PNG, 90, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shows a short, vertically centred toast built from the altdialog_toast layout instead of the
	 * default toast view; toastsettext does the same.
	 */
	public void toastSetText(String newText) 
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.altdialog_toast, (ViewGroup) findViewById(R.id.toast_rl));
		TextView txt = (TextView) layout.findViewById(R.id.toast_txt);
		txt.setText(newText);
		Toast tst = new Toast(getApplicationContext());
		tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tst.setDuration(Toast.LENGTH_SHORT);
		tst.setView(layout);
		tst.show();
	}
	@Override
	public void onClick(View v) {
		// Close and cancel only finish; every branch stores share[vals] in getter first, so all
		// targets share the same message.
		if(v==btn_cls || v==btn_cncl)
		{
			getter=""+share[vals];
			finish();
		}else if(v==fbshare)
		{
			getter=""+share[vals];
			fbsharing();
		}else if(v==twitershare)
		{
			getter=""+share[vals];
			twitersharing();
		}else if(v==whatsappshare)
		{
			getter=""+share[vals];
			whatsappsharing();
		}else if(v==gplusshare)
		{
			getter=""+share[vals];
			gplussharing();
		}else if(v==gmailshare)
		{
			getter=""+share[vals];
			gmailsharing();
		}
	}
	/**
	 * A fresh adapter with ResponseListeners replaces the one made in declaration, then SocialAuth
	 * runs its Twitter authorization flow.
	 */
	private void twitersharing() {
		adapterr=new SocialAuthAdapter(new ResponseListeners());
		adapterr.addProvider(SocialAuthAdapter.Provider.TWITTER,R.drawable.twitter);
		adapterr.authorize(this, SocialAuthAdapter.Provider.TWITTER);
	}
	public void toastsettext(String newText) 
	{
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.altdialog_toast, (ViewGroup) findViewById(R.id.toast_rl));
		TextView txt = (TextView) layout.findViewById(R.id.toast_txt);
		txt.setText(newText);
		Toast tst = new Toast(getApplicationContext());
		tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tst.setDuration(Toast.LENGTH_SHORT);
		tst.setView(layout);
		tst.show();
	}
	private void fbsharing() {
		// Sent as text/plain with getter as the text and the icon file attached as EXTRA_STREAM.
		final Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TITLE,"PT Indru");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,"PT Indru");
		emailIntent.setType("text/plain");
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(share_file));
		emailIntent.putExtra(Intent.EXTRA_TEXT,getter);
		PackageManager packManager = getPackageManager();
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(emailIntent, 0);
		ResolveInfo resolveInfo = null;
		// Pick the last matching Facebook activity, if any
		for (ResolveInfo resolvedInfo : resolvedInfoList) {
			// A package ending in ".fb" or an activity name containing "facebook" counts as a
			// match.
			if (resolvedInfo.activityInfo.packageName.endsWith(".fb")
					|| resolvedInfo.activityInfo.name.toLowerCase().contains("facebook")){
				resolveInfo = resolvedInfo;
			}
		}
		// With no match, the intent stays implicit and the system resolves it as a normal send.
		if (resolveInfo != null) {
			emailIntent.setClassName(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);
		}
		// startActivity throws ActivityNotFoundException if no installed app accepts the intent.
		startActivity(emailIntent);
	}
	private void gplussharing() {
		// When the Google+ package is absent, nothing happens and no message is shown.
		if(isGooglePlusInstalled())  
		{  
			try 
			{  
				Uri imageUri = null;  
				try 
				{  
					Bitmap newbit = share_image;  
					// insertImage stores the bitmap in the MediaStore and returns a content URI
					// string; if it returns null, Uri.parse throws NullPointerException, which is
					// caught, so imageUri stays null.
					imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), newbit, null, null));  
				} catch (NullPointerException npe)
				{  
				}  
				// PlusShare.Builder builds the Google+ share intent with getter as the text and
				// the stored image as its stream.
				Intent shareIntent = new PlusShare.Builder(this).setType("image/*").setText(getter).addStream(imageUri).getIntent();  
				startActivity(shareIntent);  
			} catch (ActivityNotFoundException e) {  
			}  
		}  
	}
	private boolean isGooglePlusInstalled()  
	{
		boolean app_installed=false;  
		try  
		{  
			// getApplicationInfo throws NameNotFoundException for an absent package, which is the
			// only path that returns false.
			getPackageManager().getApplicationInfo("com.google.android.apps.plus",0 );  
			app_installed = true;  
		}  
		catch(PackageManager.NameNotFoundException e)  
		{  
			app_installed = false;  
		}  
		return app_installed;
	}
	/**
	 * Callbacks for the adapter created in declaration; onComplete only logs and reads
	 * Constant.newsimage into a local variable.
	 */
	private final class ResponseListener implements DialogListener{
		@Override
		public void onComplete(Bundle values) {
			Log.d("atat", "msg");
			final Bitmap newsimage=Constant.newsimage;
		}
		@Override
		public void onError(SocialAuthError error) {
		}
		@Override
		public void onCancel() {
		}
		@Override
		public void onBack() {
		}
	}
	/**
	 * Treats HTTP statuses 200, 201 and 204 as success and any other status as failure, and
	 * reports either one by toast.
	 */
	private final class UploadImageListener implements SocialAuthListener<Integer> 
	{
		@Override
		public void onExecute(String provider, Integer t) 
		{
			Integer status=t;
			if(status.intValue() == 200 || status.intValue() == 201 || status.intValue() == 204) 
				toastsettext("Status Updated");
			else
				toastsettext("Status is not Updated");
		}
		@Override
		public void onError(SocialAuthError e) 
		{
		}
	}
	/**
	 * Callbacks for the Twitter authorization; completion, error, cancel and back all have empty
	 * bodies.
	 */
	private final class ResponseListeners implements DialogListener
	{
		@Override
		public void onComplete(Bundle arg0) 
		{
		}
		@Override
		public void onError(SocialAuthError arg0) 
		{
		}
		@Override
		public void onCancel() 
		{
		}
		@Override
		public void onBack() 
		{
		}
	}
	private void whatsappsharing() {
		uriimage = Uri.parse(share_file.toString());
		PackageManager pm = getPackageManager();
		try 
		{
			Intent waIntent = new Intent(Intent.ACTION_SEND);
			waIntent.putExtra(Intent.EXTRA_TITLE,"PT Indru");
			waIntent.putExtra(Intent.EXTRA_SUBJECT,"PT Indru");
			// Typed image/png, so the attached icon file is the main payload and getter is the
			// accompanying text.
			waIntent.setType("image/png");
			waIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(share_file));
			waIntent.putExtra(Intent.EXTRA_TEXT,getter);
			// Throws NameNotFoundException when WhatsApp is not installed
			pm.getPackageInfo("com.whatsapp",PackageManager.GET_META_DATA);  
			// Limiting the intent to com.whatsapp means the chooser lists only WhatsApp
			// activities.
			waIntent.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(waIntent, "Share with"));
		} catch (PackageManager.NameNotFoundException e) {
			toastSetText("WhatsApp not Installed");
		}
	}
	private void gmailsharing() {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TITLE,"PT Indru");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT,"PT Indru");
		// Unlike fbsharing, this intent is typed image/png, so the set of matching activities can
		// differ.
		emailIntent.setType("image/png");
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(share_file));
		emailIntent.putExtra(Intent.EXTRA_TEXT,getter);
		PackageManager packManager = getPackageManager();
		List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(emailIntent, 0);
		ResolveInfo resolveInfo = null;
		// Pick the last matching Gmail activity, if any
		for(ResolveInfo resolvedInfo : resolvedInfoList)
		{
			if(resolvedInfo.activityInfo.packageName.endsWith(".gm") ||
			   resolvedInfo.activityInfo.name.toLowerCase().contains("gmail"))
			{
				resolveInfo = resolvedInfo;
			}
		}
		if(resolveInfo != null)
		{
			emailIntent.setClassName(resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name);
		}
		// Started for a result with request code 111, whereas the other targets use plain
		// startActivity.
		startActivityForResult(emailIntent, 111);
	}
}
