// Stand-in for the host game-SDK framework (not served by any registry): plain, only what the adapters call.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

/**
 * Hands data to the host's plugins by id; this stand-in has no plugins and only logs the call.
 */
public class Extend {
    private static final Extend INSTANCE = new Extend();

    public static Extend getInstance() {
        return INSTANCE;
    }

    public void callPlugin(Activity activity, int pluginId, Object... params) {
        Log.d("QuickSDK", "callPlugin " + pluginId + " " + java.util.Arrays.toString(params));
    }
}
