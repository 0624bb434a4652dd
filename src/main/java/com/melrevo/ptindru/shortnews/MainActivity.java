/*
 * Runs the news screen: it loads a category list and a news feed from the server over HTTP, and
 * shows the news as cards in a MaterialListView under a row of tabs. Tab 0 is the fixed "All" tab,
 * and tab k+1 belongs to entry k of Constantt.category_list, so every index lookup shifts by one.
 * Picking a tab clears the shared Constantt.news_list and refetches that category through getnews.
 * A side menu opens when the content layout is slid right through its left margin, and the menu
 * lists categories whose checkboxes, saved in the "category" preferences, show or hide the
 * matching tabs. Most state lives in static Constantt fields shared with other screens.
 */
package com.melrevo.ptindru.shortnews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavan.materialList.cards.BigImageButtonsCard;
import com.peldavan.materialList.cards.OnButtonPressListener;
import com.peldavan.materialList.cards.SimpleCard;
import com.peldavan.materialList.model.Card;
import com.peldavan.materialList.view.MaterialListView;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.melrevo.ptindru.R;
import com.melrevo.ptindru.classes.ConnectionDetector;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the news feed; its asynchronous HTTP callbacks come back on the main thread and
 * change the tab host and card list directly.
 */
@SuppressWarnings("deprecation")
public class MainActivity extends Activity
{

	/**
	 * Card list that getnews empties and refills on each load.
	 */
	private MaterialListView mListView;
	private TabHost tabHost, mTabHost;
	private ListView tablist;
	private ProgressDialog prg_bar;
	private Context mContext;
	/**
	 * Fraction of the window width the content slides by when the menu opens; on a 1080 px wide
	 * window, 1080 * 0.7 = 756 px.
	 */
	private float MENU_WIDTH = 0.7f;
	private GestureDetector gestureScannerHeaderView, gestureScannerBackButton;
	private MainControllerGestureEventListener gestureEventListenerHeaderView,
			gestureEventListenerMenuButton;
	private RelativeLayout content, header;
	private Context context;
	private TextView title_image, headerTitle;
	private AdView adView;
	/**
	 * Looked up by startIntent for the header title; nothing in this class puts entries into it.
	 */
	Map<String, String> mapActivityTitles;
	private String titlenews, devices_ui;
	private String newsid = null;
	private Button settings;
	private BaseAdapter leftAdapt;
	private int width, height;
	private Boolean twit_boo = false;
	private SocialAuthAdapter adapterr;
	Button oneButton, twoButton, exitButton;

	// image urls

	String[] imageurls =
	{
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440395668/nk8dcgbcbeeo27tdko0c.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440393095/b71nydd2orzqmuekeu3b.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392252/nis-temp-images/sin24jaxld9x2lemns58.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392159/ahthzon2vha5jn5fmf5b.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440391722/nis-temp-images/fqa9rh7nd0dv8gx9imku.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440080335/nis-temp-images/pitnh1mjf8tsofsugzfj.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440249609/nis-temp-images/gbta2ijzhtnosin0awiv.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440379490/nis-temp-images/a7xcb1vdq7r24qrngm5a.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440381480/nis-temp-images/l4igxh3bf9am3cqbrbhj.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386226/nis-temp-images/y6e2hgsouq2iustjupl3.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386143/nis-temp-images/ivd4kdwxf6wrc6b1imnr.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440395668/nk8dcgbcbeeo27tdko0c.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440393095/b71nydd2orzqmuekeu3b.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392252/nis-temp-images/sin24jaxld9x2lemns58.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392159/ahthzon2vha5jn5fmf5b.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440391722/nis-temp-images/fqa9rh7nd0dv8gx9imku.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440080335/nis-temp-images/pitnh1mjf8tsofsugzfj.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440249609/nis-temp-images/gbta2ijzhtnosin0awiv.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440379490/nis-temp-images/a7xcb1vdq7r24qrngm5a.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440381480/nis-temp-images/l4igxh3bf9am3cqbrbhj.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386226/nis-temp-images/y6e2hgsouq2iustjupl3.jpg",
				"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386143/nis-temp-images/ivd4kdwxf6wrc6b1imnr.jpg" };

	/**
	 * Builds the screen in a fixed order: views and screen size first, then the asynchronous
	 * category and news requests, then tabs, gestures, the ad and the push registration id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.active_it);
		// Must be set before getmatrix, which casts mContext to Activity to reach the window
		// manager.
		mContext = this;
		// Fills width and height, which the tab sizing in initialiseTabHost and categorylist
		// reads; calling this later would leave width at 0 and pick the small tab size.
		getmatrix();
		context = this;
		findViewbyid();

		/* Progress bar. */

		prg_bar = new ProgressDialog(this);
		prg_bar.setMessage("please wait...");
		prg_bar.setIndeterminate(false);
		prg_bar.setCancelable(false);
		prg_bar.setMax(100);
		prg_bar.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		/* Interner connection check. */

		Constantt.cd = new ConnectionDetector(this);
		Constantt.isInternetPresent = Constantt.cd.isConnectingToInternet();
		if (Constantt.isInternetPresent)
		{
			// After the clear the list is always empty, so getnews(0, 0) always runs and loads
			// category 0, which the "All" tab uses.
			Constantt.news_list.clear();
			if (Constantt.news_list.size() == 0)
			{
				getnews(0, 0);
			}
			else
			{
				Constantt.news_list.clear();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

		// The category callbacks arrive after onCreate returns, by which time initialiseTabHost
		// has set mTabHost, which onFinish builds the category tabs on.
		if (Constantt.isInternetPresent)
		{
			categorylist();
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

		/* Tab host method. */

		initialiseTabHost();
		setup();
		settings.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});

		// Constantt.newsid may come from another screen; newsretive matches it against the feed
		// and scrolls to that story.
		newsid = Constantt.newsid;
		newsretive(newsid);

		/* Ad view. */

		adView = (AdView) findViewById(R.id.adView);
		// The emulator is registered as a test device so ads load in test mode there.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("").build();
		// Checked again with the application context; the ad loads only while a connection is
		// reported.
		Constantt.cd = new ConnectionDetector(getApplicationContext());
		Constantt.isInternetPresent = Constantt.cd.isConnectingToInternet();
		if (Constantt.isInternetPresent)
		{
			adView.setVisibility(View.VISIBLE);
			adView.loadAd(adRequest);
		}
		else
		{
			Toast.makeText(getApplicationContext(), "No Internet Connection",
					Toast.LENGTH_SHORT).show();
		}

		// Holds the registration id from GCMRegistrar; it is stored in this field only.
		devices_ui = GCMRegistrar.getRegistrationId(this);

	}

