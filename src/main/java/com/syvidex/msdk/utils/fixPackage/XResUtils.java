/*
 * Forwards resource id lookups by name to ResUtil, with the name before the context.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.content.Context;

import com.syvidex.sdk.utils.ResUtil;

/**
 * 按名称查找资源 id
 */
public final class XResUtils {

    public static int getLayoutID(String name, Context context) {
        return ResUtil.getLayoutID(name, context);
    }

    public static int getID(String name, Context context) {
        return ResUtil.getID(name, context);
    }
}
