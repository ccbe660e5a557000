// Stand-in for the Reyun tracking analytics service (not served by any registry here): each call
// is only logged under the tag "Tracking".
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

public class Tracking {

    private static void log(String call) {
        Log.i("Tracking", call);
    }

    /**
     * Unlike Reyun's SDK, which starts reporting to its tracking service with this key and
     * channel, this stub sends nothing and only logs the two arguments.
     */
    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        log("initWithKeyAndChannelId " + appKey + " " + channelId);
    }

    public static void setDebugMode(boolean debug) {
        log("setDebugMode " + debug);
    }

    public static void setRegisterWithAccountID(String account) {
        log("setRegisterWithAccountID " + account);
    }

    public static void setLoginSuccessBusiness(String account) {
        log("setLoginSuccessBusiness " + account);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float amount) {
        log("setPayment " + transactionId + " " + paymentType + " " + currencyType + " " + amount);
    }

    public static void setEvent(String eventName) {
        log("setEvent " + eventName);
    }

    public static void setOrder(String transactionId, String currencyType, float amount) {
        log("setOrder " + transactionId + " " + currencyType + " " + amount);
    }

    public static void setAdShow(String adPlatform, String adId, String isSuccess) {
        log("setAdShow " + adPlatform + " " + adId + " " + isSuccess);
    }

    public static void setAdClick(String adPlatform, String adId) {
        log("setAdClick " + adPlatform + " " + adId);
    }

    public static void setAppDuration(long duration) {
        log("setAppDuration " + duration);
    }

    public static void setPageDuration(String page, long duration) {
        log("setPageDuration " + page + " " + duration);
    }

    public static void exitSdk() {
        log("exitSdk");
    }
}
