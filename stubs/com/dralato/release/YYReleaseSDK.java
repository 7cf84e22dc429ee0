// Stand-in for the channel SDK's facade, whose login, pay and float-window UI and servers are
// sign-in and billing services that are not rebuilt: plain, only the members the adapters call.
package com.dralato.release;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dralato.release.inter.OnKeyPress;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.dralato.release.util.DeviceInfo;
import com.dralato.release.util.PhoneInformation;
import com.dralato.release.util.SDKUtils;
import com.dralato.release.util.crash.SDKCrashManager;

import java.util.UUID;

/**
 * Logs every call under the tag "YYReleaseSDK". Login logs in a guest of this install; pay answers
 * unpaid (error code 3) unless a test's own call to setPaid made it paid.
 */
public class YYReleaseSDK {
    private static final String TAG = "YYReleaseSDK";
    private static final String PLATFORM_ANDROID = "1";
    private static final YYReleaseSDK INSTANCE = new YYReleaseSDK();

    public static PhoneInformation phoneInformation;

    private boolean paid;

    public static YYReleaseSDK getInstance() {
        return INSTANCE;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void attachBaseContext(Context context) {
        Log.d(TAG, "attachBaseContext");
    }

    public void sdkInit(Activity activity, ICallback callback) {
        Log.d(TAG, "sdkInit");
        phoneInformation = new PhoneInformation(activity);
        SDKCrashManager.getInstance().setPlatformId(PLATFORM_ANDROID);
        callback.initSuccess();
    }

    public void unlockGetDeviceInfo(Activity activity) {
        Log.d(TAG, "unlockGetDeviceInfo");
        DeviceInfo.getInstance().setContext(activity);
    }

    public void unlockShakeFunction(Activity activity) {
        Log.d(TAG, "unlockShakeFunction");
    }

    public void sdkLogin(Activity activity, ICallback callback) {
        Log.d(TAG, "sdkLogin");
        UserInfoModel user = new UserInfoModel();
        try {
            user.appId = SDKUtils.getAppId(activity);
        } catch (Exception e) {
            callback.onError(2, e.getMessage());
            return;
        }
        user.id = new PhoneInformation(activity).getDeviceCode();
        user.userName = "guest_" + user.id;
        user.sessionId = UUID.randomUUID().toString();
        user.pid = PLATFORM_ANDROID;
        InitService.mUserInfoModel = user;
        LoginService.isLogin = true;
        callback.loginSuccess(user);
    }

    public void onSdkLogOut(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.d(TAG, "onSdkLogOut " + gameInfo);
        InitService.mUserInfoModel = null;
        LoginService.isLogin = false;
        callback.logoutSuccess();
    }

    public void hideWinFloat(Activity activity) {
        Log.d(TAG, "hideWinFloat");
    }

    public void createRole(Activity activity, GameInfo gameInfo, ICallback callback) {
        Log.d(TAG, "createRole " + gameInfo);
        callback.createRoleSuccess();
    }

    public void setGameInfo(Activity activity, GameInfo gameInfo, boolean isCreate, ICallback callback) {
        Log.d(TAG, "setGameInfo " + gameInfo);
        callback.setGameInfoSuccess(gameInfo.toString());
    }

    public void levelUpdate(Activity activity, GameInfo gameInfo) {
        Log.d(TAG, "levelUpdate " + gameInfo);
    }

    public void doPay(Activity activity, GameInfo gameInfo, GamePayInfo payInfo, ICallback callback) {
        Log.d(TAG, "doPay " + payInfo + " role " + gameInfo);
        if (paid) {
            callback.paySuccess(payInfo.toString());
        } else {
            callback.onError(3, "unpaid");
        }
    }

    public void onBackKey(Activity activity, OnKeyPress onKeyPress) {
        Log.d(TAG, "onBackKey");
        onKeyPress.exitGame();
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public void onSdkStart(Activity activity) {
        Log.d(TAG, "onSdkStart");
    }

    public void onSdkResume(Activity activity) {
        Log.d(TAG, "onSdkResume");
    }

    public void onSdkPause(Activity activity) {
        Log.d(TAG, "onSdkPause");
    }

    public void onSdkStop(Activity activity) {
        Log.d(TAG, "onSdkStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onSdkDestory(Activity activity) {
        Log.d(TAG, "onSdkDestory");
    }

    public void onNewIntent(Intent intent, Activity activity) {
        Log.d(TAG, "onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
