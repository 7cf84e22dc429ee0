// Stand-in for the OAID SDK (a device service, not served by any registry): plain, only what the callers use.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Answers at once, through the listener, with ids made once per install and kept in preferences.
 * Returns 0, the code for a call that was accepted.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        final SharedPreferences prefs = context.getSharedPreferences("mdid_ids", Context.MODE_PRIVATE);
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return id("oaid");
            }

            @Override
            public String getVAID() {
                return id("vaid");
            }

            @Override
            public String getAAID() {
                return id("aaid");
            }

            private String id(String key) {
                String value = prefs.getString(key, null);
                if (value == null) {
                    value = UUID.randomUUID().toString();
                    prefs.edit().putString(key, value).apply();
                }
                return value;
            }
        });
        return 0;
    }
}
