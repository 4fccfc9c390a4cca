/*
 * Passes each level and, where given, the throwable straight to android.util.Log with the same tag
 * and message, so library classes log through one static front.
 */
package amazon.speech.util;

/**
 * Thin front of android.util.Log for the speech client library.
 */
public final class Log {

    /**
     * Private because the class has only static methods and is never instantiated.
     */
    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        android.util.Log.e(tag, msg, throwable);
    }
}
