package app.util;

/**
 * Logging for this package, passed on to android.util.Log. A null message is logged as "null"
 * instead of failing.
 */
public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        // Returns whatever android.util.Log.d returns.
        return android.util.Log.d(tag, String.valueOf(msg));
    }
}
