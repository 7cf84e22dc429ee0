// Stand-in for the host game-SDK framework (not served by any registry): plain, only what the adapters call.
package com.quicksdk.notifier;

public interface SwitchAccountNotifier {
    void onFailed(String message, String trace);

    void onCancel();
}
