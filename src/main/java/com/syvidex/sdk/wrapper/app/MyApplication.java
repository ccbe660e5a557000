/*
 * Application subclass that runs the base startup first, then hands itself as the context to the
 * shared GAndroidManager instance.
 */
package com.syvidex.sdk.wrapper.app;

import com.syvidex.msdk.api.sdk.CXApplication;
import com.syvidex.msdk.utils.fixPackage.GAndroidManager;

public class MyApplication extends CXApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        GAndroidManager.getIns().setContext(this);
    }

}
