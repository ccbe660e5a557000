/*
 * Collects request parameters and renders them as one URL-encoded query or form string.
 */
package com.syvidex.afinal.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数，toString() 给出 URL 编码的 key=value&key=value
 */
public class AjaxParams {

    /**
     * Insertion order is kept, so parameters render in put order; putting a key again replaces its
     * value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null value is stored as "" and so renders as "key=".
        params.put(key, value == null ? "" : value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Example: put("a", "x y") then put("b", "1") renders "a=x+y&b=1", since
                // URLEncoder turns a space into "+".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
