/*
 * Handler on the main looper that forwards each message to a UI resolver, holding it weakly so the
 * handler does not keep it alive.
 */
package org.velnero.node.library;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class GMUIHandler extends Handler {

	protected WeakReference<UIDataResolver> mUIResolver;

	public GMUIHandler(UIDataResolver dataResolver) {
		super(Looper.getMainLooper());
		mUIResolver = new WeakReference<UIDataResolver>(dataResolver);
	}

	@Override
	public void handleMessage(Message msg) {
		UIDataResolver uiResolver = mUIResolver.get();
		// Once the resolver has been collected, messages are dropped without notice.
		if (uiResolver != null) {
			uiResolver.handleMessage(msg);
		}
		super.handleMessage(msg);
	}
}
