/*
 * Sends debug messages to the Android log under the fixed tag PHlog.
 */
package com.melvinix.securecore.utils;

import android.util.Log;

public class PHlog {
	private static final String TAG = "PHlog";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
