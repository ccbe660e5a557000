/*
 * Small helpers: a non-empty string test, and JSON conversion through one shared Gson instance.
 */
package com.syvidex.msdk.utils.fixPackage;

import com.google.gson.Gson;

public final class GUtils {

    private static final Gson gson = new Gson();

    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }

    public static String toJson(Object o) {
        return gson.toJson(o);
    }

    public static <T> T fromJson(String json, Class<T> c) {
        return gson.fromJson(json, c);
    }
}
