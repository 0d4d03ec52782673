/*
 * Captures an uncaught exception's stack trace and passes it to CrashReportTask on the crashing
 * thread. It then hands the exception to the handler that was installed before this one.
 */
package app.stats.report;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;

	/**
	 * Copied from StatsReporter when the handler is built, so a later change there does not reach
	 * this handler.
	 */
	String reportUrl = StatsReporter.reportUrl;

	/**
	 * The handler that was the default at construction time; every crash is passed on to it after
	 * reporting.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler;

	public CrashHandler(Context ctx) {
		context = ctx;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public final void uncaughtException(Thread t, Throwable ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		String stacktrace = sw.toString();
		pw.close();
		if (reportUrl != null) {
			// run here: the default handler below ends the process before a pool thread would run
			new CrashReportTask(this, stacktrace).run();
		}
		defaultHandler.uncaughtException(t, ex);
	}

}
