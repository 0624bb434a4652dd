/*
 * Stores the data one card shows, as plain fields with unchecked getters and setters, for a card
 * view to read while filling its layout. Both images are kept as URL strings: setDrawable and
 * setDrawables store them, and getUrlImage and getUrlImages return them. One scale type serves
 * both images, and both getImageScaleType and getImageScaleTypes return it.
 */
package com.peldavan.materialList.cards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peldavan.materialList.model.Card;

/**
 * A card with a title, a description, a time and date, a main image and a category image. A
 * colour of -1 keeps the layout's own.
 */
public abstract class SimpleCard extends Card {
  private String mTitle, mDescription, mTime, mDate;
  private String mUrlImage, mUrlImages;
  private Drawable mDrawable, mDrawables;
  /**
   * CENTER_CROP is the default, so an image fills its view and is cropped rather than letterboxed.
   */
  private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
  private int mTitleColor = -1, mDescriptionColor = -1;

  public SimpleCard(Context context) {
    super(context);
  }

  public String getTitle() {
    return mTitle;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public String getDescription() {
    return mDescription;
  }

  public void setDescription(String description) {
    mDescription = description;
  }

  public String getTime() {
    return mTime;
  }

  public void setTime(String time) {
    mTime = time;
  }

  public String getDate() {
    return mDate;
  }

  public void setDate(String date) {
    mDate = date;
  }

  /**
   * Stores only the URL string; getDrawable keeps returning mDrawable.
   */
  public void setDrawable(String url) {
    mUrlImage = url;
  }

  public String getUrlImage() {
    return mUrlImage;
  }

  public Drawable getDrawable() {
    return mDrawable;
  }

  public void setDrawables(String url) {
    mUrlImages = url;
  }

  public String getUrlImages() {
    return mUrlImages;
  }

  public Drawable getDrawables() {
    return mDrawables;
  }

  public void setImageScaleType(ImageView.ScaleType scaleType) {
    mScaleType = scaleType;
  }

  public ImageView.ScaleType getImageScaleType() {
    return mScaleType;
  }

  public ImageView.ScaleType getImageScaleTypes() {
    return mScaleType;
  }

  public int getTitleColor() {
    return mTitleColor;
  }

  public int getDescriptionColor() {
    return mDescriptionColor;
  }
}
