/*
 * Adds to SimpleCard a label and an optional press listener for each of two buttons, which
 * ExtendedCardItemView reads while building the card's view. All four values start as null and the
 * setters do no checks, so a card may have a label without a listener.
 */
package com.peldavan.materialList.cards;

import android.content.Context;

/**
 * A SimpleCard with a left and a right text button.
 */
public abstract class ExtendedCard extends SimpleCard {
  private String mLeftButtonText, mRightButtonText;
  /**
   * A null listener is allowed; a press then only rebuilds the card's view.
   */
  private OnButtonPressListener mOnLeftButtonPressedListener, mOnRightButtonPressedListener;

  public ExtendedCard(Context context) {
    super(context);
  }

  public String getLeftButtonText() {
    return mLeftButtonText;
  }

  public void setLeftButtonText(String text) {
    mLeftButtonText = text;
  }

  public String getRightButtonText() {
    return mRightButtonText;
  }

  public void setRightButtonText(String text) {
    mRightButtonText = text;
  }

  public OnButtonPressListener getOnLeftButtonPressedListener() {
    return mOnLeftButtonPressedListener;
  }

  public void setOnLeftButtonPressedListener(OnButtonPressListener listener) {
    mOnLeftButtonPressedListener = listener;
  }

  public OnButtonPressListener getOnRightButtonPressedListener() {
    return mOnRightButtonPressedListener;
  }

  public void setOnRightButtonPressedListener(OnButtonPressListener listener) {
    mOnRightButtonPressedListener = listener;
  }
}
