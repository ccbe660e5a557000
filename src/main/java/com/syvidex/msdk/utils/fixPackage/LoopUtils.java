/*
 * Entry point for repeating tasks. Each overload builds a LoopTask or LimitlessLoopTask, and all
 * of them share one scheduler thread and deliver their runs to the main thread.
 */
package com.syvidex.msdk.utils.fixPackage;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 循环任务
 */
public final class LoopUtils
{
    /**
     * A single thread fires every loop's timer; the Runnables themselves run on the main thread.
     */
    static ScheduledExecutorService scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();

    public static void addLoop(Runnable runnable, long interval, long times)
    {
        LoopTask.create(runnable, interval, times).execute();
    }

    public static void addLoop(Runnable runnable, long interval)
    {
        // The first run comes one interval after the call.
        LimitlessLoopTask.create(runnable, interval, interval).execute();
    }

    /**
     *
     * @param runnable 任务
     * @param interval 每次停顿时间
     * @param instantExecuted 是否立即执行
     *
     */
    public static void addLoop(Runnable runnable, long interval, boolean instantExecuted)
    {
        LimitlessLoopTask.create(runnable, instantExecuted ? 0 : interval, interval).execute();
    }

}
