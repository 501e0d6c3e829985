// Stand-in for the YouMe voice SDK (a vendor SDK, not served): there is no voice service, so
// starting it does nothing.
package com.youme.voiceengine.mgr;

import android.content.Context;

public class YouMeManager {
    public static void Init(Context context) {
    }
}
