/*
 * Resolves domain names through the MSDK HTTP DNS resolver and passes one address per domain to
 * native code. GetIps splits a semicolon-separated list and queues one background task per domain.
 * Each task runs parseDomain, which resolves the name through WGGetHostByName and passes the
 * domain and the address text to AppPlayNatives.nativeGetIps. InitHttpDns gives the resolver the
 * application context; GetIps does not call it.
 */
package org.syvirex.lib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.msdk.dns.MSDKDnsResolver;

import app.AppContextHolder;

import app.BackgroundExecutor;

import java.util.Random;
import java.util.Vector;

import org.syvirex.lib.AppPlayNatives;

public class AppPlayDns {
    private static final String TAG = AppPlayDns.class.getSimpleName();
    private static volatile AppPlayDns mInstance = null;
    private Vector<String> vector = null;

    private AppPlayDns() {
    }

    private Vector<String> WGGetHostByName(String doMain) {
        String Ips = MSDKDnsResolver.getInstance().getAddrByName(doMain);
        Log.d("appplay.lib", "Dns sIps is2222222: " + Ips);
        Vector<String> vector = new Vector<String>();
        if (Ips != null) {
            if (Ips.contains(";")) {
                Random r = new Random();
                String[] arr = Ips.split(";");
                int dex = r.nextInt(arr.length);
                Log.d("appplay.lib", "Dns " + dex + ", " + arr[dex]);
                vector.add(arr[dex]);
            } else {
                vector.add(Ips);
            }
        }
        return vector;
    }

    public static AppPlayDns getInstance() {
        if (mInstance == null)
            synchronized (AppPlayDns.class) {
                if (mInstance == null) {
                    mInstance = new AppPlayDns();
                }
            }
        return mInstance;
    }

    public void InitHttpDns() {
        MSDKDnsResolver.getInstance().init(AppContextHolder.getContext());
    }


    private void parseDomain(String sDoMain) {
        if (TextUtils.isEmpty(sDoMain)) {
            return;
        }
        Log.d(TAG, "Dns Thread");
        String sIps = null;
        if (sDoMain != null) {
            // A local list: domains resolved at the same time each keep their own addresses.
            Vector<String> vector = WGGetHostByName(sDoMain);
            if (vector != null) {
                sIps = vector.toString().replace("[", "").replace("]", "");
                Log.d("appplay.lib", "Dns sIps is111111111: " + sIps);
            }
        }
        Log.d(TAG, "Dns sIps sDoMain: " + sDoMain + "  sIps: " + sIps);
        AppPlayNatives.nativeGetIps(sDoMain, sIps);
    }

    public void GetIps(String sDoMain) {
        Log.d(TAG, "Dns GetIps:" + sDoMain);
        String[] arr = sDoMain.split(";");
        for (String s : arr) {
            // Each domain gets its own task, so the native callbacks for "a.com;b.com" can arrive
            // in either order.
            BackgroundExecutor.execute(() -> {
                parseDomain(s);
            });
        }
    }
}
