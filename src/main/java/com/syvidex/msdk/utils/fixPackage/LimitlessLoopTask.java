/*
 * Repeats a Runnable with no end. A fixed-rate timer on the shared single scheduler thread fires
 * every interval milliseconds after initialDelay, and each firing posts the Runnable to the main
 * thread.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.util.Log;

import java.util.concurrent.TimeUnit;

final class LimitlessLoopTask {

    private Runnable runnable;
    private long interval;
    private long initialDelay;

    private LimitlessLoopTask(Runnable runnable, long initialDelay, long interval) {
        this.runnable = runnable;
        this.interval = interval;
        this.initialDelay = initialDelay;
    }

    public static LimitlessLoopTask create(Runnable runnable, long initialDelay, long interval) {
        return new LimitlessLoopTask(runnable, initialDelay, interval);
    }

    /**
     * A non-positive interval or a rejected task makes scheduleAtFixedRate throw, which is logged
     * and not rethrown. The returned future is dropped, so the loop cannot be cancelled here.
     */
    public void execute() {
        try {
            LoopUtils.scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    GAndroidManager.getIns().execute(runnable);
                }
            }, initialDelay, interval, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            Log.e("LoopUtils", e.toString());
        }
    }
}
