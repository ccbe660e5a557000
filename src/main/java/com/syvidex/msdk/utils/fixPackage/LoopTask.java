/*
 * Runs a Runnable a fixed number of times, one interval apart, by scheduling every run up front on
 * the shared scheduler thread; each run is handed on to the main thread.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.util.Log;

import java.util.concurrent.TimeUnit;

final class LoopTask {

    private Runnable runnable;
    private long interval;
    private long times;

    private LoopTask(Runnable runnable, long interval, long times) {
        this.runnable = runnable;
        this.interval = interval;
        this.times = times;
    }

    public static LoopTask create(Runnable runnable, long interval, long times) {
        return new LoopTask(runnable, interval, times);
    }

    public void execute() {
        try {

            // Worked example, times = 3 and interval = 100: the calls schedule at 300, 200 and 100
            // ms, then times reaches 0 and the recursion stops. With times of 0 or less, one run
            // is still scheduled after one interval.
            --times;

            // Each call schedules one run, (remaining + 1) intervals from now, so the runs come
            // one interval apart.
            LoopUtils.scheduledThreadPool.schedule(new Runnable() {
                @Override
                public void run() {
                    GAndroidManager.getIns().execute(runnable);
                }
            }, interval * (Math.max(times, 0) + 1), TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            Log.e("LoopUtils", e.toString());
        } finally {
            // Being in finally, the recursion continues even when one scheduling attempt threw.
            if (times > 0) {
                execute();
            }
        }
    }
}
