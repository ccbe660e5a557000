/*
 * A plain dialog whose only content is a spinner, set up in the constructor so it is ready before
 * show.
 */
package com.syvidex.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 请求进行中的等待框
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
    }
}
