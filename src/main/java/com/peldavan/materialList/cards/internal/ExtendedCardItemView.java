/*
 * Fills an ExtendedCard's layout: super.build runs first, then each text button gets its label and
 * a click handler. The layout must contain left_text_button and right_text_button; otherwise
 * findViewById returns null and setText throws.
 */
package com.peldavan.materialList.cards.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.peldavan.materialList.R;
import com.peldavan.materialList.cards.ExtendedCard;
import com.peldavan.materialList.cards.OnButtonPressListener;

/**
 * Shows an ExtendedCard: its text, images and two buttons. A pressed button shows the card anew.
 */
public class ExtendedCardItemView extends BaseTextCardItemView<ExtendedCard> {

  public ExtendedCardItemView(Context context) {
    super(context);
  }

  public ExtendedCardItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExtendedCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void build(ExtendedCard card) {
    super.build(card);
    bindButton((Button) findViewById(R.id.left_text_button), card, card.getLeftButtonText(),
        card.getOnLeftButtonPressedListener());
    bindButton((Button) findViewById(R.id.right_text_button), card, card.getRightButtonText(),
        card.getOnRightButtonPressedListener());
  }

  private void bindButton(Button button, final ExtendedCard card, String text, final OnButtonPressListener listener) {
    button.setText(text);
    // Each build sets a new OnClickListener, so repeated builds replace the handler rather than
    // add another.
    button.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (listener != null) {
          listener.onButtonPressedListener(view, card);
        }
        // After any listener runs, the same card is built again, so any change the listener made
        // to labels or listeners appears at once.
        build(card);
      }
    });
  }
}
