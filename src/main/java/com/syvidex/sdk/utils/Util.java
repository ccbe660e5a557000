/*
 * Keeps the SDK's account and device values in one private SharedPreferences file, yx_sdk, each
 * key behind a static getter and setter; missing strings read as "" and missing ints as 0. The
 * device readers for IMEI, MAC and version name return "" instead of throwing, and getImei also
 * stores what it finds so that getIMEI can serve it later. requestAgeLevel passes the stored
 * username and token to RequestManager and writes the server's isicrad back under that username.
 */
package com.syvidex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvidex.sdk.core.RequestCallBack;
import com.syvidex.sdk.core.RequestManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * SDK 的数据保存与设备信息
 */
public class Util {

    private static final String SP_NAME = "yx_sdk";

    /**
     * Looked up on every call; Android returns the same in-memory instance for one name, so a
     * value written through apply is read back at once, even before it reaches disk.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Unset keys give "", so a caller cannot tell an unset value from one stored as empty.
     */
    private static String get(Context context, String key) {
        return sp(context).getString(key, "");
    }

    private static void set(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getLocalImei(Context context) {
        return get(context, "local_imei");
    }

    public static void setLocalIMEI(Context context, String imei) {
        set(context, "local_imei", imei);
    }

    public static void setLocalOAID(Context context, String oaid) {
        set(context, "local_oaid", oaid);
    }

    public static void setLocalVAID(Context context, String vaid) {
        set(context, "local_vaid", vaid);
    }

    public static String getDuid(Context context) {
        return get(context, "duid");
    }

    public static void setDuid(Context context, String duid) {
        set(context, "duid", duid);
    }

    /**
     * An unset value reads as 0.
     */
    public static int getRealname(Context context) {
        return sp(context).getInt("realname", 0);
    }

    public static void setRealname(Context context, int realname) {
        sp(context).edit().putInt("realname", realname).apply();
    }

    public static int getCancelable(Context context) {
        return sp(context).getInt("cancelable", 0);
    }

    public static void setCancelable(Context context, int cancelable) {
        sp(context).edit().putInt("cancelable", cancelable).apply();
    }

    public static String getUserid(Context context) {
        return get(context, "userid");
    }

    public static void setUserid(Context context, String userid) {
        set(context, "userid", userid);
    }

    public static String getUsername(Context context) {
        return get(context, "username");
    }

    public static void setUsername(Context context, String username) {
        set(context, "username", username);
    }

    public static String getToken(Context context) {
        return get(context, "token");
    }

    public static void setToken(Context context, String token) {
        set(context, "token", token);
    }

    public static String getPassword(Context context) {
        return get(context, "password");
    }

    public static void setPassword(Context context, String password) {
        set(context, "password", password);
    }

    public static String getAppkey(Context context) {
        return get(context, "appkey");
    }

    public static void setAppkey(Context context, String appkey) {
        set(context, "appkey", appkey);
    }

    /**
     * 实名状态, per username: "-1" 未实名 until the server says otherwise.
     */
    public static String getIsicrad(Context context, String username) {
        // Reads directly rather than through get because the default differs: for username alice
        // the key is isicrad_alice, and with nothing stored the result is "-1", not "".
        return sp(context).getString("isicrad_" + username, "-1");
    }

    public static void setIsicrad(Context context, String username, String isicrad) {
        set(context, "isicrad_" + username, isicrad);
    }

    /**
     * Hex MD5 of the UTF-8 bytes, always 32 lowercase characters because the digest is 16 bytes.
     */
    public static String Md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                // Masking with 0xff turns a negative byte into 0–255 before formatting, so byte -1
                // prints ff and byte 10 prints 0a, two digits each.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, including the NullPointerException from a null s, leaves as an
            // unchecked IllegalStateException, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        try {
            // Any failure, including a package that cannot be found, gives "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            // A null service or null connection info throws inside the try and gives "" rather
            // than propagating.
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the device's IMEI and keeps it as the local IMEI when there is one.
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // Only a non-empty id is stored, so a null or empty read never wipes an IMEI stored
            // earlier; the raw value, possibly null, is still returned.
            if (!TextUtils.isEmpty(imei)) {
                setLocalIMEI(context, imei);
            }
            return imei;
        } catch (Exception e) {
            // Exceptions such as a SecurityException from a missing phone permission are logged
            // and give "", and nothing is stored.
            LogUtil.d("getImei: " + e);
            return "";
        }
    }

    /**
     * The kept IMEI (or the id that stands for it).
     */
    public static String getIMEI(Context context) {
        // Reads only the stored value, so it stays "" until getImei has found an id or
        // setLocalIMEI has been called.
        return getLocalImei(context);
    }

    /**
     * Turns \\uXXXX escapes of a response back into text, for the log.
     */
    public static String encodingtoStr(String str) {
        Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(
                    String.valueOf((char) Integer.parseInt(m.group(1), 16))));
        }
        // Copies the text after the last match; without this step the tail would be lost.
        m.appendTail(sb);
        return sb.toString();
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        // Resources.getIdentifier returns 0 when nothing matches, so callers must check for 0.
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * Asks the server for the saved user's age level and keeps its isicrad for that user.
     */
    public static void requestAgeLevel(final Context context) {
        // The username is read once, before the request, so the answer is stored under the user
        // that was asked about even if a later login changes the stored username meanwhile.
        final String username = getUsername(context);
        new RequestManager(context).getUserAgeLevel(username, getToken(context), new RequestCallBack() {
            @Override
            public void onRequestSuccess(String responseMsg) {
                try {
                    JSONObject json = new JSONObject(responseMsg);
                    // Only state 1 stores isicrad; any other state is ignored, and a missing field
                    // or bad JSON throws into the catch, which leaves the old value in place.
                    if (json.getInt("state") == 1) {
                        setIsicrad(context, username, json.getJSONObject("data").getString("isicrad"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String msgString) {
                // Errors are only logged, and the stored isicrad stays unchanged.
                LogUtil.e("requestAgeLevel: " + msgString);
            }
        }, false);
    }
}
