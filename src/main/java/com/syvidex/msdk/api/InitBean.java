/*
 * Loads the debug, splash and platform-exit switches from a Properties object into static fields
 * that static getters expose.
 */
package com.syvidex.msdk.api;

import java.util.Properties;

public class InitBean {
    private static String debug;//调试日志
    private static String isSplashShow;//闪屏
    private static String usePlatformExit;//平台退出框
    /**
     * Null properties give null and leave the fields untouched. Otherwise each call overwrites all
     * three statics, so every instance sees the latest load, and a missing key stores null.
     */
    public static InitBean inflactBean(Properties mProperties){
        InitBean mInitBean=null;
        if(mProperties!=null){
            mInitBean=new InitBean();
            setDebug(mProperties.getProperty("debug"));
            setIsSplashShow(mProperties.getProperty("isSplashShow"));
            setUsePlatformExit(mProperties.getProperty("usePlatformExit"));
        }
        return mInitBean;
    }

    public static String getDebug() {
        return debug;
    }

    public static void setDebug(String debug) {
        InitBean.debug = debug;
    }

    public static String getIsSplashShow() {
        return isSplashShow;
    }

    public static void setIsSplashShow(String isSplashShow) {
        InitBean.isSplashShow = isSplashShow;
    }

    public static String getUsePlatformExit() {
        return usePlatformExit;
    }

    public static void setUsePlatformExit(String usePlatformExit) {
        InitBean.usePlatformExit = usePlatformExit;
    }
}
