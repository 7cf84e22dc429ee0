/*
 * Callback receiving a channel data string and an integer event code.
 */
package com.dralato.release.inter;

public interface AdvertiseDisplayListener {
    void onResult(String channelData, int eventCode);
}
