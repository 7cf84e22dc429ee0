/*
 * Stands in for the game. registerNotifiers clears EVENTS and installs one notifier each for init,
 * login, logout, pay and exit, using the host singleton's chained setters. Every callback goes
 * through event, which prints the line with a [game] prefix and appends it to EVENTS, so a test
 * can check results and their order.
 */
package com.belrivo;

import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game's part: registers notifiers on the host; each call they receive is printed and kept as a
 * line such as "login success <uid> <token>".
 */
public final class Game {
    /**
     * A copy-on-write list, because callbacks may arrive on worker threads rather than the test's
     * thread.
     */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<String>();

    static void event(String line) {
        System.out.println("[game] " + line);
        EVENTS.add(line);
    }

    public static void registerNotifiers() {
        // Clearing first keeps events from an earlier registration in the same JVM out of this
        // run.
        EVENTS.clear();
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            public void onSuccess() { event("init success"); }
            public void onFailed(String message, String trace) { event("init failed " + message); }
        }).setLoginNotifier(new LoginNotifier() {
            public void onSuccess(UserInfo user) { event("login success " + user.getUID() + " " + user.getToken()); }
            public void onFailed(String message, String trace) { event("login failed " + message); }
            public void onCancel() { event("login cancel"); }
        }).setLogoutNotifier(new LogoutNotifier() {
            public void onSuccess() { event("logout success"); }
            public void onFailed(String message, String trace) { event("logout failed " + message); }
        }).setPayNotifier(new PayNotifier() {
            // Records both order ids and the extras as given, so a null value prints as the word
            // null.
            public void onSuccess(String sdkOrderID, String cpOrderID, String extras) {
                event("pay success " + sdkOrderID + " " + cpOrderID + " " + extras);
            }
            // Failure lines keep only the order id and message; the trace argument is dropped.
            public void onFailed(String cpOrderID, String message, String trace) { event("pay failed " + cpOrderID + " " + message); }
            public void onCancel(String cpOrderID) { event("pay cancel " + cpOrderID); }
        }).setExitNotifier(new ExitNotifier() {
            public void onSuccess() { event("exit success"); }
            public void onFailed(String message, String trace) { event("exit failed " + message); }
        });
    }
}
