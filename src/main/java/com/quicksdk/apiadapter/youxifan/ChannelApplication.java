package com.quicksdk.apiadapter.youxifan;

import android.app.Application;
import android.util.Log;

import com.dralato.release.util.crash.SDKCrashManager;

/**
 * The channel's application: starts crash capture and asks for the device's OAID, which MiitHelper
 * stores in the host config as channel_oaid.
 */
public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SDKCrashManager.getInstance().init(this);
        new MiitHelper(new MiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                Log.d(ActivityAdapter.TAG, "OnIdsAvalid: " + ids);
            }
        }).getDeviceIds(this);
    }
}
