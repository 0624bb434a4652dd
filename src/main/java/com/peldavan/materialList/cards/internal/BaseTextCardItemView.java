/*
 * Fills the views of an inflated card layout from a SimpleCard after the parent's build has run.
 * Title, time, date and description are set as text. The two containers, the title and the
 * description get a fixed pale background, and custom text colours apply only when the card's
 * value is not -1. The main image loads from its URL through Picasso with a placeholder, and the
 * category image loads through Glide; each falls back to the card's drawable and is skipped when
 * the layout lacks that view. A private helper fetches a bitmap over HTTP and returns null on
 * failure.
 */
package com.peldavan.materialList.cards.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peldavan.materialList.R;
import com.peldavan.materialList.cards.SimpleCard;
import com.loopj.android.image.SmartImageView;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class BaseTextCardItemView<T extends SimpleCard> extends BaseCardItemView<T> {

  public BaseTextCardItemView(Context context) {
    super(context);
  }

  public BaseTextCardItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
  public BaseTextCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void build(T card) {
    // The parent's build runs first. The text view lookups below assume the layout contains each
    // id, and only the two image views are checked for null.
    super.build(card);

    RelativeLayout wholecntin = (RelativeLayout) findViewById(R.id.whole_cntin);
    wholecntin.setBackgroundColor(Color.parseColor("#f2f5cb"));

    RelativeLayout headingcntin = (RelativeLayout) findViewById(R.id.heading_cntin);
    headingcntin.setBackgroundColor(Color.parseColor("#f2f5cb"));

    TextView title = (TextView) findViewById(R.id.titleTextView);
    title.setText(card.getTitle());

    title.setBackgroundColor(Color.parseColor("#f2f5cb"));
    // A value of -1 means no custom colour, so the layout's own text colour stays in place.
    if(card.getTitleColor() != -1) {
      title.setTextColor(card.getTitleColor());
    }

    TextView time = (TextView) findViewById(R.id.time_txt);
    time.setText(card.getTime());

    TextView date = (TextView) findViewById(R.id.clck_txt);
    date.setText(card.getDate());

      TextView description = (TextView) findViewById(R.id.descriptionTextView);
      description.setText(card.getDescription());
      description.setBackgroundColor(Color.parseColor("#f2f5cb"));
      if (card.getDescriptionColor() != -1) {
        description.setTextColor(card.getDescriptionColor());
      }


      ImageView imageView = (ImageView) findViewById(R.id.imageView);



      // The layout may not contain an image view.
      if (imageView != null) {
        imageView.setScaleType(card.getImageScaleType());
        // A null or empty URL falls back to the card's drawable. If that drawable is null,
        // setImageDrawable clears the view.
        if (card.getUrlImage() != null && !card.getUrlImage().isEmpty()) {
          Picasso.with(getContext()).load(card.getUrlImage()).noFade().placeholder(R.drawable.img_ruf).into(imageView);
        } else {
          imageView.setImageDrawable(card.getDrawable());
        }
      }


    SmartImageView view = (SmartImageView) findViewById(R.id.catimageView);
    ImageView catimageView = (ImageView) findViewById(R.id.catimageView);
      if (catimageView != null) {
        // The category image has its own scale type, URL and drawable getters, kept separate from
        // the main image's.
        catimageView.setScaleType(card.getImageScaleTypes());
        if (card.getUrlImages() != null && !card.getUrlImages().isEmpty()) {

          Glide.with(getContext())
                  .load(card.getUrlImages())
                  .into(catimageView);

        } else {
          catimageView.setImageDrawable(card.getDrawables());
        }
      }
  }


  /**
   * Decodes the response body into a bitmap only when the status is HTTP 200. Any Exception, and
   * an OutOfMemoryError during decoding, leaves the result null. getResponseCode already opens the
   * connection, so the later connect call has no further effect.
   */
  private Bitmap getbitmap(URL url) {
    Bitmap bm = null;
    try {
      HttpURLConnection conn = (HttpURLConnection) url
              .openConnection();
      if (conn.getResponseCode()== 200)
      {
        conn.connect();
        InputStream is = conn.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        try {
          bm = BitmapFactory.decodeStream(bis);
        }catch (OutOfMemoryError e){

        }
        bis.close();

        is.close();
      }
    } catch (Exception e) {

    }
    return bm;
  }

}
