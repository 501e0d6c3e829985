package com.zentelio.player;

import android.content.Context;

/**
 * Whether a Bluetooth hands-free headset is in use, for the engine's audio.
 */
class HFPStatus {
    /** The engine stand-in has no audio, so no headset is watched. */
    HFPStatus(Context context) {
    }
}
