/*
 * Resolves layout, view id and style resources by name inside the caller's own package, each
 * through Util.getIdByName with the matching type; a name that does not exist gives 0.
 */
package com.syvidex.sdk.utils;

import android.content.Context;

/**
 * 按名称查找资源 id
 */
public class ResUtil {

    public static int getLayoutID(String name, Context context) {
        return Util.getIdByName(name, "layout", context.getPackageName(), context);
    }

    public static int getID(String name, Context context) {
        return Util.getIdByName(name, "id", context.getPackageName(), context);
    }

    public static int getStyleID(String name, Context context) {
        return Util.getIdByName(name, "style", context.getPackageName(), context);
    }
}
