package app.stats.report;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

final class CrashHandler implements Thread.UncaughtExceptionHandler {

	Context context;

	String reportUrl = "http://upload.stats-service.example/statisGether/androidGzipGether.html";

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
			StatsReporter.exec.execute(new CrashReportTask(this, stacktrace));
		}
		defaultHandler.uncaughtException(t, ex);
	}

}
