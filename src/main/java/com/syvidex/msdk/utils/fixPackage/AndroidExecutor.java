/*
 * Runs each submitted Runnable on the Android main thread by posting it to a Handler bound to the
 * main Looper.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class AndroidExecutor implements Executor
{
    private  Handler handler = new Handler(Looper.getMainLooper());

    AndroidExecutor(){}

    @Override
    public void execute(Runnable r)
    {
        handler.post(r);
    }
}
