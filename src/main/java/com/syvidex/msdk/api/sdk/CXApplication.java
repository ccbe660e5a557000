/*
 * Application subclass that, at process start, sets up the CXGame report settings and starts
 * ReyunSDK with the REYUN_KEY value read through SDKHelper.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Application;

import com.syvidex.msdk.CXGame;
import com.syvidex.sdk.reyun.ReyunSDK;
import com.syvidex.sdk.wrapper.utils.SDKHelper;

public class CXApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The report switches are read first: ReyunSDK.init checks them.
        CXGame.getInstance().setReportConfige(this);
        ReyunSDK.init(this, SDKHelper.getMetaData(this, "REYUN_KEY"), "", false);
    }
}
