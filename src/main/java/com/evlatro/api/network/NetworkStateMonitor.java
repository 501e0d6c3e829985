/*
 * A singleton that reads the active network's capabilities through AppContextHolder's context, so
 * every query returns 0 before that context is set. register adds a single default-network
 * callback. Every availability, loss or capability change reads the type code again and passes it
 * on, so the callback can get the same code several times in a row. unregister clears the callback
 * so that register works again.
 */
package com.evlatro.api.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import app.AppContextHolder;

/**
 * Watches the device's network for the engine: the kind of network in use (0 none, 1 Wi-Fi,
 * 2 cellular, 3 other) and its signal level (0-4), and tells the callback when the kind changes.
 */
public class NetworkStateMonitor {

    public interface Callback {
        void onNetworkChanged(int networkTypeCode);
    }

    private static final NetworkStateMonitor INSTANCE = new NetworkStateMonitor();

    private Callback callback;
    private ConnectivityManager.NetworkCallback networkCallback;

    public static NetworkStateMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void register() {
        ConnectivityManager manager = manager();
        // Returns early when a callback is already registered, so repeated calls never register a
        // second one.
        if (manager == null || networkCallback != null) {
            return;
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                notifyChanged();
            }

            @Override
            public void onLost(Network network) {
                // After a loss the active network may already be gone, and the callback then gets
                // 0.
                notifyChanged();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                notifyChanged();
            }
        };
        manager.registerDefaultNetworkCallback(networkCallback);
    }

    public void unregister() {
        ConnectivityManager manager = manager();
        if (manager != null && networkCallback != null) {
            manager.unregisterNetworkCallback(networkCallback);
        }
        // Cleared even when no manager is available, so a later register can start fresh.
        networkCallback = null;
    }

    public int getNetworkTypeCode() {
        NetworkCapabilities capabilities = capabilities();
        if (capabilities == null) {
            return 0;
        }
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transports reports 1.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return 1;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return 2;
        }
        return 3;
    }

    /** The signal strength of the network in use from 0 (none) to 4. */
    public int getNetworkSignalLevel() {
        NetworkCapabilities capabilities = capabilities();
        if (capabilities == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && capabilities.getSignalStrength() != NetworkCapabilities.SIGNAL_STRENGTH_UNSPECIFIED) {
            int dbm = capabilities.getSignalStrength();
            // Maps dBm in 12-step bands: -80 gives 30/12 = 2, -62 gives 4, -50 gives 5 and is
            // capped at 4, and -120 gives 0 after the clamp.
            return Math.max(0, Math.min(4, (dbm + 110) / 12));
        }
        // Before Android Q, or when the strength is unspecified, the level is 4.
        return 4;
    }

    private void notifyChanged() {
        // Reads the field once, so the null check and the call see the same callback even if
        // setCallback runs in between.
        Callback current = callback;
        if (current != null) {
            current.onNetworkChanged(getNetworkTypeCode());
        }
    }

    private NetworkCapabilities capabilities() {
        ConnectivityManager manager = manager();
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    private ConnectivityManager manager() {
        Context context = AppContextHolder.getAppContext();
        return context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
