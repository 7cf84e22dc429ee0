// Stand-in for the host game-SDK framework (not served by any registry): plain, only what the adapters call.
package com.quicksdk.utility;

import com.quicksdk.apiadapter.IAdapterFactory;

/**
 * Finds the configured channel's adapter factory: com.quicksdk.apiadapter.<quicksdk_channel_name>.AdapterFactory.
 */
public class a {
    public static IAdapterFactory a() {
        String channel = AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        try {
            return (IAdapterFactory) Class.forName("com.quicksdk.apiadapter." + channel + ".AdapterFactory")
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("no adapter factory for channel " + channel, e);
        }
    }
}
