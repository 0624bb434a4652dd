package com.peldavan.materialList.cards;

import android.content.Context;

import com.peldavan.materialList.R;

/**
 * An ExtendedCard shown with a big image above its text.
 */
public class BigImageButtonsCard extends ExtendedCard {
  public BigImageButtonsCard(Context context) {
    super(context);
  }

  @Override
  public int getLayout() {
    return R.layout.material_big_image_buttons_card;
  }
}
