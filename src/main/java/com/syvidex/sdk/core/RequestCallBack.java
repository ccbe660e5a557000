/*
 * Success or error callback carrying the response text or an error message.
 */
package com.syvidex.sdk.core;

public interface RequestCallBack {
    void onRequestSuccess(String responseMsg);

    void onRequestError(String msgString);
}
