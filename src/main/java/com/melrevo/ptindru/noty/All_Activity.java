/*
 * One process-wide static list of activities that both media screens register themselves in.
 */
package com.melrevo.ptindru.noty;

import android.app.Activity;

import java.util.Vector;

public class All_Activity {
	public static Vector<Activity> v_context = new Vector<Activity>();
}
