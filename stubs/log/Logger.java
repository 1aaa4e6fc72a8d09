// Stands in for the ad and image-loading SDKs' log facade: writes to logcat only.
package log;

import android.util.Log;

public final class Logger {
	private Logger() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg, Throwable t) {
		Log.w(tag, msg, t);
	}

	public static void error(String tag, String msg, Throwable t) {
		Log.e(tag, msg, t);
	}

	public static String stackTraceOf(Throwable t) {
		return Log.getStackTraceString(t);
	}

	public static String errorMessage(Throwable t) {
		return t == null ? "" : String.valueOf(t.getMessage() != null ? t.getMessage() : t);
	}
}
