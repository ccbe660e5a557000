/*
 * Keeps the application context in a static field; getApplicationContext means an Activity passed
 * in is not held.
 */
package com.syvidex.msdk.permission;

import android.content.Context;

/**
 * 权限工具：保存应用 Context
 */
public class Utils {

    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }
}
