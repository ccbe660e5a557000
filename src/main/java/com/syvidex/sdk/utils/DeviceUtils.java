/*
 * Returns the device's Settings.Secure ANDROID_ID string, read through the given context's content
 * resolver.
 */
package com.syvidex.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
