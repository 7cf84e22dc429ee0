// Stand-in for the host game-SDK framework (not served by any registry): plain, only what the adapters call.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object result);
}
