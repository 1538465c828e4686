/*
 * These Robolectric tests use an App that makes itself the default uncaught-exception handler
 * before GMApplication starts, so they can see what GMCrashHandler passes on. Crashes are fed in
 * through crash(). The tests check the trace files in the crash folder, the reporting done at
 * init, the logging when the folder cannot be written, and the delivery of presenter messages from
 * a worker thread. After each test, the cached tracer is cleared by reflection and DEBUG is turned
 * back on.
 */
package org.velnero.node.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = GMLibraryTest.App.class)
public class GMLibraryTest {

	/** Its own handler is the default before init. */
	public static class App extends GMApplication implements Thread.UncaughtExceptionHandler {
		/**
		 * Each crash that is passed on adds two entries here: the thread, then the throwable.
		 */
		final List<Object> received = new ArrayList<Object>();

		@Override
		public void onCreate() {
			// This must happen before super.onCreate so that App is already the default handler
			// when the crash handler is installed.
			Thread.setDefaultUncaughtExceptionHandler(this);
			super.onCreate();
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			received.addAll(Arrays.asList(thread, ex));
		}
	}

	private final App app = (App) RuntimeEnvironment.getApplication();
	private final File crashDir = new File(app.getExternalFilesDir(null), "crash");
	private final Thread thread = Thread.currentThread();
	private final List<Object> handled = new ArrayList<Object>();
	/**
	 * This records the thread it runs on and msg.what, in pairs.
	 */
	private final UIDataResolver resolver = msg -> handled.addAll(Arrays.asList(Thread.currentThread(), msg.what));

	@After
	public void forgetTracer() throws Exception {
		// The tracer keeps the first context, but each test's app has its own files dir.
		Field tracer = GMCrashHandler.class.getDeclaredField("sStackTracer");
		tracer.setAccessible(true);
		tracer.set(null, null);
		GMDebugUtils.DEBUG = true;
	}

	@Test
	public void appStartInstallsCrashHandler() {
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof GMCrashHandler);
	}

	@Test
	public void crashesAreSavedThenPassedOnAfterSecondInit() throws Exception {
		// The API ignores its files, so this test checks only saving and passing on.
		GMCrashHandler.init(app, file -> {});
		Throwable first = crash(new Error("first"));
		Throwable second = crash(new Error("second"));

		assertEquals(Arrays.asList(thread, first, thread, second), app.received);
		String traces = "";
		for (File file : crashDir.listFiles()) {
			traces += Files.readString(file.toPath()) + "|";
		}
		// The pattern expects exactly two files, each starting with the Error line and a stack
		// frame. The order of listFiles is not fixed, so the pattern accepts either message.
		assertTrue(traces.matches("(java.lang.Error: (first|second)\n\tat [^|]*\\|){2}"));
		assertTrue(traces.contains("first") && traces.contains("second"));
	}

	@Test
	public void initWithApiReportsSavedCrashes() {
		// A crash saved before init is reported by init. The comparison assumes both listings
		// return the files in the same order.
		crash(new Error());
		List<File> reported = new ArrayList<File>();
		GMCrashHandler.init(app, reported::add);
		assertEquals(Arrays.asList(crashDir.listFiles()), reported);
	}

	@Test
	public void unwritableCrashIsLoggedWhileDebugAndPassedOn() throws Exception {
		// A plain file at the crash path makes mkdirs fail and createTempFile throw IOException.
		assertTrue(crashDir.createNewFile());
		crash(new Error());
		// With DEBUG off, GMLog stays silent, so only the first failure is logged. Both crashes
		// still reach the app, giving 2 × (thread, throwable) = 4 entries.
		GMDebugUtils.DEBUG = false;
		crash(new Error());

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GMCrashHandler");
		assertEquals(1, logs.size());
		assertTrue(logs.get(0).throwable instanceof IOException);
		assertEquals(4, app.received.size());
	}

	@Test
	public void workerMessagesReachResolverOnUIThreadInOrder() throws Exception {
		GMAbstractPresenter presenter = new GMAbstractPresenter(resolver) {};
		Thread worker = new Thread(() -> {
			for (int what = 1; what <= 2; what++) {
				Message msg = presenter.obtainMessage();
				msg.what = what;
				msg.sendToTarget();
			}
		});
		worker.start();
		// Joining first means both messages are queued before the main looper is idled on the test
		// thread.
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList(thread, 1, thread, 2), handled);
	}

	private Throwable crash(Throwable ex) {
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(thread, ex);
		return ex;
	}
}
