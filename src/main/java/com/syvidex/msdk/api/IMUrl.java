/*
 * Builds the channel-layer endpoint URLs from one scheme and one host, which are joined when the
 * class loads.
 */
package com.syvidex.msdk.api;

/**
 * 渠道层的网络请求地址
 */
public class IMUrl {

    private static final String APIS_DOMAIN = "apis.gamesdk.example";

    private static final String PROTOCAL = "https://";
    /**
     * 初始化
     */
    public static String URL_M_INIT = PROTOCAL + APIS_DOMAIN + "/sdk/init";
    /**
     * 上传防沉迷token
     */
    public static String URL_M_UPLOADTOKEN = PROTOCAL + APIS_DOMAIN + "/sdk/uploadtoken";
    /**
     * 上传在线token
     */
    public static String URL_M_UPLOADTOKEN_2 = PROTOCAL + APIS_DOMAIN + "/sdk/uploadtoken2";
    /**
     * 防沉迷检查(游戏时长、支付)
     */
    public static String URL_M_ANTIADDICTION = PROTOCAL + APIS_DOMAIN + "/sdk/antiaddiction";
}
