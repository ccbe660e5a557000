/*
 * Thin wrapper that shows a short toast through ToastUtil.
 */
package com.syvidex.msdk.utils;

import android.content.Context;

import com.syvidex.sdk.utils.ToastUtil;

public class ViewUtils {

    public static void showToast(Context context, String text) {
        ToastUtil.showShort(context, text);
    }
}
