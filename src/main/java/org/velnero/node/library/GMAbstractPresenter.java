/*
 * Base response listener that reaches its UI resolver through a main-thread handler.
 */
package org.velnero.node.library;

import android.os.Message;

import org.velnero.httpengine.library.OnResponseListener;

public abstract class GMAbstractPresenter implements OnResponseListener {

	private GMUIHandler mUIHandler;
	
	public GMAbstractPresenter(UIDataResolver uiResolver) {
		mUIHandler = new GMUIHandler(uiResolver);
	}

	/**
	 * Messages sent from here reach the resolver on the main thread.
	 */
	public Message obtainMessage() {
		return mUIHandler.obtainMessage();
	}
}
