package com.melrevo.ptindru.shortnews;

import java.util.EventListener;

/**
 * Gesture callbacks for the main screen: one scroll event with start and end points and
 * velocities, four swipe directions and a tap.
 */
public interface MainControllerGestureEventListener extends EventListener {
 
	/**
	 * Scroll.
	 * 
	 * @param x1
	 *            the x1
	 * @param y1
	 *            the y1
	 * @param x2
	 *            the x2
	 * @param y2
	 *            the y2
	 * @param velocityX
	 *            the velocity x
	 * @param velocityY
	 *            the velocity y
	 */
	public void onScroll(float x1, float y1, float x2, float y2,
			float velocityX, float velocityY);

	/**
	 * Swipe top.
	 */
	public void onSwipeTop();

	/**
	 * Swipe bottom.
	 */
	public void onSwipeBottom();

	/**
	 * Swipe right.
	 */
	public void onSwipeRight();

	/**
	 * Swipe left.
	 */
	public void onSwipeLeft();

	/**
	 * Tap up.
	 */
	public void tapUp();
}
