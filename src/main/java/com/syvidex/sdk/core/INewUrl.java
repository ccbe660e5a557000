/*
 * Holds the absolute HTTPS endpoints the SDK calls. Each one is built once, when the class loads,
 * by joining the protocol prefix, one of two host constants and a path.
 */
package com.syvidex.sdk.core;

/**
 * 常用的网络请求连接地址
 *
 */
public class INewUrl {


    /**
     * Host for the API calls posted by RequestManager, such as login, registration, SMS codes,
     * password reset and age level.
     */
    private static final String APIS_DOMAIN = "apis.gamesdk.example";

    /**
     * Host for the HTML pages: anti-addiction, payment, user agreement and user center.
     */
    private static final String WEB_DOMAIN = "web.gamesdk.example";

    private static final String PROTOCAL = "https://";
    /**
     * 手机号注册 网络连接地址
     */
    public static String MREG = PROTOCAL +APIS_DOMAIN +"/mobile/reg";
    /**
     * 获取手机号注册 短信验证码
     */
    public static String MSCODE = PROTOCAL +APIS_DOMAIN +"/mobile/regs";
    /**
     * 登录
     */
    public static String LOGIN = PROTOCAL +APIS_DOMAIN +"/login/index";
    /**
     * 注册
     */
    public static String REG = PROTOCAL +APIS_DOMAIN +"/user/reg";
    /**
     * 防沉迷
     */
    public static  String ANTIADDICTION = PROTOCAL +WEB_DOMAIN +"/fcm/index_android.html";

    /**
     * 支付方式
     */
    public static String PAY = PROTOCAL +WEB_DOMAIN +"/pay/android/index.html";
    /**
     * 用户协议
     */
    public static String UAGREE = PROTOCAL +WEB_DOMAIN +"/uagree/index.html";
    /**
     * 用户中心
     */
    public static String USER_CENTER = PROTOCAL +WEB_DOMAIN +"/usercenter/index.html";
    /**
     * 账号与密码 重置接口
     */
    public static String RESET_RM = PROTOCAL +APIS_DOMAIN +"/reset/rm";


    /**
     * 获取重置账号和密码短信接口
     */
    public static String RESET_RMS = PROTOCAL +APIS_DOMAIN +"/reset/rms";

    /**
     * 用户获取实名认证接口
     */
    public static String UserAgeLevel = PROTOCAL +APIS_DOMAIN +"/authenticationapi/getuseragelevel";


    /**
     * 支付Url校验
     */
    public static String PAY_CHECK = "";
    /**
     * 获取支付状态
     */
    public static String PAY_GET_STATE = "";

}
