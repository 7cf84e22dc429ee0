package com.dralato.release.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class SDKUtils {
    private static final String META_APP_ID = "app_id";

    /**
     * The app id from the manifest's meta-data, as text; "" when it is not set.
     */
    public static String getAppId(Context context) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData;
        Object value = metaData == null ? null : metaData.get(META_APP_ID);
        return value == null ? "" : String.valueOf(value);
    }
}
