package org.velnero.node.library;

import android.util.Log;

/**
 * Logs only while GMDebugUtils.DEBUG is on
 */
public class GMLog {

	/**
	 * DEBUG is read on every call, so toggling it applies at once.
	 */
	public static void e(String tag, String msg, Throwable tr) {
		if (GMDebugUtils.DEBUG) {
			Log.e(tag, msg, tr);
		}
	}
}
