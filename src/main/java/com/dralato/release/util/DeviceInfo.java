package com.dralato.release.util;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Device identifiers. Locked until the game unlocks device info, which hands over a context; before
 * that every id reads as "".
 */
public class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    private Context context;
    private String oaId;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAndroidId() {
        if (context == null) {
            return "";
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Asked of the OAID SDK once; a device that gives no id is asked again next time.
     */
    public String getOaId() {
        if (oaId == null && context != null) {
            MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean isSupport, IdSupplier supplier) {
                    if (supplier != null) {
                        oaId = supplier.getOAID();
                    }
                }
            });
        }
        return oaId == null ? "" : oaId;
    }
}
