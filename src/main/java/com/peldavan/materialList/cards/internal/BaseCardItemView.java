/*
 * Base view for one card, passing LinearLayout's three constructors straight through. build stores
 * the card as the view's tag, so getTag on the view gives the card back.
 */
package com.peldavan.materialList.cards.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldavan.materialList.model.Card;

/**
 * The view of one card, inflated from the card's layout and filled by build.
 */
public abstract class BaseCardItemView<T extends Card> extends LinearLayout {

  public BaseCardItemView(Context context) {
    super(context);
  }

  public BaseCardItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * LinearLayout's three-argument constructor needs API level 11.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public BaseCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void build(T card) {
    setTag(card);
  }
}
