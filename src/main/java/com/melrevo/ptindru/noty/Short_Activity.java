/*
 * Builds a sharing screen for a titled message and sends it to one of five targets. onCreate
 * merges the "Title" and "Content" extras into plain text. The no-argument findViewById then
 * builds a preview bitmap, keeps it in Constant.message_bitmap, writes a combined PNG to
 * PTIndru/ptindrushortfb.png on external storage and wires the five rows to onClick. The share
 * methods read share_file, message, title or Constant.message_bitmap, so they depend on that
 * setup. The Twitter path is asynchronous: authorization leads to ResponseListeners.onComplete,
 * which uploads the image, and UploadImageListener reports the result through toastsettext.
 */
package com.melrevo.ptindru.noty;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.melrevo.ptindru.Converter;
import com.melrevo.ptindru.R;
import com.melrevo.ptindru.classes.Constant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.List;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class Short_Activity extends Activity implements OnClickListener {
	RelativeLayout rl_fb, rl_gplus, rl_twit, rl_wu,rl_gmail;
	Button btn_back;
	TextView tv_mn, tv_sht;
	ImageView iv_mn, iv_sht;
	/**
	 * title falls back to the app name and msg to an empty string; message is the plain-text merge
	 * of both and is the text shared everywhere.
	 */
	String title, msg, message;
	private Bitmap share_image;
	private Uri uriimage;
	/**
	 * Replaced on each Twitter share; ResponseListeners uploads through the latest one.
	 */
	private SocialAuthAdapter adapterr;
	/**
	 * share_file is the PNG written in findViewById and attached by the Facebook, Gmail and
	 * WhatsApp paths.
	 */
	File share_file,share_fb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_short);

		Bundle bun = getIntent().getExtras();
		title = bun.getString("Title");
		msg = bun.getString("Content");
		if(title==null){
			title = getApplicationContext().getString(R.string.app_name);
		}
		if(msg==null){
			msg="";
		}
		/*--> converting html content and title to single string */

		CharSequence sequence = Html.fromHtml("<b>"+title+"</b>"+"<br>"+"<br>"+msg);
		// Html.fromHtml turns the markup into styled text and String.valueOf drops the styling:
		// title "Hi" and msg "a&amp;b" give "Hi\n\na&b", with each <br> becoming a line break.
		message=String.valueOf(sequence);
	
		// Calls the private no-argument overload below, not Activity.findViewById(int).
		findViewById();
	}

	/**
	 * Looks up the views, then makes the bitmaps and the share file that the share methods need,
	 * and only then attaches the click listener to the rows.
	 */
	private void findViewById() {
		/*--> find view by Id*/
		tv_mn = (TextView) findViewById(R.id.st_tvdt);
		tv_sht = (TextView) findViewById(R.id.st_tvst);
		iv_mn = (ImageView) findViewById(R.id.st_ivmn);
		iv_sht = (ImageView) findViewById(R.id.st_ivct);
		btn_back = (Button) findViewById(R.id.st_btnback);
		rl_gplus = (RelativeLayout) findViewById(R.id.st_gplus);
		rl_wu = (RelativeLayout) findViewById(R.id.st_whatsup);
		rl_twit = (RelativeLayout) findViewById(R.id.st_twit);
		rl_fb = (RelativeLayout) findViewById(R.id.st_fb);
		rl_gmail = (RelativeLayout) findViewById(R.id.st_email);

		/* ---> Converting text to bitmap <---- */
		Converter convert = new Converter();
		// The bordered result is the on-screen preview and is kept in Constant.message_bitmap,
		// which the Google+ and Twitter paths read later.
		Bitmap bmp = convert.textAsBitmap(message, 30, 5, Color.RED,
				Typeface.MONOSPACE);
		Bitmap images = convert.addBorder(bmp, 2, Color.BLACK);
		iv_mn.setImageBitmap(images);
		Constant.message_bitmap = images;

		/* --> share file stored in SD card */
		String extr = Environment.getExternalStorageDirectory().toString();
		File mFolder = new File(extr + "/PTIndru");
		if (!mFolder.exists()) {
			mFolder.delete();
			mFolder.mkdir();
		} else {
			mFolder.mkdir();
		}
		String s1 = "ptindrushortfb.png";
		// Always the same file name, so each visit overwrites the PNG from the previous message.
		share_file = new File(mFolder.getAbsolutePath(), s1);

		/* --> drawing the message text onto bitmaps <--- */
		Paint textPaint = new Paint() {
			{
				setColor(Color.BLACK);
				setTextAlign(Align.LEFT);
				setTextSize(12);
				setAntiAlias(true);
			}
		};

		Rect bounds = new Rect();
		textPaint.getTextBounds(msg, 0, msg.length(), bounds);

		Bitmap bmps = Bitmap.createBitmap(300, 300, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmps);
		canvas.drawText(msg, 75, 120, textPaint);

		Bitmap b = Bitmap.createBitmap(200, 200, Config.RGB_565);
		Canvas cv = new Canvas(b);
		Paint paint = new Paint();
		paint.setStyle(Style.STROKE);
		paint.setStrokeWidth(1.0f);
		paint.setColor(Color.BLACK);
		paint.setTextSize(30);
		cv.drawText(msg, 75, 75, paint);
		paint.setStyle(Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextSize(15);
		cv.drawText(msg, 75, 110, paint);

		/* --> combining the bitmaps and saving them as PNG for sharing */
		Bitmap c = Constant.message_bitmap;
		Bitmap s = bmp;
		int width = 0, height = 0;
		// The combined width is the sum of both widths and the height is the bordered bitmap's,
		// e.g. widths 210 and 200 give a 410-wide image.
		if (c.getWidth() > s.getWidth()) {
			width = c.getWidth() + s.getWidth();
			height = c.getHeight();
		} else {
			width = c.getWidth() + s.getWidth();
			height = c.getHeight();
		}
		Bitmap cs = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Canvas comboImage = new Canvas(cs);

		// The bordered bitmap sits at the left edge and the unbordered one starts right after it,
		// at x = c.getWidth().
		comboImage.drawBitmap(c, 0f, 0f, null);
		comboImage.drawBitmap(s, c.getWidth(), 0f, null);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(share_file);
			// PNG is lossless, so the quality value 85 has no effect; cs is recycled after
			// writing, and a failed write only prints the stack trace, so share_file may be absent
			// or incomplete.
			cs.compress(CompressFormat.PNG, 85, fos);
			cs.recycle();
			fos.close();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		rl_fb.setOnClickListener(this);
		rl_gmail.setOnClickListener(this);
		rl_gplus.setOnClickListener(this);
		rl_twit.setOnClickListener(this);
		rl_wu.setOnClickListener(this);

		/* ---> set text */ 
		if (Constant.message_bitmap != null && title != null)  
			tv_sht.setText(title);
		if (message != null)  
			tv_sht.setText(message); 

	}

	@Override
	public void onClick(View v) {
		// Compares view identity with the five rows set in findViewById; clicks on any other view
		// do nothing.
		if (v == rl_fb) {
			fbsharing();
		} else if (v == rl_gmail) {
			gmailsharing();
		}else if (v == rl_gplus) {
			gplussharing();
		} else if (v == rl_twit) {
			twitersharing();
		} else if (v == rl_wu) {
			whatsappsharing();
		}
	}

	@SuppressWarnings("deprecation")
	private void twitersharing() {
		// Authorization runs first; the image upload only starts from ResponseListeners.onComplete
		// once it succeeds.
		adapterr = new SocialAuthAdapter(new ResponseListeners());
		adapterr.addProvider(Provider.TWITTER, R.drawable.twitter);
		adapterr.authorize(Short_Activity.this, Provider.TWITTER);

	}

	public void toastsettext(String string) {
		/* --> Creating our own toast */
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.altdialog_toast,
				(ViewGroup) findViewById(R.id.toast_rl));
		TextView txt = (TextView) layout.findViewById(R.id.toast_txt);
		txt.setText(string);
		Toast tst = new Toast(getApplicationContext());
		tst.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		tst.setDuration(Toast.LENGTH_SHORT);
		tst.setView(layout);
		tst.show();
	}

	private void fbsharing() {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TITLE,"PT Indru");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"PT Indru");		
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(share_file));
		emailIntent.putExtra(Intent.EXTRA_TEXT,message);

		// Picks the last resolved activity whose package ends in ".fb" or whose class name
		// contains "facebook"; with no match the intent stays implicit and the system picks the
		// target.
		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		for(final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".fb")
					|| info.activityInfo.name.toLowerCase().contains("facebook"))
				best = info;
		if (best != null){
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		}                                                                                                       
		startActivity(emailIntent);       
	}


	private void gplussharing() {
		// Runs only when the com.google.android.apps.plus package is present; otherwise the click
		// does nothing.
		if (isGooglePlusInstalled()) {
			try {
				Uri imageUri = null;
				try {
					Bitmap newbit = Constant.message_bitmap;
					// insertImage adds the preview bitmap to the media store; if it returns null,
					// Uri.parse throws NullPointerException, which is caught, and the share goes
					// ahead with a null stream.
					imageUri = Uri.parse(MediaStore.Images.Media.insertImage(
							getContentResolver(), newbit, null, null));
				} catch (NullPointerException e) {
				}
				Intent shareIntent = new PlusShare.Builder(this)
						.setType("image/*").setText(message)
						.addStream(imageUri).getIntent();
				startActivity(shareIntent);
			} catch (ActivityNotFoundException e) {
			}
		}

	}

	private boolean isGooglePlusInstalled() {
		try {
			// getApplicationInfo throws NameNotFoundException when the package is absent, which is
			// turned into false.
			getPackageManager().getApplicationInfo("com.google.android.apps.plus", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private void whatsappsharing() {
		uriimage = Uri.parse(share_file.toString());
		PackageManager pm = getPackageManager();
		try {
			Intent waIntent = new Intent(android.content.Intent.ACTION_SEND);  
			waIntent.putExtra(Intent.EXTRA_TITLE,"PT Indru");
			waIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			waIntent.setType("image/png");
			waIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(share_file));                                                                                                                                          
			waIntent.putExtra(android.content.Intent.EXTRA_TEXT,message);
			// throws NameNotFoundException when WhatsApp is not installed
			pm.getPackageInfo("com.whatsapp",
					PackageManager.GET_META_DATA);
			// Limits the chooser to the com.whatsapp package, which the getPackageInfo check above
			// has just confirmed is installed.
			waIntent.setPackage("com.whatsapp");
			startActivity(Intent.createChooser(waIntent, "Share with"));
		} catch (NameNotFoundException e) {
			toastsettext("WhatsApp not Installed");
		}
	}

	private void gmailsharing() {
		final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TITLE,"PT Indru");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
		emailIntent.setType("image/png");
		emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,Uri.fromFile(share_file));  
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,message);
		List<ResolveInfo> matches = getPackageManager().queryIntentActivities(emailIntent, 0);
		ResolveInfo best = null;
		for(final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm")
					|| info.activityInfo.name.toLowerCase().contains("gmail"))
				best = info;
		if (best != null){
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		}                                                                                                       
		// Started for a result, with request code 111.
		startActivityForResult(emailIntent, 111);

	}

	@SuppressWarnings("deprecation")
	private final class ResponseListeners implements DialogListener {
		@Override
		public void onComplete(Bundle values) {
			try {
				// The upload text is "PTIndru", a CRLF line break and then the merged message; the
				// image is Constant.message_bitmap uploaded as PTIndru.png at quality 100.
				String etext = "PTIndru\r\n"+message; 
				adapterr.uploadImageAsync(etext,
						"PTIndru.png", Constant.message_bitmap, 100, new UploadImageListener());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Errors, cancellation and back during authorization are ignored, so no upload happens and
		 * the user sees nothing.
		 */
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

	private final class UploadImageListener implements
	SocialAuthListener<Integer> {

		@Override
		public void onExecute(String provider, Integer status) {
			Integer t = status;
			// 200, 201 and 204 count as success; any other code, e.g. 403, shows "Status is not
			// Updated", and errors reported through onError show nothing.
			if (t == 200 || t == 201 || t == 204) {
				toastsettext("Status Updated");
			} else {
				toastsettext("Status is not Updated");
			}
		}

		@Override
		public void onError(SocialAuthError error) {

		}
	}
}
