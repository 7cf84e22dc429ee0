/*
 * Application class that initialises AppConfig with the base context before the parent class
 * attaches it. In onCreate it stores the adapter factory and runs that factory's application-init
 * hook before the parent's own onCreate.
 */
package com.belrivo;

import android.content.Context;

import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.youxifan.ChannelApplication;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

public class TestApplication extends ChannelApplication {

    private IAdapterFactory api = null;

    @Override
    protected void attachBaseContext(Context base) {
        // AppConfig is set up before super.attachBaseContext, so it is ready before the parent
        // class runs its attach logic.
        AppConfig.getInstance().init(base);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        api = a.a();
        // The init hook runs before super.onCreate(), so it receives this application before the
        // parent's setup runs.
        api.adtActivity().onApplicationInit(this);
        super.onCreate();
    }
}
