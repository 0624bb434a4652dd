/*
 * Adapts GestureDetector callbacks to a MainControllerGestureEventListener. onDown returns true so
 * that the detector keeps tracking the gesture and can later report scrolls and flings. Each fling
 * is sorted by its dominant axis into one of four swipe calls.
 */
package com.melrevo.ptindru.shortnews;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the gestures on a view into the calls of a MainControllerGestureEventListener: a fling is a
 * swipe in its main direction, a tap is tapUp, and a scroll is passed on.
 */
public class HeaderGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int SWIPE_THRESHOLD = 100;
	private static final int SWIPE_VELOCITY_THRESHOLD = 100;
	private final MainControllerGestureEventListener listener;

	public HeaderGestureListener(MainControllerGestureEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		listener.tapUp();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The first event can be null when the detector missed the down event; such a gesture is
		// left unhandled.
		if (e1 == null)
			return false;
		listener.onScroll(e1.getX(), e1.getY(), e2.getX(), e2.getY(), distanceX, distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null)
			return false;
		float diffX = e2.getX() - e1.getX();
		float diffY = e2.getY() - e1.getY();
		// Example: moving 150px right and 40px down at 300px/s favours X and passes both
		// thresholds, so onSwipeRight runs. A 90px move fails the distance check and falls through
		// to false.
		if (Math.abs(diffX) > Math.abs(diffY)) {
			if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
				if (diffX > 0)
					listener.onSwipeRight();
				else
					listener.onSwipeLeft();
				return true;
			}
		} else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
			if (diffY > 0)
				listener.onSwipeBottom();
			else
				listener.onSwipeTop();
			return true;
		}
		return false;
	}
}
