/*
 * Callback for a card button press, given the pressed view and its card.
 */
package com.peldavan.materialList.cards;

import android.view.View;

import com.peldavan.materialList.model.Card;

public interface OnButtonPressListener {
  void onButtonPressedListener(View view, Card card);
}
