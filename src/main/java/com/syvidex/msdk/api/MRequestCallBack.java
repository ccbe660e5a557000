/*
 * Success or error callback for channel-layer requests, each carrying one string.
 */
package com.syvidex.msdk.api;

public interface MRequestCallBack {
    void onRequestSuccess(String content);

    void onRequestError(String content);
}
