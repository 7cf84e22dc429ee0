/*
 * Checks the SDK and activity adapters: init under both settings of the get_deivce_info config
 * key, channel error code 1 as an init failure, exit, and lifecycle forwarding. The channel SDK
 * records forwarded calls as log lines under its own tag. Notifiers are registered before any
 * adapter call, so the reports from these calls land in Game.EVENTS.
 */
package com.quicksdk.apiadapter.youxifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.belrivo.Device;
import com.belrivo.Game;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.util.DeviceInfo;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SdkAdapterTest {
    private IAdapterFactory factory;
    private Activity activity;

    @Before
    public void startApp() {
        Device.start();
        factory = a.a();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Game.registerNotifiers();
    }

    @Test
    public void initReportsSuccessUnlocksDeviceInfoOnlyWhenConfiguredAndMapsErrorCodeOne() {
        // With the key false the OAID is expected to stay empty; with it true, the next init must
        // make the OAID equal the channel_oaid config value.
        AppConfig.getInstance().addConfigValue("get_deivce_info", "false");
        factory.adtSdk().init(activity);
        assertEquals("", DeviceInfo.getInstance().getOaId());

        AppConfig.getInstance().addConfigValue("get_deivce_info", "true");
        factory.adtSdk().init(activity);
        // The channel's sdkInit creates phoneInformation, so a non-null value shows that init
        // reached the channel SDK.
        assertNotNull(YYReleaseSDK.phoneInformation);
        assertEquals(AppConfig.getInstance().getConfigValue("channel_oaid"), DeviceInfo.getInstance().getOaId());

        SdkAdapter.getInstance().getCallback().onError(1, "no network");
        // The two init successes come from the two init calls; the code-1 error then appears with
        // the Chinese init-failed prefix before its message.
        assertEquals(Arrays.asList("init success", "init success", "init failed 初始化失败:no network"), Game.EVENTS);
    }

    @Test
    public void exitReportsOnceThePlayerConfirms() {
        factory.adtSdk().exit(activity);
        assertEquals(Arrays.asList("exit success"), Game.EVENTS);
    }

    @Test
    public void lifecycleIsForwardedToTheChannelSdk() {
        IActivityAdapter adapter = factory.adtActivity();
        adapter.onCreate(activity);
        adapter.onStart(activity);
        adapter.onResume(activity);
        adapter.onPause(activity);
        adapter.onStop(activity);
        adapter.onRestart(activity);
        adapter.onNewIntent(new Intent());
        // Activity.RESULT_OK is -1, which is why the expected log line ends in "7 -1".
        adapter.onActivityResult(activity, 7, Activity.RESULT_OK, null);

        List<String> forwarded = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YYReleaseSDK")) {
            forwarded.add(item.msg);
        }
        // onStart, onResume, onPause and onStop map to the channel's onSdk-prefixed methods, while
        // the others keep their names, in call order.
        assertEquals(Arrays.asList("onCreate", "onSdkStart", "onSdkResume", "onSdkPause", "onSdkStop", "onRestart",
                "onNewIntent", "onActivityResult 7 -1"), forwarded);
    }
}
