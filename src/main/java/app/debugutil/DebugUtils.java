/*
 * Static helpers for debug logging gated by a global flag, plus dp-to-pixel conversion and small
 * integer arithmetic.
 */
package app.debugutil;

public class DebugUtils {
    public static boolean debugEnabled;

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static void logError(String tag, String msg) {
        if (isDebugEnabled()) {
            android.util.Log.e(tag, msg);
        }
    }

    public static void logDebug(String msg) {
        if (isDebugEnabled()) {
            logError("BVP", msg);
        }
    }

    public static int dpToPx(float dp) {
        android.util.DisplayMetrics metrics = android.content.res.Resources.getSystem().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to nearest, e.g. 10 dp at density 2.75 gives 27.5 +
        // 0.5 = 28 px.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int positiveModulo(int value, int divisor) {
        if (divisor == 0) return 0;
        // Stays in [0, divisor) only when value ≥ -divisor: (-3, 5) gives 2, but (-7, 5) gives -2.
        return (value + divisor) % divisor;
    }

    public static int paddingToMultiple(int divisor) {
        int padding = 500;
        // For a positive divisor this returns the largest multiple not above 500, e.g. divisor 3:
        // 500 - 2 = 498; divisor 0 throws ArithmeticException.
        int remainder = 500 % divisor;
        return padding - remainder;
    }
}