	private void notification()
	{
	}

	/* Initializing the widgets. */

	private void findViewbyid()
	{
		// Looks up the card list, the side menu list and the settings button from the active_it
		// layout; onCreate must call this before it uses any of them.
		mListView = (MaterialListView) findViewById(R.id.material_listview);
		tablist = (ListView) findViewById(R.id.tab_list);
		settings = (Button) findViewById(R.id.settings);
	}

	/* Display screen width and height. */

	@SuppressWarnings("deprecation")
	private void getmatrix()
	{
		// Reads the display size in pixels into width and height; width of 1080 or more selects
		// the large tab size elsewhere.
		DisplayMetrics displaymetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		width = displaymetrics.widthPixels;

	}

	/* Setup the tab layout and actions. */

	private void setup()
	{
		// header and content must be found before the gesture binding, because the touch listeners
		// and the margin code use them.
		header = (RelativeLayout) findViewById(R.id.header);
		content = (RelativeLayout) findViewById(R.id.tabLayout);
		headerTitle = (TextView) findViewById(R.id.headerTitle);
		mapActivityTitles = new HashMap<String, String>();

		// The gesture listeners must exist before the bind methods attach them to views.
		createGestureEventListener();
		bindHeaderView();
		bindBackButton();
		bindContentViewOverlayOnTouchWhenMenuOpened();
	}

	private void sendrequest()
	{

	}

	/* Swipe actions for right and left. */

	private void createGestureEventListener()
	{

		// Header swipes: a right swipe opens the menu only when it is closed, and a left swipe
		// closes it only when it is open, so repeated swipes do not restart the animation.
		gestureEventListenerHeaderView = new MainControllerGestureEventListener()
		{
			@Override
			public void onSwipeRight()
			{
				if (!isMenuOpened())
				{
					openMenu();
				}
			}

			@Override
			public void onSwipeLeft()
			{
				if (isMenuOpened())
				{
					closeMenu();
				}
			}

			@Override
			public void onSwipeBottom()
			{
			}

			@Override
			public void onSwipeTop()
			{
			}

			@Override
			public void tapUp()
			{
			}

			@Override
			public void onScroll(float e1X, float e1Y, float e2X, float e2Y,
					float movedInX, float movedInY)
			{
			}
		};
		// Each gesture detector gets its own HeaderGestureListener wrapper around the matching
		// callback set.
		gestureScannerHeaderView = new GestureDetector(getApplicationContext(),
				new HeaderGestureListener(gestureEventListenerHeaderView));

		// Menu button callbacks: the same swipes as the header, plus a tap that toggles the menu.
		gestureEventListenerMenuButton = new MainControllerGestureEventListener()
		{
			@Override
			public void onSwipeRight()
			{
				if (!isMenuOpened())
				{
					openMenu();
				}
			}

			@Override
			public void onSwipeLeft()
			{
				if (isMenuOpened())
				{
					closeMenu();
				}
			}

			@Override
			public void onSwipeBottom()
			{
			}

			@Override
			public void onSwipeTop()
			{
			}

			// A tap flips the state that isMenuOpened reads from the content margin.
			@Override
			public void tapUp()
			{
				if (isMenuOpened())
				{
					closeMenu();
				}
				else
				{
					openMenu();
				}
			}

			@Override
			public void onScroll(float e1X, float e1Y, float e2X, float e2Y,
					float movedInX, float movedInY)
			{
			}
		};
		// The detector that the menu button's touch listener feeds.
		gestureScannerBackButton = new GestureDetector(getApplicationContext(),
				new HeaderGestureListener(gestureEventListenerMenuButton));
	}

