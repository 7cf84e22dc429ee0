/*
 * Checks login, role reporting, logout and extend function 105 against the channel SDK, whose
 * login signs in a guest built from this device's code. Setup runs init before registering
 * notifiers, and the login test expects Game.EVENTS to hold only the login report. login() signs
 * in and returns the UserInfo the adapter keeps. Results are read from Game.EVENTS, the channel's
 * log lines under its tag, and the channel's static login state in InitService and LoginService.
 */
package com.quicksdk.apiadapter.youxifan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.belrivo.Device;
import com.belrivo.Game;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.utility.a;

import org.json.JSONObject;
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
public class UserAdapterTest {
    private IAdapterFactory factory;
    private Activity activity;

    @Before
    public void startAppAndInit() {
        Device.start();
        factory = a.a();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtSdk().init(activity);
        Game.registerNotifiers();
    }

    /**
     * Returns the UserInfo the adapter stores after login, which the tests treat as the user the
     * channel verified.
     */
    private UserInfo login() {
        factory.adtUser().login(activity);
        return factory.adtUser().getUserInfo(activity);
    }

    @Test
    public void loginVerifiesTheChannelUserAndReportsUidAndToken() {
        UserInfo user = login();

        // The channel's userName, guest_ plus the device code, is what the adapter is expected to
        // report as the uid.
        String uid = InitService.mUserInfoModel.userName;
        assertTrue(LoginService.isLogin);
        assertEquals(uid, Utiles.getUid(activity));
        assertEquals("0", user.getRealName());
        assertEquals(1, Game.EVENTS.size());
        // The session id is a random UUID string of 36 characters, 32 hex digits and four hyphens;
        // pid=1 is the platform id the channel sets for Android.
        assertTrue(Game.EVENTS.get(0), Game.EVENTS.get(0).matches(
                "login success " + uid + " sessionId=[-0-9a-f]{36}&appId=10001&pid=1"));
    }

    @Test
    public void loginFailsOnErrorCodeTwoAndOnATokenTheHostRejects() {
        SdkAdapter.getInstance().getCallback().onError(2, "account locked");
        // A loginSuccessed call with these arguments and no channel login is expected to report
        // failure with the Chinese login-failed prefix and an error key.
        UserAdapter.getInstance().loginSuccessed(activity, "u1", "u1", "");
        assertEquals(Arrays.asList("login failed account locked",
                "login failed 登录失败:MI_XIAOMI_PAYMENT_ERROR_LOGIN_FAIL"), Game.EVENTS);
    }

    @Test
    public void roleCreateThenLevelUpdateReachTheChannelSdk() {
        login();
        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("Server One");
        role.setGameRoleName("Hero");
        role.setGameUserLevel("1");
        // With isCreate true the channel is expected to log createRole and then setGameInfo; with
        // false it logs only levelUpdate.
        factory.adtUser().setGameRoleInfo(activity, role, true);
        role.setGameUserLevel("2");
        factory.adtUser().setGameRoleInfo(activity, role, false);

        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YYReleaseSDK")) {
            if (item.msg.contains("zoneId=")) {
                calls.add(item.msg);
            }
        }
        // Fields the role never set, such as roleId and vipLevel, appear as 0, and serverId
        // repeats the server id that is also sent as zoneId.
        String fields = "zoneId=s1&zoneName=Server One&roleId=0&roleName=Hero&roleLevel=%s&serverId=s1&vipLevel=0"
                + "&rolePower=0&partyName=0&balance=0&createTime=0";
        assertEquals(Arrays.asList("createRole " + String.format(fields, 1), "setGameInfo " + String.format(fields, 1),
                "levelUpdate " + String.format(fields, 2)), calls);
    }

    @Test
    public void logoutReportsAndClearsTheUser() {
        login();
        // Drops the login report so that only the logout report is compared.
        Game.EVENTS.clear();
        factory.adtUser().logout(activity);

        assertEquals(Arrays.asList("logout success"), Game.EVENTS);
        assertNull(factory.adtUser().getUserInfo(activity));
        // On logout the channel clears its static user model and login flag, and the adapter's
        // stored user is expected to be gone too.
        assertNull(InitService.mUserInfoModel);
        assertFalse(LoginService.isLogin);
    }

    @Test
    public void extend105GivesTheVerifiedInfoAndOtherTypesAreUnsupported() throws Exception {
        UserInfo user = login();
        final List<Object> results = new ArrayList<Object>();
        factory.adtExtend().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                results.add(result);
            }
        });

        // The callback has already run when callFunctionWithParamsCallBack returns, so the result
        // can be read at once.
        JSONObject info = (JSONObject) results.get(0);
        assertEquals(user.getUID(), info.getString("uid"));
        assertEquals(0, info.getInt("age"));
        assertFalse(info.getBoolean("realName"));
        // With no verified age, the JSON carries age 0 and realName false, and the stored user's
        // age reads "0".
        assertEquals("0", user.getAge());
        assertTrue(factory.adtExtend().isFunctionSupported(105));
        assertFalse(factory.adtExtend().isFunctionSupported(106));
    }
}
