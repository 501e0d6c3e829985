/*
 * Answers network questions for the report and client code. Connection state and network type come
 * from the shared NetworkStateMonitor instance, and the operator name comes from the system
 * TelephonyManager.
 */
package h2;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evlatro.api.network.NetworkStateMonitor;

/**
 * The device's network as the report and client methods read it.
 */
public final class NetworkUtil {
    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        // Any code other than 0 counts as connected, so Wi-Fi, cellular and other all return true.
        return getNetworkType(context) != 0;
    }

    /** 0 none, 1 Wi-Fi, 2 cellular, 3 other (NetworkStateMonitor's codes). */
    public static int getNetworkType(Context context) {
        return NetworkStateMonitor.getInstance().getNetworkTypeCode();
    }

    /** The name of the mobile operator, empty when there is none. */
    public static String getOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager == null ? null : manager.getNetworkOperatorName();
        // A null service and a null name both become an empty string, so callers never get null.
        return name == null ? "" : name;
    }
}
