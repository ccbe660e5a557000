/*
 * Mutable static settings shared across the SDK. No field is final, and brand is read from Build
 * once, when the class loads.
 */
package com.syvidex.sdk.core;

import android.os.Build;

/**
 * SDK 运行时配置
 */
public class IConfig {
    /**
     * 是否使用带推广图的退出框
     */
    public static boolean isHasExit = false;
    public static String tt_download_link = "";
    public static String tt_packagename = "";
    public static String tt_image_url = "";
    /**
     * Android id, set by SDKManager
     */
    public static String aid = "";
    public static String brand = Build.BRAND;
    /**
     * 跑马灯
     */
    public static boolean showHorseLamp = false;
    public static String horse_race_lamp_content = "";
    /**
     * 用户协议
     */
    public static String userAgree = "";
}
