/*
 * Reads string meta-data from the manifest's application entry. Gives null when the package is not
 * found, when there is no meta-data, when the key is absent, or when the value is not a string,
 * since Bundle.getString yields null then.
 */
package com.syvidex.sdk.wrapper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class SDKHelper {

    /**
     * The application's meta-data value for key, null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
