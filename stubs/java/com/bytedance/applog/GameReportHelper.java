// Stand-in for the Toutiao AppLog game events, not served by any registry here: each event is
// only logged, as AppLog's calls are.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        AppLog.log("onEventRegister " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.log("onEventLogin " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.log("onEventPurchase " + type + " " + name + " " + id + " " + num + " " + channel
                + " " + currency + " " + success + " " + amount);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.log("onEventUpdateLevel " + level);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.log("onEventCreateGameRole " + roleId);
    }
}
