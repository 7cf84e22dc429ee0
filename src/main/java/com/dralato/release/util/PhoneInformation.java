/*
 * Returns a per-install device code. The first call makes a random UUID with the dashes removed,
 * which leaves 32 hex characters, and stores it in private preferences; later calls read the
 * stored code back.
 */
package com.dralato.release.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Identifies this install: the device code is made once and kept in the app's preferences.
 */
public class PhoneInformation {
    private static final String PREFS_NAME = "yy_release_device";
    private static final String KEY_DEVICE_CODE = "device_code";

    private final Context context;

    public PhoneInformation(Context context) {
        // Keeps the application context, so holding this object does not keep an activity alive.
        this.context = context.getApplicationContext();
    }

    public String getDeviceCode() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String code = prefs.getString(KEY_DEVICE_CODE, null);
        if (code == null) {
            code = UUID.randomUUID().toString().replace("-", "");
            // apply writes to disk in the background, but the in-memory preferences already return
            // the new code on the next call.
            prefs.edit().putString(KEY_DEVICE_CODE, code).apply();
        }
        return code;
    }
}
