/*
 * Drives the pay adapter against the channel SDK: each test pays and checks the reports in
 * Game.EVENTS and, in one case, the message the channel logged for doPay. Setup runs the adapter's
 * init before registering notifiers and builds a shared order and role. YYReleaseSDK is one static
 * instance whose paid flag starts false, so unpaid is the default outcome, and teardown resets the
 * flag after each test.
 */
package com.quicksdk.apiadapter.youxifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.belrivo.Device;
import com.belrivo.Game;
import com.dralato.release.YYReleaseSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PayAdapterTest {
    private IAdapterFactory factory;
    private Activity activity;
    private OrderInfo order;
    private GameRoleInfo role;

    @Before
    public void startAppAndInit() {
        Device.start();
        factory = a.a();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtSdk().init(activity);
        Game.registerNotifiers();
        order = new OrderInfo();
        order.setCpOrderID("cp-1");
        // 6.5 yuan appears in the channel's pay info as money=650, that is 6.5 × 100 fen.
        order.setAmount(6.5);
        order.setCount(60);
        order.setGoodsID("gem60");
        order.setGoodsName("Gems");
        order.setExtrasParams("x=1");
        role = new GameRoleInfo();
        role.setServerID("s1");
        role.setGameRoleID("r9");
    }

    @After
    public void unpaid() {
        // The SDK instance is static, so without this reset a paid flag set by one test would make
        // the next test's order succeed.
        YYReleaseSDK.getInstance().setPaid(false);
    }

    @Test
    public void unpaidOrderFailsAndTheChannelGetsOrderAndRole() {
        // The SDK order id sdk-1 is expected as both cpOrderId and extInfo, and sign=abc is taken
        // from the JSON passed as the third argument.
        factory.adtPay().pay(activity, "sdk-1", "{\"sign\":\"abc\"}", order, role);

        assertEquals(Arrays.asList("pay failed cp-1 支付失败:unpaid"), Game.EVENTS);
        String doPay = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YYReleaseSDK")) {
            doPay = item.msg.startsWith("doPay") ? item.msg : doPay;
        }
        assertTrue(doPay, doPay.startsWith("doPay cpOrderId=sdk-1&money=650&productId=gem60&productName=Gems"
                + "&productCount=60&extInfo=sdk-1&notifyUrl=http://localhost/pay/notify&sign=abc role zoneId=s1"));
        assertTrue(doPay, doPay.contains("&roleId=r9&"));
    }

    @Test
    public void paidOrderSucceedsWithTheOrderIds() {
        YYReleaseSDK.getInstance().setPaid(true);
        factory.adtPay().pay(activity, "sdk-2", "", order, role);
        assertEquals(Arrays.asList("pay success sdk-2 cp-1 x=1"), Game.EVENTS);
    }

    @Test
    public void missingOrderFails() {
        factory.adtPay().pay(activity, "sdk-3", "", null, role);
        assertTrue(Game.EVENTS.toString(), Game.EVENTS.size() == 1 && Game.EVENTS.get(0).endsWith(" 没有订单信息"));
    }

    @Test
    public void payFinishedReportsFailureOnlyOutsideTheWindowAndOnlyWhenConfigured() {
        factory.adtPay().pay(activity, "sdk-4", "", order, role);
        SdkAdapter.getInstance().getCallback().onError(8, "");
        // Event 0 is the unpaid failure from doPay; an error with code 8 right after the pay call
        // is expected to add nothing.
        assertEquals(1, Game.EVENTS.size());

        // Advancing the main looper clock by five seconds moves past the window, after which the
        // code-9 error reports a failure carrying the SDK order id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SdkAdapter.getInstance().getCallback().onError(9, "PAY_JUST_FINISHED");
        assertEquals("pay failed cp-1 pay finish sdk-4", Game.EVENTS.get(1));

        // With wanka_time set to an empty value, a code-8 error is again expected to add no
        // report.
        AppConfig.getInstance().addConfigValue("wanka_time", "");
        SdkAdapter.getInstance().getCallback().onError(8, "");
        assertEquals(2, Game.EVENTS.size());
    }
}
