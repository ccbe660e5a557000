/*
 * Shows the new-version dialog; the force flag decides whether the user can skip it.
 */
package com.syvidex.msdk.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 版本更新提示
 */
public class YXUpdateManager {

    /**
     * "立即更新" opens url and leaves the dialog up. Only an optional update has "以后再说" and can
     * be dismissed.
     */
    public static void checkUpdate(final Context context, boolean force, String content,
                                   final String url, String version) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version)
                .setMessage(content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", null);
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        // The button's listener is replaced only after show(), since getButton returns the button
        // only once the dialog exists. Replacing it drops the default dismiss, so the dialog stays
        // up after the download page opens.
        AlertDialog dialog = builder.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }
}
