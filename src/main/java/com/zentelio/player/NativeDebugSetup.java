/*
 * Reads debug settings from a metadata bundle, optionally starts gdbserver from the native library
 * directory to attach to this process, then polls the process status once a second until a tracer
 * shows up or the wait runs out. handleDebugSettings is the entry point; it calls setupGDBServer
 * before waitForDebugger so the server can attach while the wait loop polls. No state is kept
 * between calls.
 */
package com.zentelio.player;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class NativeDebugSetup {
    private static final String TAG = NativeDebugSetup.class.getSimpleName();

    public enum DebuggerState {UNKNOWN, ATTACHED, DETACHED}

    /**
     * Looks for the TracerPid line of /proc/self/status, where a pid above zero means a tracer is
     * attached. A read or parse failure, or a file without that line, gives UNKNOWN.
     */
    private static DebuggerState getDebuggerState() {
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/self/status"))) {
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                String[] parts = line.split("\\s+");
                if (parts.length > 1 && parts[0].equals("TracerPid:")) {
                    if (Integer.parseInt(parts[1]) > 0) {
                        return DebuggerState.ATTACHED;
                    }
                    return DebuggerState.DETACHED;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to get debugger state: " + e.toString());
        }

        return DebuggerState.UNKNOWN;
    }

    public static final void handleDebugSettings(ApplicationInfo ai, Bundle metaData) {
        if (metaData == null) {
            return;
        }

        boolean gdbSet = false;
        if (metaData.getString("gdbserver") != null) {
            String comm = metaData.getString("gdbserver_comm");
            if (comm == null) {
                comm = "+debug-socket";
            }

            setupGDBServer(ai, comm);
            gdbSet = true;
        }

        // When gdbserver was requested the default wait is 20 seconds; otherwise the default of -1
        // skips waiting unless the key is set. A value of 0 runs no loop passes, so the state
        // stays UNKNOWN and the failure message is logged.
        int waitSeconds = metaData.getInt("wait_for_debugger", gdbSet ? 20 : -1);
        if (waitSeconds >= 0) {
            waitForDebugger(waitSeconds);
        }
    }

    private static final void setupGDBServer(ApplicationInfo ai, String comm) {
        try {
            String cmd = String.format("umask 000; %s/gdbserver %s --attach %d",
                ai.nativeLibraryDir, comm, android.os.Process.myPid());
            String[] cmds = {"sh", "-c", cmd};
            String dir = ai.dataDir;

            Log.i(TAG, "Starting gdbserver: " + cmd);
            Log.i(TAG, "Working dir: " + dir);

            // The command goes through sh so the umask applies to gdbserver; it runs in dataDir
            // and is not waited on.
            Process pr = Runtime.getRuntime().exec(cmds, null, new File(dir));
            Log.i(TAG, "Started gdbserver: " + pr.toString());
        } catch (Exception e) {
            Log.e(TAG, "Failed to start gdbserver: " + e.toString());
        }
    }

    private static final void waitForDebugger(int waitSeconds) {
        int timeLeft = 0;
        DebuggerState state = DebuggerState.UNKNOWN;

        for (int i = 0; i < waitSeconds; ++i) {
            timeLeft = waitSeconds - i;
            if (waitSeconds <= 0) {
                timeLeft = 0;
            }

            Log.i(TAG, String.format("time to attach debugger (%d)", timeLeft));

            state = getDebuggerState();
            // Only DETACHED keeps polling; ATTACHED or UNKNOWN ends the loop at once. With 20
            // seconds this checks up to 20 times, about one second apart.
            if (state != DebuggerState.DETACHED) {
                break;
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }

        if (state == DebuggerState.UNKNOWN) {
            Log.e(TAG, "failed to get debugger state");
        } else if (state == DebuggerState.ATTACHED) {
            Log.i(TAG, "debugger attacthed");
        } else if (state == DebuggerState.DETACHED) {
            Log.i(TAG, "debugger not attached, timeout");
        }
    }
}
