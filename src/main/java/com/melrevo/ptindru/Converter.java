/*
 * Renders one line of text onto a white bitmap just large enough for it, and copies a bitmap onto
 * a larger one filled with a frame colour. The two methods share no state, so a text image can be
 * passed straight to addBorder.
 */
package com.melrevo.ptindru;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Turns text into a bitmap and frames bitmaps, for images that are shared.
 */
public class Converter {

	public Bitmap textAsBitmap(String text, float textSize, float stroke, int color, Typeface typeface) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		paint.setColor(color);
		paint.setTypeface(typeface);
		paint.setStrokeWidth(stroke);
		paint.setTextAlign(Paint.Align.LEFT);
		// ascent() is negative, so negating it gives the distance from the top edge to the
		// baseline, and drawing at that y keeps the tallest glyphs inside.
		float baseline = -paint.ascent();
		int width = (int) (paint.measureText(text) + 0.5f);
		int height = (int) (baseline + paint.descent() + 0.5f);
		Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(image);
		canvas.drawColor(Color.WHITE);
		canvas.drawText(text, 0, baseline, paint);
		return image;
	}

	public Bitmap addBorder(Bitmap bmp, int borderSize, int color) {
		// Each side grows by one border, so a 100x50 image with borderSize 4 gives 108x58;
		// drawColor fills everything, then the source covers all but the frame.
		Bitmap framed = Bitmap.createBitmap(bmp.getWidth() + borderSize * 2, bmp.getHeight() + borderSize * 2, bmp.getConfig());
		Canvas canvas = new Canvas(framed);
		canvas.drawColor(color);
		canvas.drawBitmap(bmp, borderSize, borderSize, null);
		return framed;
	}
}
