/*
 * Produces a context or resources whose font scale is forced to a given value, so text size stops
 * following the system font setting. Also wraps activity recreation so a changed scale can be
 * applied.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class DisplayUtil {

    public static Context attachBaseContext(Context context, float fontsizeScale) {
        // Copies the configuration so the context's own configuration object is not changed.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = fontsizeScale;
        return context.createConfigurationContext(configuration);
    }

    public static Resources getResources(Context context, Resources resource, float fontsizeScale) {
        Resources res = resource;
        Configuration configuration = new Configuration(res.getConfiguration());
        // A new configuration context is built only when the scale differs; otherwise the given
        // resources are returned as they are.
        if (configuration.fontScale != fontsizeScale) {
            configuration.fontScale = fontsizeScale;
            res = context.createConfigurationContext(configuration).getResources();

        }
        return res;
    }

    public static void recreate(Activity activity) {
        activity.recreate();
    }
}
