/*
 * Form parameters, where add stores each string pair through AjaxParams.put.
 */
package com.syvidex.sdk.http;

import com.syvidex.afinal.http.AjaxParams;

/**
 * 表单参数
 */
public class RequestParams extends AjaxParams {

    public void add(String key, String value) {
        put(key, value);
    }
}
