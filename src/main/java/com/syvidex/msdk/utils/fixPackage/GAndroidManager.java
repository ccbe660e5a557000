/*
 * Holds one process-wide instance that carries the current Activity, an application Context and a
 * main-thread executor. Other classes reach it through getIns, and PreStore reads its Context, so
 * setContext must come before PreStore is first used.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Android 资源管理及通知
 */
public final class GAndroidManager {

    private static GAndroidManager ins;
    private AndroidExecutor executor;
    private Activity currActivity;
    private Context mContext;

    private GAndroidManager() {

        executor = new AndroidExecutor();
    }

    public static GAndroidManager getIns() {

        if (ins == null) {
            ins = new GAndroidManager();
        }

        return ins;
    }

    public void setCurrActivity(Activity activity) {

        this.currActivity = activity;
    }

    /**
     * Returns null, after logging an error, when setCurrActivity has not been called.
     */
    public Activity getCurrActivity() {

        if (currActivity == null) {
            Log.e("GActivityManager", "没有设置activity");
        }

        return this.currActivity;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return this.mContext;
    }

    public void execute(Runnable runnable) {
        this.executor.execute(runnable);
    }

    /**
     * Drops the executor and the Activity but keeps mContext and the single instance.
     */
    public void destroy() {
        this.executor = null;
        this.currActivity = null;
    }
}
