package com.melrevo.ptindru.shortnews;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * Gives every tab an empty content view: the news list below the tabs shows the chosen category.
 */
public class MyTabFactory implements TabHost.TabContentFactory {
	private final Context mContext;

	public MyTabFactory(MainActivity context) {
		mContext = context;
	}

	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
