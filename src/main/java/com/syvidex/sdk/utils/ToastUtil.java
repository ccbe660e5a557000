/*
 * Shows a toast at once; showShort is show with Toast.LENGTH_SHORT, and show accepts any duration
 * Toast accepts.
 */
package com.syvidex.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showShort(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
