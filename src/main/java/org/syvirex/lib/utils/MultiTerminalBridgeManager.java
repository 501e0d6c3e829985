/*
 * A process-wide singleton that forwards an API name, a call version and a data string unchanged
 * to CommonNatives.callGameStringWithCallback, with no checks or state of its own.
 */
package org.syvirex.lib.utils;

import org.syvirex.lib.CommonNatives;

/**
 * Hands the answers of API calls back to the engine's script, to the callback it named.
 */
public class MultiTerminalBridgeManager {
    private static final MultiTerminalBridgeManager INSTANCE = new MultiTerminalBridgeManager();

    public static MultiTerminalBridgeManager getInstance() {
        return INSTANCE;
    }

    public void touchCallbackDispatcher(String apiName, String callVersion, String data) {
        CommonNatives.callGameStringWithCallback(apiName, callVersion, data);
    }
}
