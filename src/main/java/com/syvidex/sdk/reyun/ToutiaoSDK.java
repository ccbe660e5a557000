/*
 * Forwards game events to ByteDance's AppLog and GameReportHelper. init starts AppLog only when
 * the remote config's Toutiao flag is "1" and a key is stored, then sets INIT. Most report methods
 * are gated by isReport. Register and login first read a boolean from PreStore; while it is false
 * they store the method string and return without reporting. onResume and onPause call AppLog with
 * no gate.
 */
package com.syvidex.sdk.reyun;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.utils.fixPackage.PreStore;

import org.json.JSONObject;

/**
 * 接入头条数据统计SDK
 */
public class ToutiaoSDK {

    public static Boolean INIT = false;

    public static String APP_KEY = "";

    public static String CHANNEL_ID = "_default_";

    /**
     * 初始化头条数据统计sdk
     *
     * @param context 上下文
     * @param appKey  头条分配给游戏客户的app_key
     * @param channel 渠道名
     * @param isDebug true时，打印Debug日志
     */
    public static void init(Context context, String appKey, String channel, boolean isDebug) {
        // Both branches keep the key as given, so an empty key stays empty and blocks
        // initialisation through hasInit.
        APP_KEY = !appKey.equals("") ? appKey : "";
        CHANNEL_ID = !channel.equals("") ? channel : "_default_";
        if (hasInit()) {
            // Uses the raw arguments, so an empty channel reaches AppLog as empty even though
            // CHANNEL_ID holds "_default_".
            InitConfig config = new InitConfig(appKey, channel);
            config.setUriConfig(0);
            // The logger is attached only in debug mode and sends AppLog messages with their
            // throwables to logcat under the tag TouTiaoLog.
            if (isDebug) {
                config.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Log.d("TouTiaoLog", s, throwable);
                    }
                });
            }
            config.setEnablePlay(true);
            config.setAbEnable(false);
            config.setAutoStart(true);
            // All options are set on config before this call, and INIT is set only after
            // AppLog.init returns.
            AppLog.init(context, config);
            INIT = true;
        }
    }

    /**
     * Does not check INIT, so init can call it before INIT is set.
     */
    public static boolean hasInit() {
        if (CXGame.getInstance().reportConfigBean != null &&
                CXGame.getInstance().reportConfigBean.getToutiao().equals("1") && !APP_KEY.equals("") && !CHANNEL_ID.equals("")) {

            return true;
        }
        return false;

    }


    public static boolean isReport() {

        if (CXGame.getInstance().reportConfigBean != null &&
                CXGame.getInstance().reportConfigBean.getToutiao().equals("1") &&
                !APP_KEY.equals("") && !CHANNEL_ID.equals("") && INIT) {
            return true;
        }
        return false;

    }

    /**
     * Not gated by isReport, so AppLog receives this call even if init skipped initialisation.
     */
    public static void onResume(Context context) {
        AppLog.onResume(context);
    }

    public static void onPause(Context context) {
        AppLog.onPause(context);
    }

    private static final String DEVICE_HAS_PAID_KEY = "toutiao_device_has_paid_key";
    /**
     * Nothing in this class writes this key, so the result depends on what PreStore already holds.
     */
    private static boolean getDeviceHasPaid() {
        return PreStore.getIns().getBoolean(DEVICE_HAS_PAID_KEY);
    }

    /**
     * 注册事件调用，开发者根据自身业务需求自行选择调用时机
     * @param method     注册方式
     * @param success    注册是否成功
     */
    public static void reportRegister(String method,boolean success) {
        // This check comes before isReport, so the method is stored even when reporting is
        // disabled. Each call overwrites the previous value, and success is not kept.
        if (!getDeviceHasPaid()) {
            Log.d("TouTiaoSDKFix", "device has not Paid! skip reportRegister and save:" + method);
            PreStore.getIns().saveValue("toutiao_register_key", method);
            return;
        }
        if (isReport()) {
            GameReportHelper.onEventRegister(method, success);
        }
    }
    /**
     * 登陆事件调用，开发者根据自身业务需求自行选择调用时机
     * @param method     登录方式
     * @param success    是否登录成功
     */
    public static void reportLogin(String method,boolean success) {
        // Same gating as reportRegister, but the method is stored under a separate login key.
        if (!getDeviceHasPaid()) {
            Log.d("TouTiaoSDKFix", "device has not Paid! skip reportLogin and save:" + method);
            PreStore.getIns().saveValue("toutiao_login_key", method);
            return;
        }
        if (isReport()) {
            GameReportHelper.onEventLogin(method, success);
        }
    }
    /**
     * 支付成功事件调用，开发者根据自身业务需求自行选择调用时机
     * @param orderId            订单号，用来唯一标识一笔支付行为
     * @param payChannel         支付渠道
     * @param payType            支付类型
     * @param currencyAmount     支付金额
     * @param currencyType       货币种类
     * @param virtualAmount      虚拟币个数
     */
    public static void reportRecharge(String orderId, String payChannel, String payType, int currencyAmount, String currencyType, String virtualAmount, boolean success, int virtualCurrencyAmount) {
        // Unlike register and login, purchases are not held back by the stored paid flag.
        if (isReport()) {
            GameReportHelper.onEventPurchase(orderId, payChannel, payType, currencyAmount, currencyType, virtualAmount, success, virtualCurrencyAmount);
        }
    }

    public static void reportEvent(String eventName, JSONObject jsonObject) {
        if (isReport()) {

            // The event name and JSON object are passed to AppLog unchanged.
            AppLog.onEventV3(eventName, jsonObject);
        }
    }

    /**
     * 升级事件调用，开发者根据自身业务需求自行选择调用时机
     * @param level  玩家角色的当前等级
     */
    public static void reportLevelUp(int level) {
        if (isReport()) {
            GameReportHelper.onEventUpdateLevel(level);
        }
    }

    public static void reportCreateRole(String roleId) {
        if (isReport()) {
            GameReportHelper.onEventCreateGameRole(roleId);
        }
    }
}
