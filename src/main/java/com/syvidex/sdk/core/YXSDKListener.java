/*
 * Success hands back a Bundle; failure hands back an integer code and a message.
 */
package com.syvidex.sdk.core;

import android.os.Bundle;

/**
 * SDK 层的结果回调
 */
public interface YXSDKListener {
    void onSuccess(Bundle bundle);

    void onFailture(int code, String msg);
}
