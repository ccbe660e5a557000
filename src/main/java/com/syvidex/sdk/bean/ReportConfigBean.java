/*
 * Loads five string settings from a Properties object into static fields, which code reads through
 * static getters and can overwrite through static setters. Because the fields are static, each
 * successful call to inflactBean replaces the values for the whole process. The instance it
 * returns carries no state of its own, so its only use is as a non-null sign that loading ran.
 */
package com.syvidex.sdk.bean;

import java.util.Properties;

public class ReportConfigBean {
    private static String reyun;//热云开关
    private static String toutiao;//头条开关
    private static String baidu;//百度开关
    private static String showFloat;//悬浮开关
    private static String antiAddiction;//防沉迷
    public static  ReportConfigBean inflactBean(Properties mProperties){
        ReportConfigBean mConfigBean=null;
        // A null mProperties returns null and leaves every field as it was. A key missing from the
        // properties sets that field to null, so any getter can return null.
        if(mProperties!=null){
            mConfigBean=new ReportConfigBean();
            reyun=mProperties.getProperty("reyun");
            toutiao=mProperties.getProperty("toutiao");
            baidu=mProperties.getProperty("baidu");
            showFloat=mProperties.getProperty("showFloat");
            antiAddiction=mProperties.getProperty("antiAddiction");
            setReyun(reyun);
            setToutiao(toutiao);
            setBaidu(baidu);
            setShowFloat(showFloat);
            setAntiAddiction(antiAddiction);
        }
        return mConfigBean;
    }

    public static String getAntiAddiction() {
        return antiAddiction;
    }

    public static void setAntiAddiction(String antiAddiction) {
        ReportConfigBean.antiAddiction = antiAddiction;
    }

    public static String getBaidu() {
        return baidu;
    }

    public static void setBaidu(String baidu) {
        ReportConfigBean.baidu = baidu;
    }

    public static String getShowFloat() {
        return showFloat;
    }

    public static void setShowFloat(String showFloat) {
        ReportConfigBean.showFloat = showFloat;
    }

    public static String getReyun() {
        return reyun;
    }

    public static void setReyun(String reyun) {
        ReportConfigBean.reyun = reyun;
    }

    public static String getToutiao() {
        return toutiao;
    }

    public static void setToutiao(String toutiao) {
        ReportConfigBean.toutiao = toutiao;
    }
}
