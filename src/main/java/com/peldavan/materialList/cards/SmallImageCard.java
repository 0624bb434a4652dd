/*
 * A card that differs from its parent only in inflating the small-image card layout.
 */
package com.peldavan.materialList.cards;

import android.content.Context;

import com.peldavan.materialList.R;

public class SmallImageCard extends ExtendedCard {
  public SmallImageCard(Context context) {
    super(context);
  }

  @Override
  public int getLayout() {
    return R.layout.material_small_image_card;
  }
}
