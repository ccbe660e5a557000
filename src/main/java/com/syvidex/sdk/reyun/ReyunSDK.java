/*
 * Forwards game analytics events to the Reyun Tracking library, but only when the remote report
 * config enables it and init has run. init stores the key and channel in shared static fields and
 * checks them against the config through hasInit. Only if that check passes does it start Tracking
 * and set INIT. Every report method then goes through isReport, so calls made before init, or
 * while the config is null or its Reyun flag is not "1", are dropped silently.
 */
package com.syvidex.sdk.reyun;

import android.app.Application;

import com.syvidex.msdk.CXGame;
import com.reyun.tracking.sdk.Tracking;

public class ReyunSDK {

    public static Boolean INIT = false;

    public static String APP_KEY = "";

    public static String CHANNEL_ID = "_default_";

    public static void init(Application mContext, String appKey, String channelId, boolean isDebug) {

        // Both branches of the ternary keep the value as given, so an empty key stays empty and
        // makes hasInit fail.
        APP_KEY = !appKey.equals("") ? appKey : "";
        // An empty channel becomes "_default_" and passes the channel check, but Tracking still
        // receives the raw channelId argument.
        CHANNEL_ID = !channelId.equals("") ? channelId : "_default_";


        if (hasInit()) {
            Tracking.initWithKeyAndChannelId(mContext, appKey, channelId);
            Tracking.setDebugMode(isDebug);
            INIT = true;
        }

    }

    /**
     * Checks only the config flag and the stored key and channel, not INIT, which lets init call
     * it before INIT is set.
     */
    public static boolean hasInit() {

        if (CXGame.getInstance().reportConfigBean != null &&
                CXGame.getInstance().reportConfigBean.getReyun().equals("1") && !APP_KEY.equals("") && !CHANNEL_ID.equals("")) {

            return true;

        }
        return false;

    }


    /**
     * Same checks as hasInit plus INIT, so reports sent before a successful init are ignored.
     */
    public static boolean isReport() {

        if (CXGame.getInstance().reportConfigBean != null &&
                CXGame.getInstance().reportConfigBean.getReyun().equals("1") && !APP_KEY.equals("") && !CHANNEL_ID.equals("") && INIT) {

            return true;
        }
        return false;

    }


    /**
     * 新增注册行为统计接口
     */
    public static void reportRegister(String account) {
        if (isReport()) {
            Tracking.setRegisterWithAccountID(account);
        }
    }

    /**
     * 新增帐号登录行为统计接口
     */
    public static void reportLogin(String account) {
        if (isReport()) {
            Tracking.setLoginSuccessBusiness(account);
        }
    }

    /**
     * 充值接口
     */
    public static void reportRecharge(String transactionId, String paymentType, String currencyType, float virtualCurrencyAmount) {
        if (isReport()) {
            Tracking.setPayment(transactionId, paymentType, currencyType, virtualCurrencyAmount);
        }
    }

    public static void reportEvent(String eventName) {
        if (isReport()) {
            Tracking.setEvent(eventName);
        }
    }

    public static void reportCreateOrder(String transactionId, String paymentType, float virtualCurrencyAmount) {
        if (isReport()) {
            Tracking.setOrder(transactionId, paymentType, virtualCurrencyAmount);
        }
    }

    public static void reportAdShow(String rewardType, String rewarded, String rewardName) {
        if (isReport()) {
            Tracking.setAdShow(rewardType, rewarded, rewardName);
        }
    }

    public static void reportAdClick(String rewardType, String rewarded) {
        if (isReport()) {
            Tracking.setAdClick(rewardType, rewarded);
        }
    }


    public static void reportAppDuration(long timeMillis) {
        if (isReport()) {
            Tracking.setAppDuration(timeMillis);
        }
    }

    public static void reportPageDuration(String page_no, long timeMillis) {
        if (isReport()) {
            Tracking.setPageDuration(page_no, timeMillis);
        }
    }

    public static void reportExitSdk() {
        if (isReport()) {
            Tracking.exitSdk();
        }
    }

}
