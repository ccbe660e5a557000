/*
 * Two-way result callback that FinalHttp.get invokes on the main thread.
 */
package com.syvidex.afinal.http;

/**
 * 请求回调，在主线程调用
 */
public abstract class AjaxCallBack<T> {

    public abstract void onSuccess(T t);

    public abstract void onFailure(Throwable t, int errorNo, String strMsg);
}
