package org.velnero.node.library;

import android.os.Message;

/**
 * Let all UI component have their data handle method in UI thread
 */
public interface UIDataResolver {

	/**
	 * Runs on the UI thread when delivered through a main-looper handler.
	 */
	public void handleMessage(Message msg);
}
