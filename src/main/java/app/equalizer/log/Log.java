package app.equalizer.log;

/**
 * The app's one log: each call is written to android.util.Log under the given tag. A null message
 * is written as "null".
 */
public final class Log {

    private Log() {
    }

    public static void verbose(String tag, String msg) {
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
