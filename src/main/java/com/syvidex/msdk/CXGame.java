/*
 * Game-facing entry point: a lazily created singleton whose getPlatform hook gives BaseYXMCore a
 * CXPlatform.
 */
package com.syvidex.msdk;

import android.content.Context;

import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.YXMSdkInterface;
import com.syvidex.msdk.api.sdk.CXPlatform;

/**
 * 游戏接入的入口
 */
public class CXGame extends BaseYXMCore {

    /**
     * The shared instance is created once, on the first call.
     */
    public static CXGame getInstance() {
        // The unlocked check skips the lock once the instance exists; the check inside the lock
        // stops two racing first callers from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CXGame();
                }
            }
        }
        return instance;
    }

    @Override
    protected YXMSdkInterface getPlatform(Context context, InitBean initBean, YXMResultListener listener) {
        return new CXPlatform(context, initBean, listener);
    }
}
