/*
 * Callback that is given a file holding crash data so it can be reported.
 */
package org.velnero.node.library.api;

import java.io.File;

/**
 * Crash Report Interface
 */
public interface CrashReportAPI {

	public void reportCrash(File throwFile);
}
