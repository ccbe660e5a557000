// Stand-in for the Toutiao AppLog analytics service (not served by any registry here): each call
// is only logged under the tag "AppLog", and through the config's logger when one is set.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AppLog {

    private static ILogger logger;

    static void log(String call) {
        Log.i("AppLog", call);
        if (logger != null) {
            logger.log(call, null);
        }
    }

    public static void init(Context context, InitConfig config) {
        logger = config.logger;
        log("init " + config.appId + " " + config.channel);
    }

    public static void onResume(Context context) {
        log("onResume");
    }

    public static void onPause(Context context) {
        log("onPause");
    }

    public static void onEventV3(String event, JSONObject params) {
        log("onEventV3 " + event + " " + params);
    }
}
