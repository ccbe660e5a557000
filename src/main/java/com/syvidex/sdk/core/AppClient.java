/*
 * Sends a form POST on a new thread and reports to the given Handler, which delivers on its own
 * looper's thread.
 */
package com.syvidex.sdk.core;

import android.os.Handler;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.sdk.http.RequestParams;
import com.syvidex.sdk.utils.LogUtil;

/**
 * 表单 POST：后台线程发送，结果以 Message 交给 handler(what 1 = 成功 obj 为返回内容, -1 = 失败)
 */
public class AppClient {

    public static void postAbsoluterUrl(final String url, final RequestParams params, final Handler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The params' toString becomes the form body, so send issues a POST.
                    handler.obtainMessage(1, FinalHttp.send(url, params.toString())).sendToTarget();
                } catch (Exception e) {
                    LogUtil.e("request failed: " + url + " " + e);
                    // A failure message carries no obj; the cause is only logged.
                    handler.sendEmptyMessage(-1);
                }
            }
        }).start();
    }
}
