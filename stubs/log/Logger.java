// Stand-in for the ad SDK's log facade, over the app's logging.Logger.
package log;

public final class Logger {
    public static void info(String tag, String msg) {
        logging.Logger.info(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable t) {
        android.util.Log.w(tag, msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        logging.Logger.error(tag, msg, t);
    }

    public static String stackTraceOf(Exception e) {
        return logging.Logger.stackTrace(e);
    }
}