	private void bindHeaderView()
	{
		// Sends every touch on the header to its gesture detector, and the detector's return value
		// tells the view whether the event was consumed.
		this.header.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureScannerHeaderView.onTouchEvent(event);
			}
		});
	}

	/* Enable/Disable left margin for animation content. */

	private void manuallySetActivityLeftMargin(int leftMargin)
	{
		// Slides the content without resizing it: the left margin is m and the right margin is -m,
		// so the width stays the same and the view moves m pixels right.
		RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) content
				.getLayoutParams();
		// For m = 756 the margins are (756, 0, -756, 0); m = 0 puts the content back in place.
		contentViewParams.setMargins(leftMargin, 0, leftMargin * -1, 0);
		content.setLayoutParams(contentViewParams);
	}

	/* Menu checking for opened or not. */

	public boolean isMenuOpened()
	{
		// The left margin is the only record of menu state: any non-zero margin counts as open, so
		// openMenu and closeMenu must keep it in step.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content
				.getLayoutParams();
		if (params.leftMargin != 0)
		{
			return true;
		}
		else
			return false;
	}

	/* Menu button gestures. */

	private void bindBackButton()
	{
		// The menu button sits inside the header, so it is looked up in the header's subtree.
		ImageView menuButton = (ImageView) header
				.findViewById(R.id.menuButton);
		menuButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			/* onTouch event of gesture. */
			public boolean onTouch(View v, MotionEvent event)
			{
				return gestureScannerBackButton.onTouchEvent(event);
			}
		});
	}

	private void bindContentViewOverlayOnTouchWhenMenuOpened()
	{
	}

	/**
	 * Plays the slide-right animation first and sets the real margin only when it ends, so
	 * isMenuOpened keeps returning false until the animation has finished.
	 */
	public void openMenu()
	{
		Animation animm = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.view_to_right);
		animm.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				MainActivity.this.content.clearAnimation();
				// clearAnimation comes before the margin change so the view is not drawn at both
				// the animated offset and the new margin; the margin is getWindowWidth() *
				// MENU_WIDTH cast to int.
				MainActivity.this.manuallySetActivityLeftMargin((int) (MainActivity.this
						.getWindowWidth() * MainActivity.this.MENU_WIDTH));
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationStart(Animation animation)
			{
			}
		});

		this.content.startAnimation(animm);
	}

	/**
	 * Reads the current display width in pixels on each call, so the menu offset follows the
	 * current window rather than the width stored in onCreate.
	 */
	public int getWindowWidth()
	{
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Unlike openMenu, this resets the margin to 0 before the animation, so isMenuOpened reports
	 * closed at once while the slide-left animation plays.
	 */
	public void closeMenu()
	{
		Animation anim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.view_to_left);

		manuallySetActivityLeftMargin(0);
		anim.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationEnd(Animation animation)
			{
				MainActivity.this.content.clearAnimation();
			}

			public void onAnimationRepeat(Animation animation)
			{
			}

			public void onAnimationStart(Animation animation)
			{
			}
		});

		this.content.startAnimation(anim);
	}

	@SuppressWarnings("unused")
	private void startIntent(String name)
	{
		// Fades out the tab content and the header title together, then sets the title to the
		// mapped name for the given key.
		View current = tabHost.findViewById(android.R.id.tabcontent);
		if (current != null)
		{
			Animation animation = AnimationUtils.loadAnimation(getBaseContext(),
					android.R.anim.fade_out);
			current.startAnimation(animation);
			headerTitle.startAnimation(animation);
		}
		headerTitle.setText(mapActivityTitles.get(name));
	}

	/**
	 * Closes the menu and then updates the title through startIntent.
	 */
	private void closeMenuAndStartIntent(String name)
	{
		closeMenu();
		startIntent(name);
	}

	/**
	 * Fetches the category list with a bearer token taken from one of two preference files, then
	 * builds the side menu adapter and one tab per category when the request finishes.
	 */
	private void categorylist()
	{
		String access_token = "";

		// Constantt.boo_login selects the "datefun" preferences; otherwise the token comes from
		// "loginfun".
		if (Constantt.boo_login)
		{
			Constantt.datee = getSharedPreferences("datefun",
					Context.MODE_PRIVATE);
			if (Constantt.datee != null
					&& Constantt.datee.contains("access_token"))
			{
				access_token = "Bearer "
						+ Constantt.datee.getString("access_token", "");
			}
		}
		else
		{
			Constantt.logine = getSharedPreferences("loginfun",
					Context.MODE_PRIVATE);
			if (Constantt.logine != null
					&& Constantt.logine.contains("access_token"))
			{
				access_token = "Bearer "
						+ Constantt.logine.getString("access_token", "");
			}
		}

		// If no token was found, the Authorization header is sent with an empty value.
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Accept", "application/json");
		client.addHeader("Authorization", access_token);
		client.get(getString(R.string.serverpath) + "~publisher/MobileApps/Newsinshort/catagory.php",
				new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(String content)
					{
						super.onSuccess(content);
						try
						{
							if (content != null)
							{
								// Expects an object with a "PTShort" array; a missing key or
								// malformed body throws JSONException, which is printed and leaves
								// category_list as it was.
								JSONObject object = new JSONObject(content);
								JSONArray valuejson = object
										.getJSONArray("PTShort");
								jsonList(valuejson);
							}
							else
							{
								Toast.makeText(getApplicationContext(),
										"Network Problem", Toast.LENGTH_SHORT)
										.show();
							}
						}
						catch (JSONException e)
						{
							e.printStackTrace();
						}
					}

					// Rebuilds category_list from scratch; each entry maps "Category", "Image" and
					// "Category_ID" to the keys cat_name, image and id, which the adapter and tab
					// listener read.
					private void jsonList(JSONArray valuejson)
							throws JSONException
					{
						Constantt.category_list.clear();
						for (int i = 0; i < valuejson.length(); i++)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject val = valuejson.getJSONObject(i);
							String categoryname = val.getString("Category");
							String image_url = val.getString("Image");
							String id = val.getString("Category_ID");
							Log.d("name", categoryname.toString());
							Log.d("image", image_url);
							map.put("cat_name", categoryname);
							map.put("image", image_url);
							// read back by the tab change listener
							map.put("id", id);
							// These statics are overwritten on every pass, so after the loop they
							// hold the last category's name and image.
							Constantt.category_name = categoryname.toString();
							Constantt.category_image = image_url.toString();
							Log.d("name2", Constantt.category_name);
							Log.d("image2", Constantt.category_image);
							Constantt.category_list.add(map);
						}

					}

					// onFinish runs after both success and failure, so the adapter and tabs are
					// rebuilt from whatever category_list holds at that moment.
					public void onFinish()
					{

						super.onFinish();

						// The side menu adapter reads the shared category_list directly, so later
						// changes to that list show up in the menu.
						tablist.setAdapter(new Tablistadapter(MainActivity.this,
								R.layout.list_items, Constantt.category_list));

						mTabHost.setup();
						// Runs from 0 to size inclusive. For each category index below size it
						// styles the existing tab child at that index, then appends the tab for
						// that category, which becomes child index + 1. The last pass styles the
						// tab added for the last category. With 3 categories, passes 0 to 2 style
						// children 0 to 2 and add children 1 to 3, and pass 3 styles child 3.
						for (int taber = 0; taber <= Constantt.category_list
								.size(); taber++)
						{

							if (taber == Constantt.category_list.size())
							{

								Constantt.category_list.size();

								TextView tabTitle = (TextView) mTabHost
										.getTabWidget().getChildAt(taber)
										.findViewById(android.R.id.title);
								tabTitle.setTextSize(16.0f);
								Configuration configuration = getResources()
										.getConfiguration();
								final int screenLayoutSize = configuration.screenLayout
										& Configuration.SCREENLAYOUT_SIZE_MASK;
								final int dpi = configuration.screenWidthDp;
								// Same sizing rule as initialiseTabHost: windows 1080 px or wider
								// get 300 x 120 tabs, others get 200 x 80.
								if (width >= 1080)
								{
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().width = 300;
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().height = 120;
								}
								else
								{
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().width = 200;
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().height = 80;
								}
							}

							else if (taber != Constantt.category_list.size())
							{

								// Child taber already exists here because the "All" tab sits at
								// index 0 ahead of the category tabs.
								TextView tabTitle = (TextView) mTabHost
										.getTabWidget().getChildAt(taber)
										.findViewById(android.R.id.title);
								tabTitle.setTextSize(16.0f);

								// The tab spec tag and its label are both the category name.
								AddTab(
										MainActivity.this,
										MainActivity.this.mTabHost,
										MainActivity.this.mTabHost
												.newTabSpec(
														Constantt.category_list
																.get(taber)
																.get("cat_name"))
												.setIndicator(
														Constantt.category_list
																.get(taber)
																.get("cat_name")));

								Configuration configuration = getResources()
										.getConfiguration();
								final int screenLayoutSize = configuration.screenLayout
										& Configuration.SCREENLAYOUT_SIZE_MASK;
								final int dpi = configuration.screenWidthDp;
								if (width >= 1080)
								{
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().width = 300;
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().height = 120;
								}
								else
								{
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().width = 200;
									mTabHost.getTabWidget().getChildAt(taber)
											.getLayoutParams().height = 80;
								}
							}
						}
					}

					public void onFailure(Throwable e, String content)
					{
						super.onFailure(e, content);
					}
				});
	}

	/**
	 * Fetches page 1 of category 0 and looks for the entry whose news_id equals newsid2; only on a
	 * match does it switch to "All", reload and scroll to that story. A null newsid2 matches
	 * nothing.
	 */
	private void newsretive(final String newsid2)
	{
		// Clears the shared news list before the request so stale entries are not shown while this
		// search runs.
		Constantt.news_list.clear();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Accept", "application/json");
		client.get(getString(R.string.serverpath) + "~publisher/MobileApps/Newsinshort/newscontent.php?category="
				+ 0 + "&page=" + 1, new AsyncHttpResponseHandler()
		{
			public void onSuccess(String content)
			{
				super.onSuccess(content);
				try
				{
					if (content != null)
					{
						JSONObject object = new JSONObject(content);
						JSONArray valuejson = object
								.getJSONArray("Newsinshort");
						jsonList(valuejson);
					}
					else
					{
						Toast.makeText(getApplicationContext(),
								"Network Problem", Toast.LENGTH_SHORT).show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@SuppressWarnings("static-access")
			private void jsonList(JSONArray valuejson) throws JSONException
			{
				for (int i = 0; i < valuejson.length(); i++)
				{

					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject val = valuejson.getJSONObject(i);
					String newsid = val.getString("news_id");

					// String.equals returns false for a null newsid2, so no entry matches then.
					if (newsid.equals(newsid2))
					{

						// Selecting tab 0 may trigger the tab change listener, which starts its
						// own getnews for category 0.
						mTabHost.setCurrentTab(0);

						Constantt.cd = new ConnectionDetector(MainActivity.this);
						Constantt.isInternetPresent = Constantt.cd
								.isConnectingToInternet();
						if (Constantt.isInternetPresent)
						{
							// Passes i + 1 so that getnews' onFinish scrolls to position (i + 1) -
							// 1 = i, the matched story.
							getnews(0, i + 1);
						}
						else
						{
							Toast.makeText(getApplicationContext(),
									"No Internet Connection",
									Toast.LENGTH_SHORT).show();
						}
						final int index = i;
						// Posted so the scroll runs after the list has processed the pending
						// changes; index 4 scrolls to position 5.
						mListView.post(new Runnable()
						{
							@Override
							public void run()
							{
								mListView.scrollToPosition(index + 1);
							}
						});
					}
				}
			}

			public void onFinish()
			{

				super.onFinish();

			}

			public void onFailure(Throwable e, String content)
			{
				super.onFailure(e, content);
			}
		});
	}

	/**
	 * Creates the tab host with its single "All" tab and the listener that refetches news on every
	 * tab change; it reads width, so getmatrix must run first.
	 */
	private void initialiseTabHost()
	{
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);

		// setup must run before tabs are added, as TabHost requires for layouts that use the
		// standard tabhost id.
		mTabHost.setup();

		// The strip under the tab row is turned on for the tab widget.
		mTabHost.getTabWidget().setStripEnabled(true);

		AddTab(this, this.mTabHost,
				this.mTabHost.newTabSpec("All").setIndicator("All"));

		// Child 0 is the "All" tab just added, given the tab background drawable.
		mTabHost.getTabWidget().getChildAt(0)
				.setBackgroundResource(R.drawable.ic_tab_dialer);

		Configuration configuration = getResources().getConfiguration();
		final int screenLayoutSize = configuration.screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		final int dpi = configuration.screenWidthDp;
		// The "All" tab is 300 x 130 on windows 1080 px or wider and 200 x 80 otherwise; its large
		// height is 10 px more than the category tabs' 120.
		if (width >= 1080)
		{
			mTabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 300;
			mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 130;
		}
		else
		{
			mTabHost.getTabWidget().getChildAt(0).getLayoutParams().width = 200;
			mTabHost.getTabWidget().getChildAt(0).getLayoutParams().height = 80;
		}
		// Each tab change empties the list, locks the tabs, and loads the selected category.
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String tabId)
			{
				// The tab index is read from the host, not from tabId, because the mapping to
				// category_list is by position.
				int pos = mTabHost.getCurrentTab();
				String id;
				Constantt.news_list.clear();

				// The host and tab widget are disabled during the load, and only the selected tab
				// child stays enabled; getnews' onFinish turns the tab widget back on.
				mTabHost.setEnabled(false);
				mTabHost.getTabWidget().setEnabled(false);

				mTabHost.getTabWidget().getChildAt(pos).setEnabled(true);
				mTabHost.getTabWidget().getChildAt(pos)
						.setBackgroundResource(R.drawable.ic_tab_dialer);

				Constantt.cd = new ConnectionDetector(MainActivity.this);
				Constantt.isInternetPresent = Constantt.cd
						.isConnectingToInternet();
				if (Constantt.isInternetPresent)
				{
					if (Constantt.news_list.size() == 0)
					{
						mListView.clear();

						// Tab 0 always loads category "0"; tab k loads category_list[k - 1].id, so
						// tab 3 uses the id of category entry 2.
						if (pos != 0)
						{
							id = Constantt.category_list.get(pos - 1).get("id");
						}
						else
						{
							id = "0";
						}

						// Integer.parseInt throws NumberFormatException if the server id is not a
						// decimal integer.
						int idval = Integer.parseInt(id);
						getnews(idval, 0);

						// Toggles the spinner: a dialog left open from an earlier load is closed,
						// otherwise it is shown until getnews' onFinish dismisses it.
						if (prg_bar.isShowing())
						{
							prg_bar.dismiss();
							prg_bar.cancel();
						}
						else
						{
							prg_bar.show();
						}
					}
					else
					{
						Constantt.news_list.clear();
					}

				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

	}

	/**
	 * Every tab shares content produced by MyTabFactory for this activity; the tab spec supplies
	 * only the tag and the label.
	 */
	private static void AddTab(MainActivity activity, TabHost tabHost,
			TabHost.TabSpec tabSpec)
	{
		tabSpec.setContent(new MyTabFactory(activity));
		tabHost.addTab(tabSpec);

	}

	/**
	 * Loads page 1 of category pos and turns each item into a card. The value i sets the scroll
	 * target: onFinish scrolls to position i - 1.
	 */
	private void getnews(final int pos, final int i)
	{
		String imageurls[] =
		{
							"http://media.example/nk8dcgbcbeeo27tdko0c.jpg",
							"http://media.example/b71nydd2orzqmuekeu3b.jpg",
							"http://media.example/nis-temp-images/sin24jaxld9x2lemns58.jpg",
							"http://media.example/ahthzon2vha5jn5fmf5b.jpg",
							"http://media.example/fqa9rh7nd0dv8gx9imku.jpg",
							"http://media.example/pitnh1mjf8tsofsugzfj.jpg",
							"http://media.example/gbta2ijzhtnosin0awiv.jpg",
							"http://media.example/a7xcb1vdq7r24qrngm5a.jpg",
							"http://media.example/l4igxh3bf9am3cqbrbhj.jpg",
							"http://media.example/y6e2hgsouq2iustjupl3.jpg",
							"http://media.example/ivd4kdwxf6wrc6b1imnr.jpg",
							"http://media.example/nk8dcgbcbeeo27tdko0c.jpg",
							"http://media.example/b71nydd2orzqmuekeu3b.jpg",
							"http://media.example/nis-temp-images/sin24jaxld9x2lemns58.jpg",
							"http://media.example/ahthzon2vha5jn5fmf5b.jpg",
							"http://media.example/fqa9rh7nd0dv8gx9imku.jpg",
							"http://media.example/pitnh1mjf8tsofsugzfj.jpg",
							"http://media.example/gbta2ijzhtnosin0awiv.jpg",
							"http://media.example/a7xcb1vdq7r24qrngm5a.jpg",
							"http://media.example/l4igxh3bf9am3cqbrbhj.jpg",
							"http://media.example/y6e2hgsouq2iustjupl3.jpg",
							"http://media.example/ivd4kdwxf6wrc6b1imnr.jpg" };
		String imageurls1[] =
		{
							"http://i.ndtvimg.com/i/2015-08/john-kerry-singapore-afp-650_650x400_71438673382.jpg",
							"http://timesofindia.indiatimes.com/thumb/msid-48368628,width-300,resizemode-4/Japan-Hiroshima-Anniversary.jpg",
							"http://i.ndtvimg.com/i/2015-07/mh370_650x400_81438208184.jpg",
							"http://timesofindia.indiatimes.com/thumb/msid-48373432,width-300,resizemode-4/Apps3.jpg",
							"http://cdn.ndtv.com/tech/images/gadgets/acer_aspire_one_windows_laptop.jpg",
							"http://www.teleanalysis.com/wp-content/uploads/2014/02/airtel-4g.png",
							"http://timesofindia.indiatimes.com/thumb/msid-48368369,width-300,resizemode-4/France-Russia-reach-deal-on-compensation-of-Mistral-warships-Russian-official.jpg",
							"http://timesofindia.indiatimes.com/thumb/msid-48371684,width-300,resizemode-4/.jpg",
							"http://i.ndtvimg.com/i/2014-08/ongc_625x300_61409124447.jpg",
							"http://i.ndtvimg.com/i/2015-07/narendra-modi_650x488_81435819924.jpg",
							"http://timesofindia.indiatimes.com/thumb/msid-48369982,width-300,resizemode-4/clerk-shot-dead.jpg",
							"http://i.ndtvimg.com/i/2015-08/rajnath-singh_650x400_81438844555.jpg",
							"http://i.ndtvimg.com/i/2015-08/mm-kalaburgi_650x400_51440920946.jpg",
							"http://s.ndtvimg.com/images/content/2015/sep/806/navjot-singh-sidhu.jpg",
							"http://i.ndtvimg.com/i/2015-09/working-employees-it-services_625x300_61441174728.jpg",
							"http://s.ndtvimg.com/images/content/2015/aug/806/ishant-chandimal-confrontation.jpg",
							"http://i.ndtvimg.com/i/2015-09/creta-vs-s-cross-main_678x352_61441177076.jpg",
							"http://i.ndtvimg.com/i/2015-07/hyundai-creta_650x310_71438061992.jpg",
							"http://i.ndtvimg.com/i/2015-07/maruti-suzuki-s-cross_650x488_61436423949.jpg",
							"http://i.ndtvimg.com/i/2015-07/maruti-suzuki-s-cross_650x421_61435853463.jpg"

		};
		String imageurls2[] =
		{

							"http://archive.example/English/android/72.jpg",
							"http://archive.example/English/android/73.jpg",
							"http://archive.example/English/android/74.jpg",
							"http://archive.example/English/android/75.jpg",
							"http://archive.example/English/android/76.jpg",
							"http://archive.example/English/android/77.jpg",
							"http://archive.example/English/android/78.jpg",
							"http://archive.example/English/android/79.jpg",
							"http://archive.example/English/android/80.jpg",
							"http://archive.example/English/android/81.jpg",
							"http://archive.example/English/android/82.jpg",

							"http://archive.example/English/android/72.jpg",

							"http://archive.example/English/android/73.jpg",

							"http://archive.example/English/android/74.jpg",

							"http://archive.example/English/android/75.jpg",

							"http://archive.example/English/android/76.jpg",

							"http://archive.example/English/android/77.jpg",

							"http://archive.example/English/android/78.jpg",

							"http://archive.example/English/android/79.jpg",

							"http://archive.example/English/android/80.jpg",
							"http://archive.example/English/android/81.jpg",
							"http://archive.example/English/android/82.jpg",

		};
		String imageurls3[] =
		{
							"http://media.example/nk8dcgbcbeeo27tdko0c.jpg",
							"http://media.example/b71nydd2orzqmuekeu3b.jpg",
							"http://media.example/nis-temp-images/sin24jaxld9x2lemns58.jpg",
							"http://media.example/ahthzon2vha5jn5fmf5b.jpg",
							"http://media.example/fqa9rh7nd0dv8gx9imku.jpg",
							"http://media.example/pitnh1mjf8tsofsugzfj.jpg",
							"http://media.example/gbta2ijzhtnosin0awiv.jpg",
							"http://media.example/a7xcb1vdq7r24qrngm5a.jpg",
							"http://media.example/l4igxh3bf9am3cqbrbhj.jpg",
							"http://media.example/y6e2hgsouq2iustjupl3.jpg",
							"http://media.example/ivd4kdwxf6wrc6b1imnr.jpg",
							"http://media.example/nk8dcgbcbeeo27tdko0c.jpg",
							"http://media.example/b71nydd2orzqmuekeu3b.jpg",
							"http://media.example/nis-temp-images/sin24jaxld9x2lemns58.jpg",
							"http://media.example/ahthzon2vha5jn5fmf5b.jpg",
							"http://media.example/fqa9rh7nd0dv8gx9imku.jpg",
							"http://media.example/pitnh1mjf8tsofsugzfj.jpg",
							"http://media.example/gbta2ijzhtnosin0awiv.jpg",
							"http://media.example/a7xcb1vdq7r24qrngm5a.jpg",
							"http://media.example/l4igxh3bf9am3cqbrbhj.jpg",
							"http://media.example/y6e2hgsouq2iustjupl3.jpg",
							"http://media.example/ivd4kdwxf6wrc6b1imnr.jpg"

		};

		// Cleared before the request so the list holds only this category's items once the
		// response is parsed.
		Constantt.news_list.clear();
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("Accept", "application/json");
		// This call passes the activity context to the client along with the URL.
		client.get(
				context,
				getString(R.string.serverpath) + "~publisher/MobileApps/Newsinshort/newscontent.php?category="
						+ pos + "&page=" + 1, new AsyncHttpResponseHandler()
				{
					@Override
					@SuppressWarnings("unused")
					public void onSuccess(String content)
					{
						super.onSuccess(content);
						if (content != null)
						{
							try
							{
								JSONObject object = new JSONObject(content);
								JSONArray valuejson = object
										.getJSONArray("Newsinshort");

								jsonList(valuejson);
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					}

					@SuppressWarnings(
					{ "static-access" })
					private void jsonList(JSONArray valuejson)
							throws JSONException
					{
						// Empties the card list here rather than before the request, so the old
						// cards stay visible until new data arrives.
						mListView.clear();
						// On API 17 only the first 9 items are shown, otherwise every item. With
						// 25 items that gives 9 or 25 cards. If API 17 returns fewer than 9,
						// getJSONObject throws and the cards already added stay.
						int n = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1 ? 9
								: valuejson.length();
						for (int i = 0; i < n; i++)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							// Every key below is read with getString, so a missing field throws
							// JSONException and stops the loop at that item.
							JSONObject val = valuejson.getJSONObject(i);
							String newsid = val.getString("news_id");
							String catagory = val.getString("catagory");
							String date = val.getString("date");
							String time = val.getString("time");
							String title = val.getString("title");
							String shortest = val.getString("short");
							String image = val.getString("image");
							String category_img = val.getString("catagory_image");
							String breif = val.getString("brief");
							String video_link = val.getString("video_link");
							String large_img = val.getString("image_large");

							// Strips paragraph tags from the summary; "<p>Hello</p>" becomes
							// "Hello".
							if (shortest.contains("<p>"))
							{
								shortest = shortest.replace("<p>", "");
							}
							if (shortest.contains("</p>"))
							{
								shortest = shortest.replace("</p>", "");
							}
							Log.d("news_id", newsid.toString());
							Log.d("category", catagory.toString());
							Log.d("date", date.toString());
							Log.d("time", time.toString());
							Log.d("title", title.toString());
							Log.d("shortest", shortest.toString());
							Log.d("image", image.toString());
							map.put("news_id", newsid);
							map.put("catagory", catagory);
							map.put("date", date);
							map.put("time", time);
							map.put("title", title);
							map.put("shortest", shortest);
							map.put("image", image);
							map.put("category_img", category_img);
							map.put("image_large", large_img);

							// An empty brief is stored as "", and getRandomCard then leaves the
							// card's right button text empty.
							if (breif.length() != 0)
							{
								map.put("brief", breif);
							}
							else
							{
								map.put("brief", "");
							}
							if (video_link.equals("no video"))
							{
								map.put("video_link", "no video");
							}
							else
							{
								map.put("video_link", video_link);
							}

							// Each item goes into the per-load news list and into
							// contactList_mainpage, which this method never clears, so that list
							// keeps items from every load.
							Constantt.news_list.add(map);

							Constantt.contactList_mainpage.add(map);

							Log.d("sizemain",
									String.valueOf(Constantt.contactList_mainpage
											.size()));
							// The loop index is passed along, so card positions match the item
							// order in the response.
							Card card = getRandomCard(i, title, image,
									shortest, category_img, breif, date, time);
							mListView.add(card);
						}
					}

					@SuppressWarnings("deprecation")
					public void onFinish()
					{
						super.onFinish();
						// Closes the spinner the tab listener opened, whether the request
						// succeeded or failed.
						if (prg_bar.isShowing())
						{
							prg_bar.dismiss();
							prg_bar.cancel();
						}
						// Posted so the scroll runs after the list has taken in the new cards; i =
						// 5 scrolls to position 4.
						mListView.post(new Runnable()
						{
							@Override
							public void run()
							{
								mListView.scrollToPosition(i - 1);
							}
						});

						// Turns the tab widget back on after the tab listener disabled it for the
						// load; the host itself stays disabled.
						mTabHost.setEnabled(false);
						mTabHost.getTabWidget().setEnabled(true);

					}

					public void onFailure(Throwable e, String content)
					{
						super.onFailure(e, content);
					}
				});
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	/**
	 * Builds one BigImageButtonsCard from a news item. Its right button switches the text between
	 * the summary alone and the summary followed by the brief.
	 */
	private Card getRandomCard(int position,
			final String title,
			final String image,
			final String shortest,
			final String categoryimge,
			final String breif,
			final String date, final String time)
	{
		final String randomName = "Card number " + (position + 1);

		String imageurls[] =
		{
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440395668/nk8dcgbcbeeo27tdko0c.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440393095/b71nydd2orzqmuekeu3b.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392252/nis-temp-images/sin24jaxld9x2lemns58.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392159/ahthzon2vha5jn5fmf5b.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440391722/nis-temp-images/fqa9rh7nd0dv8gx9imku.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440080335/nis-temp-images/pitnh1mjf8tsofsugzfj.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440249609/nis-temp-images/gbta2ijzhtnosin0awiv.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440379490/nis-temp-images/a7xcb1vdq7r24qrngm5a.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440381480/nis-temp-images/l4igxh3bf9am3cqbrbhj.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386226/nis-temp-images/y6e2hgsouq2iustjupl3.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386143/nis-temp-images/ivd4kdwxf6wrc6b1imnr.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440395668/nk8dcgbcbeeo27tdko0c.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440393095/b71nydd2orzqmuekeu3b.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392252/nis-temp-images/sin24jaxld9x2lemns58.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440392159/ahthzon2vha5jn5fmf5b.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440391722/nis-temp-images/fqa9rh7nd0dv8gx9imku.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440080335/nis-temp-images/pitnh1mjf8tsofsugzfj.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440249609/nis-temp-images/gbta2ijzhtnosin0awiv.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440379490/nis-temp-images/a7xcb1vdq7r24qrngm5a.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440381480/nis-temp-images/l4igxh3bf9am3cqbrbhj.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386226/nis-temp-images/y6e2hgsouq2iustjupl3.jpg",
							"https://res.cloudinary.com/news-in-shorts/image/upload/v1440386143/nis-temp-images/ivd4kdwxf6wrc6b1imnr.jpg" };

		SimpleCard card;

		// Both branches create the same card type, so every position gets a BigImageButtonsCard
		// and the casts below always succeed.
		switch (position % 6)
		{
			case 0:
				card = new BigImageButtonsCard(this);
				break;
			default:
				card = new BigImageButtonsCard(this);
				break;
		}

		card.setDescription(shortest);
		card.setTitle(title);
		card.setDrawable(image);
		card.setImageScaleType(ImageView.ScaleType.FIT_XY);
		card.setTime(time);
		card.setDate(date);
		card.setDrawables(categoryimge);
		card.setImageScaleType(ImageView.ScaleType.FIT_XY);
		card.setTag("BIG_IMAGE_BUTTONS_CARD");
		// The "View More" label is shown only when there is a brief to expand into.
		if (breif.length() != 0)
		{
			((BigImageButtonsCard) card).setRightButtonText("View More");
		}

		else
		{
			((BigImageButtonsCard) card).setRightButtonText("");
		}
		((BigImageButtonsCard) card).setLeftButtonText("     ");
		((BigImageButtonsCard) card)
				.setOnLeftButtonPressedListener(new OnButtonPressListener()
				{
					@Override
					public void onButtonPressedListener(View view, Card card)
					{
						Log.d("ADDING", "CARD");
						view.getId();
						share(position);

					}

					private void share(int position)
					{

					}
				});

		((BigImageButtonsCard) card)
				.setOnRightButtonPressedListener(new OnButtonPressListener()
				{
					@Override
					public void onButtonPressedListener(View view, Card card)
					{
						final String text = ((BigImageButtonsCard) card)
								.getRightButtonText();
						if (text != null)
						{
							// The button label holds the expanded state: "View More" expands to
							// summary + brief and relabels "Show Less", and any other label
							// restores the summary and relabels "View More".
							if (text.contentEquals("View More"))
							{
								((BigImageButtonsCard) card)
										.setRightButtonText("Show Less");
								((BigImageButtonsCard) card)
										.setDescription(shortest + breif);
							}
							else
							{
								((BigImageButtonsCard) card)
										.setRightButtonText("View More");
								((BigImageButtonsCard) card)
										.setDescription(shortest);
							}
						}
					}
				});

		return card;

	}

	/**
	 * Renders wrapped black text onto a white bitmap exactly width pixels wide and as tall as the
	 * wrapped lines need.
	 */
	private Bitmap texttobitmap(String text, int width, int textSize)
	{
		Bitmap b;
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG
				| Paint.LINEAR_TEXT_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);
		paint.setTextSize(textSize);

		// StaticLayout wraps the text at width, with line spacing multiplier 1.0 and extra spacing
		// 0, and no font padding.
		StaticLayout mTextLayout = new StaticLayout(text, paint, width,
				Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		// RGB_565 has no alpha channel, which is why the canvas is filled with white before the
		// text is drawn.
		b = Bitmap.createBitmap(width, mTextLayout.getHeight(),
				Bitmap.Config.RGB_565);

		Canvas c = new Canvas(b);

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.WHITE);
		// drawPaint fills the whole bitmap with white.
		c.drawPaint(p);

		c.save();
		c.translate(0, 0);
		mTextLayout.draw(c);
		c.restore();

		return b;
	}

	/* Draws the watermark translucently over the image. */

	private Bitmap loadover(Bitmap bitmaps, Bitmap watermark)
	{
		// Returns null if the bitmap cannot be created; other exceptions are ignored and the
		// partly drawn bitmap is returned.
		Bitmap bitmap = null;
		try
		{
			// The output is always 500 x 500, whatever the inputs' sizes.
			bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);
			Drawable drawable1 = new BitmapDrawable(bitmaps);
			Drawable drawable2 = new BitmapDrawable(watermark);
			// Both inputs are stretched to fit their bounds: the image fills 10..500 on both axes,
			// and the watermark fills the band from y 200 to 400 across the full width.
			drawable1.setBounds(10, 10, 500, 500);
			drawable2.setBounds(0, 200, 500, 400);
			// An alpha of 60 out of 255 draws the watermark at about 24% opacity over the image.
			drawable2.setAlpha(60);
			drawable1.draw(c);
			drawable2.draw(c);
		}
		catch (Exception e)
		{
		}
		return bitmap;
	}

	/**
	 * Downloads and decodes an image on the calling thread; it returns null for a non-200
	 * response, a decode failure, an out-of-memory error or any I/O exception.
	 */
	@SuppressWarnings("unused")
	private Bitmap getbitmap(URL imageUrl)
	{
		Bitmap bm = null;
		try
		{
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();

			// getResponseCode opens the connection and waits for the status line, so only a 200
			// response is read.
			if (conn.getResponseCode() == 200)
			{

				conn.connect();
				InputStream is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				// An OutOfMemoryError during decoding is caught, so bm stays null and the streams
				// are still closed.
				try
				{
					bm = BitmapFactory.decodeStream(bis);
				}
				catch (OutOfMemoryError e)
				{

				}
				bis.close();
				is.close();

			}

		}
		catch (Exception e)
		{
		}

		return bm;
	}

	public void methodName(View view)
	{
		Toast.makeText(getApplicationContext(), "imageclicked",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * SocialAuth dialog callbacks; only a completed dialog does anything.
	 */
	public class ResponseListener implements DialogListener
	{
		@Override
		public void onBack()
		{
		}

		@Override
		public void onCancel()
		{
		}

		/**
		 * After a successful login it uploads Constantt.newsimage with Constantt.newstitle plus a
		 * fixed suffix as the message, at quality 100, and reports the result through
		 * UploadImageListener.
		 */
		@Override
		public void onComplete(Bundle arg0)
		{
			try
			{
				Bitmap bit = Constantt.newsimage;
				// A null adapterr or other failure throws here, and it is only printed.
				adapterr.uploadImageAsync(Constantt.newstitle
						+ "http://tinyurl.com/nr79dpm", "Short News.jpg", bit,
						100, new UploadImageListener());
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

		}

		@Override
		public void onError(SocialAuthError arg0)
		{

		}
	}

	/**
	 * Side menu adapter: one row per category with a name, an image and a checkbox. Each
	 * checkbox's saved state shows or hides the matching tab at row index + 1.
	 */
	public class Tablistadapter extends BaseAdapter
	{
		Context context;
		ArrayList<HashMap<String, String>> stg_list;
		LayoutInflater inflater;
		int pos = 0;
		String url = null;
		String name = null;
		ViewHolder holder;
		int layoutResourceId;

		/**
		 * Keeps a reference to the list it is given, so getCount follows later changes to
		 * Constantt.category_list.
		 */
		public Tablistadapter(MainActivity mContext, int textViewResouceId,
				ArrayList<HashMap<String, String>> mlist)
		{
			super();
			context = mContext;
			layoutResourceId = textViewResouceId;
			stg_list = mlist;
			Log.d("size", String.valueOf(stg_list.size()));
		}

		@Override
		public int getCount()
		{
			return stg_list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return stg_list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			RelativeLayout view = (RelativeLayout) convertView;
			this.pos = position;
			notifyDataSetChanged();
			// Whenever the list is not empty a new row view is inflated and given a new holder, so
			// convertView is not reused on that path.
			if (stg_list.size() != 0)
			{
				inflater = (LayoutInflater) MainActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = (RelativeLayout) inflater.inflate(layoutResourceId,
						parent, false);

				holder = new ViewHolder();
				holder.categoryname = (TextView) view
						.findViewById(R.id.tab_category);
				holder.checking = (CheckBox) view.findViewById(R.id.cehck1);
				holder.category_img = (ImageView) view
						.findViewById(R.id.img_category);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}

			// The three row views take the row position as their view id.
			holder.categoryname.setId(pos);
			holder.checking.setId(pos);
			holder.category_img.setId(pos);
			final String up = stg_list.get(pos).get("cat_name");

			final String imageurl = stg_list.get(pos).get("image");
			Log.d("upname", up);
			holder.categoryname.setText(up);
			Picasso.with(MainActivity.this).load(imageurl)
					.into(holder.category_img);

			Constantt.checked_names.clear();
			final HashMap<String, String> map = new HashMap<String, String>();
			holder.checking.setChecked(false);

			// Saved checkbox states are keyed by the row position as a string, "0", "1" and so on,
			// in the "category" preferences; a missing key counts as unchecked.
			Constantt.category_chsed = getSharedPreferences("category",
					MODE_PRIVATE);

			boolean check_strg = Constantt.category_chsed.getBoolean(
					String.valueOf(position), false);
			holder.checking.setChecked(check_strg);

			// An unchecked category hides its tab; row 2 hides tab child 3, because tab 0 is
			// "All".
			if (String.valueOf(
					Constantt.category_chsed.getBoolean(
							String.valueOf(position), false)).contentEquals(
					"false"))
			{
				mTabHost.getTabWidget().getChildAt(position + 1)
						.setVisibility(View.GONE);
			}

			// The listener is attached after setChecked above, so restoring the saved state does
			// not fire it.
			holder.checking
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{
						@SuppressWarnings("deprecation")
						@Override
						public void onCheckedChanged(
								CompoundButton buttonView, boolean isChecked)
						{
							Constantt.category_chsed = getSharedPreferences(
									"category", MODE_PRIVATE);
							Constantt.categorycom = Constantt.category_chsed
									.edit();

							// Checking a box saves true at once with commit and shows tab position
							// + 1.
							if (isChecked)
							{
								Constantt.categorycom.putBoolean(
										String.valueOf(position), true);
								Constantt.categorycom.commit();
								if (String.valueOf(
										Constantt.category_chsed.getBoolean(
												String.valueOf(position), false))
										.contentEquals("true"))
								{
									mTabHost.getTabWidget()
											.getChildAt(position + 1)
											.setVisibility(View.VISIBLE);
								}
								// Records the checked category name under its position in the
								// shared checked_names list.
								map.put(String.valueOf(position),
										Constantt.category_list.get(position)
												.get("cat_name"));
								Constantt.checked_names.add(map);
								Log.d("arraychecked",
										String.valueOf(Constantt.checked_names));

							}
							else
							{

								Constantt.categorycom.putBoolean(
										String.valueOf(position), false);
								Constantt.categorycom.commit();
								if (String.valueOf(
										Constantt.category_chsed.getBoolean(
												String.valueOf(position), false))
										.contentEquals("false"))
								{
									// Unchecking hides the tab, and if that tab was selected, the
									// selection moves to "All" so a hidden tab is never current.
									mTabHost.getTabWidget()
											.getChildAt(position + 1)
											.setVisibility(View.GONE);
									int pos = mTabHost.getCurrentTab();
									if (pos == position + 1)
									{
										mTabHost.setCurrentTab(0);
									}
								}
								// Removes the position key and then the map object itself from
								// checked_names.
								map.remove(String.valueOf(position));
								Constantt.checked_names.remove(map);
								Log.d("arraychecked",
										String.valueOf(Constantt.checked_names));
							}

						}

					});

			return view;
		}

		/**
		 * Holds a row's three views so they can be reached through the row's tag.
		 */
		class ViewHolder
		{
			TextView categoryname;
			CheckBox checking;
			ImageView category_img;
			int id;
		}
	}

	/**
	 * Reports the result of the image upload started in ResponseListener.
	 */
	public class UploadImageListener implements SocialAuthListener<Integer>
	{

		@Override
		public void onError(SocialAuthError arg0)
		{

		}

		@Override
		public void onExecute(String arg0, Integer arg1)
		{
			Integer status = arg1;
			Log.d("status", String.valueOf(status));
			// A null status produces no message at all.
			if (status != null)
			{
				// HTTP 200, 201 and 204 count as success; any other status shows the failure
				// toast.
				if (status.intValue() == 200 || status.intValue() == 201
						|| status.intValue() == 204)
				{
					Toast.makeText(getApplicationContext(), "Link Uploaded",
							Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Link is not Uploaded", Toast.LENGTH_SHORT).show();
				}
			}
		}

	}
}
