// Stand-in for the host game-SDK framework (not served by any registry): plain, only what the adapters call.
package com.quicksdk.ex;

import android.util.Log;

/**
 * Collects adapter exceptions for the host; this stand-in logs them.
 */
public class ExCollector {
    public static void reportError(Exception e, ExNode node) {
        Log.e("QuickSDK", "reportError " + node, e);
    }
}
