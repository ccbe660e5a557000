/*
 * Sends the channel-layer init request. It gathers ids stored by MultiSDKUtils and device facts
 * from Util, signs them, and sends a GET through FinalHttp. The result is reduced to
 * MRequestCallBack's two string callbacks.
 */
package com.syvidex.msdk.api;

import android.content.Context;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.utils.ZipString;
import com.syvidex.sdk.utils.Util;

/**
 * 渠道层的网络请求
 */
public class MRequestManager {

    /**
     * Replaceable through setContext; each request reads the current value.
     */
    private Context context;

    public MRequestManager(Context context) {
        this.context = context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化请求, signed as the token uploads are: md5(gid + pid + time + app key).
     */
    public void initRequst(final MRequestCallBack callBack, boolean showDialog) {
        String pid = MultiSDKUtils.getPID(context);
        String gid = MultiSDKUtils.getGID(context);
        // Seconds since the epoch, as the decimal string used in both the time parameter and the
        // sign.
        String time = (System.currentTimeMillis() / 1000) + "";
        // The stored key is decoded by ZipString; before a key is stored this gives "", and the
        // sign is built without a key.
        String appKey = ZipString.zipString2Json(MultiSDKUtils.getKey(context));
        AjaxParams params = new AjaxParams();
        params.put("pid", pid);
        params.put("gid", gid);
        params.put("refer", MultiSDKUtils.getRefer(context));
        params.put("imei", Util.getLocalImei(context));
        params.put("version", Util.getVersionName(context));
        params.put("sdkver", BaseYXMCore.M_SDK_VERSION);
        params.put("time", time);
        // Example: gid "10", pid "3" and time "100" hash "103100" followed by the key, and the
        // result is lowercased.
        params.put("sign", Util.Md5(gid + pid + time + appKey).toLowerCase());
        new FinalHttp().get(IMUrl.URL_M_INIT, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                callBack.onRequestSuccess((String) t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Every failure, whatever its code, reaches the caller as this one fixed message.
                callBack.onRequestError("网络异常，请稍候再试");
            }
        });
    }
}
