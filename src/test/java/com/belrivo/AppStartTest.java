/*
 * Checks what starting the manifest's application does: the host config loads, this channel's
 * adapter factory is found, SDK crash capture becomes the default uncaught handler, the behaviour
 * log file exists, and an OAID lands in the config as channel_oaid.
 */
package com.belrivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quicksdk.apiadapter.youxifan.ActivityAdapter;
import com.quicksdk.apiadapter.youxifan.AdapterFactory;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStartTest {

    @Test
    public void manifestAppLoadsConfigFindsFactoryAndStartsCrashCaptureAndOaid() {
        // Device.start must come first, because it sets the pid and the runtime crash handler
        // before the lazy application is created.
        Application app = Device.start();

        assertTrue(app instanceof TestApplication);
        assertEquals("5", AppConfig.getInstance().getConfigValue("wanka_time"));
        assertTrue(a.a() instanceof AdapterFactory);
        assertEquals("channel.youxifan", ActivityAdapter.TAG);
        // The class is compared by name, so any other handler installed over it would fail this
        // check.
        assertEquals("com.dralato.release.util.crash.SDKCrashHandler",
                Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
        // The behaviour log file must already exist by the time start returns.
        assertTrue(new File(app.getFilesDir(), "log/1.log").exists());
        String oaid = AppConfig.getInstance().getConfigValue("channel_oaid");
        assertFalse(oaid == null || oaid.isEmpty());
    }
}
