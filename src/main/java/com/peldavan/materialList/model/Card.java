package com.peldavan.materialList.model;

import android.content.Context;

/**
 * One card of a MaterialListView: it names the layout that shows it.
 */
public abstract class Card {
  private final Context mContext;
  private Object mTag;

  public Card(Context context) {
    mContext = context;
  }

  public Context getContext() {
    return mContext;
  }

  public void setTag(Object tag) {
    mTag = tag;
  }

  public abstract int getLayout();
}
