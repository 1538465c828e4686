/*
 * Application base that installs the crash handler when the process is created.
 */
package org.velnero.node.library;

import android.app.Application;

public abstract class GMApplication extends Application {

	@Override
	public void onCreate() {
		// Runs before super.onCreate, so crashes there are covered too.
		GMCrashHandler.init(this);
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
}
