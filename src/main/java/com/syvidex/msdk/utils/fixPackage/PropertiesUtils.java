/*
 * Loads a properties asset by its full file name, extension included; read errors are logged under
 * the tag PropertiesUtils.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class PropertiesUtils {

    /**
     * An absent asset gives empty Properties.
     */
    public static Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            // If reading fails partway, the keys already read stay in the returned object.
            properties.load(in);
        } catch (IOException e) {
            Log.e("PropertiesUtils", "no " + fileName);
        }
        return properties;
    }
}
