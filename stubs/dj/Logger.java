// Stand-in for the ad SDK's log facade (shortened name), over the app's logging.Logger.
package dj;

public final class Logger {
    public static void i(String tag, String msg) {
        logging.Logger.info(tag, msg);
    }
}
