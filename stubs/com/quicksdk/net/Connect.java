// Stand-in for the host's login verification, a sign-in service that is not rebuilt: plain.
package com.quicksdk.net;

import android.app.Activity;
import android.text.TextUtils;

import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.LoginNotifier;

/**
 * Verifies a channel login. With no verification server it reports every user with a token as an
 * unverified one (real-name "0", no age, no extra data), and fails a login without a token.
 */
public class Connect {
    private static final Connect INSTANCE = new Connect();

    public static Connect getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity, UserInfo userInfo, LoginNotifier notifier) {
        if (userInfo == null || TextUtils.isEmpty(userInfo.getToken())) {
            notifier.onFailed("login token is empty", "");
            return;
        }
        UserInfo verified = new UserInfo();
        verified.setUID(userInfo.getUID());
        verified.setUserName(userInfo.getUserName());
        verified.setToken(userInfo.getToken());
        verified.setRealName("0");
        verified.setAge("");
        verified.setExtra("{}");
        notifier.onSuccess(verified);
    }
}
