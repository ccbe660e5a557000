/*
 * Persists channel-layer values as strings in one private SharedPreferences file, each under a
 * fixed key, through the get and set helpers. It also reads properties assets and shows a web page
 * in a dialog.
 */
package com.syvidex.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.syvidex.sdk.views.dialog.CommonDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 渠道层数据的保存与读取
 */
public class MultiSDKUtils {

    /**
     * Every getter and setter here uses this one file, so all their keys share one namespace.
     */
    private static final String SP_NAME = "yx_m_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A key never written returns "", so callers compare with "" rather than null.
     */
    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after a set already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static String getGID(Context context) {
        return get(context, "gid");
    }

    public static void setGID(Context context, String gid) {
        set(context, "gid", gid);
    }

    public static String getPID(Context context) {
        return get(context, "pid");
    }

    public static void setPID(Context context, String pid) {
        set(context, "pid", pid);
    }

    public static String getRefer(Context context) {
        return get(context, "refer");
    }

    public static void setRefer(Context context, String refer) {
        set(context, "refer", refer);
    }

    /**
     * MRequestManager passes this value through ZipString.zipString2Json, so it is expected in
     * gzip plus Base64 form; any other value decodes to "".
     */
    public static String getKey(Context context) {
        return get(context, "key");
    }

    public static void setKey(Context context, String key) {
        set(context, "key", key);
    }

    public static void setDuid(Context context, String duid) {
        set(context, "duid", duid);
    }

    public static void setVerifyTokenUrl(Context context, String url) {
        set(context, "verify_token_url", url);
    }

    public static String getPayOrderUrl(Context context) {
        return get(context, "pay_order_url");
    }

    public static void setPayOrderUrl(Context context, String url) {
        set(context, "pay_order_url", url);
    }

    public static String getH5Url(Context context) {
        return get(context, "h5_url");
    }

    public static void setH5Url(Context context, String url) {
        set(context, "h5_url", url);
    }

    public static String getYXUserid(Context context) {
        return get(context, "yx_userid");
    }

    public static void setYXUserid(Context context, String userid) {
        set(context, "yx_userid", userid);
    }

    public static void setYXUsername(Context context, String username) {
        set(context, "yx_username", username);
    }

    public static void setYXToken(Context context, String token) {
        set(context, "yx_token", token);
    }

    public static String getAntiaddictionToken(Context context) {
        return get(context, "antiaddiction_token");
    }

    public static void setAntiaddictionToken(Context context, String token) {
        set(context, "antiaddiction_token", token);
    }

    /**
     * Reads assets/name.properties; null when the file is absent.
     */
    public static Properties readPropertites(Context context, String name) {
        // ".properties" is appended here, so name is given without the extension.
        try (InputStream in = context.getAssets().open(name + ".properties")) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (IOException e) {
            // A missing asset or a read error gives null, so callers must check;
            // PropertiesUtils.loadProperties returns empty Properties instead.
            return null;
        }
    }

    /**
     * 公告页面
     */
    public static void showNoticeDialog(Context context, String title, String url) {
        WebView webView = new WebView(context);
        // JavaScript is on for the notice page, and the page starts loading before the dialog is
        // built and shown.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        CommonDialog dialog = new CommonDialog.Builder(context).setTitle(title)
                .setContentView(webView).creatportraitDialog();
        dialog.show();
    }
}
