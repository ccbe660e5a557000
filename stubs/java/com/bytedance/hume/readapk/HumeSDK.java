// Stand-in for the channel-reading library (not served by any registry here): the channel that a
// channel build writes into the package is read from the system property hume.channel instead.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    /**
     * The channel string, null when none is set.
     */
    public static String getChannel(Context context) {
        String channel = System.getProperty("hume.channel");
        return channel == null || channel.isEmpty() ? null : channel;
    }
}
