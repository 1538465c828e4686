/*
 * Each crash's stack trace is written to a new file in a "crash" folder under the app's external
 * files directory. reportToServer later passes every file in that folder to the CrashReportAPI
 * given to setCrashReportAPI, so that API must be set first.
 */
package org.velnero.node.library;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import org.velnero.node.library.api.CrashReportAPI;

public class GMStackTracer {

	private File mCrashDir;
	private CrashReportAPI mCrashReportAPI;

	public GMStackTracer(Context context) {
		mCrashDir = new File(context.getExternalFilesDir(null), "crash");
	}

	public void setCrashReportAPI(CrashReportAPI reportAPI) {
		mCrashReportAPI = reportAPI;
	}

	public void dumpExceptionToSDCard(Throwable ex) throws IOException {
		mCrashDir.mkdirs();
		// A unique file per crash; IOException when the dir can't hold it
		PrintWriter writer = new PrintWriter(File.createTempFile("crash", ".txt", mCrashDir));
		ex.printStackTrace(writer);
		writer.close();
	}

	public void reportToServer() {
		// listFiles gives null when the folder does not exist yet, for example before any crash
		// has been saved.
		File[] files = mCrashDir.listFiles();
		if (null != files) {
			for (File file : files) {
				mCrashReportAPI.reportCrash(file);
			}
		}
	}
}
