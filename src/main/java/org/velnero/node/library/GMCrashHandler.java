/*
 * Process-wide crash handler: init installs one shared instance as the default uncaught-exception
 * handler and creates a GMStackTracer the first time only. On a crash, the exception is dumped
 * through that tracer, then passed on to whichever handler was installed before. The two-argument
 * init also gives the tracer a report API and calls its reportToServer.
 */
package org.velnero.node.library;

import android.content.Context;

import java.io.IOException;
import java.lang.Thread.UncaughtExceptionHandler;

import org.velnero.node.library.api.CrashReportAPI;

/**
 * Object user defined crash processing
 */
public class GMCrashHandler implements UncaughtExceptionHandler {

	private static final String TAG = GMCrashHandler.class.getSimpleName();
	
	/**
	 * Created eagerly, and compared by identity in init to detect a repeat install.
	 */
	private static GMCrashHandler sInstance = new GMCrashHandler();
	private static UncaughtExceptionHandler sDefaultUncaughtExceptionHandler;
	
	private static GMStackTracer sStackTracer;
	
	public static void init(Context context) {
		if (null == sStackTracer) {
			sStackTracer = new GMStackTracer(context);
		}
		
		// A second init keeps the handler recorded before, so this handler never calls itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != sInstance) {
			sDefaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		}
		Thread.setDefaultUncaughtExceptionHandler(sInstance);
	}
	
	public static void init(Context context, CrashReportAPI reportAPI) {
		init(context);
		// init runs first, so sStackTracer exists before the API is set on it.
		sStackTracer.setCrashReportAPI(reportAPI);
		sStackTracer.reportToServer();
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			sStackTracer.dumpExceptionToSDCard(ex);
		} catch (IOException e) {
			GMLog.e(TAG, "Error", e);
		}
		
		// Invoking the previously installed exception handler
		if (null != sDefaultUncaughtExceptionHandler) {
			sDefaultUncaughtExceptionHandler.uncaughtException(thread, ex);
		}
	}
}
