/*
 * Base for channel platforms. It stores the context, runs the subclass's initPlatform during
 * construction, and routes login and pay to loginPlatform and payPlatform. Pay first passes the
 * anti-addiction check using the order's integer price. The logout listener, the age-level query
 * and role reports go to YXSDK, with forward adapting the YXSDK callbacks to the channel listener.
 * The remaining interface methods are no-ops that a subclass may override.
 */
package com.syvidex.msdk.api.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.YXMSdkInterface;
import com.syvidex.msdk.utils.UploadTokenHelper;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.core.YXSDKListener;

import java.util.HashMap;

/**
 * 平台基类：构造时初始化平台，登录和支付交给子类。
 */
public abstract class Platform implements YXMSdkInterface {

    /**
     * Replaced by setContext; pay uses the context passed to it, not this field.
     */
    protected Context platformContext;
    protected YXMResultListener logoutListn;

    public Platform(Context context, InitBean bean, YXMResultListener listener) {
        platformContext = context;
        // initPlatform runs inside this constructor, before the subclass's own field initializers
        // and constructor body, so it can rely only on platformContext and its argument.
        initPlatform(listener);
    }

    protected abstract void initPlatform(YXMResultListener listener);

    protected abstract void loginPlatform(YXMResultListener listener);

    protected abstract void payPlatform(Context context, DSOrderBean order, String expandSrc,
                                        String desc, YXMResultListener listener);

    /**
     * Forwards both SDK callbacks unchanged to the channel listener.
     */
    private static YXSDKListener forward(final YXMResultListener listener) {
        return new YXSDKListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                listener.onSuccess(bundle);
            }

            @Override
            public void onFailture(int code, String msg) {
                listener.onFailture(code, msg);
            }
        };
    }

    @Override
    public void login(Context context, YXMResultListener listener) {
        loginPlatform(listener);
    }

    /**
     * The anti-addiction pay check runs first; the order goes to the platform only when it allows.
     */
    @Override
    public void pay(final Context context, final DSOrderBean orderBean, final YXMResultListener listener) {
        // getPrice truncates, so an order of 6.99 is checked as 6.
        UploadTokenHelper.checkdAntiaddiction(context, orderBean.getPrice(), new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The stored pay order URL goes in as expandSrc and the product name as desc.
                payPlatform(context, orderBean, MultiSDKUtils.getPayOrderUrl(context),
                        orderBean.getProductName(), listener);
            }

            @Override
            public void onFailture(int code, String msg) {
                // A refusal reaches the game with the check's own code and message, and
                // payPlatform is not called.
                listener.onFailture(code, msg);
            }
        });
    }

    @Override
    public void setLogoutListener(YXMResultListener listener) {
        // Stored in a protected field; the same listener is also registered with YXSDK for account
        // switches.
        logoutListn = listener;
        YXSDK.getInstance().setSwitchAccountListener(forward(listener));
    }

    @Override
    public void setCommunicationListener(YXMResultListener listener) {
    }

    @Override
    public void changeAccount(Context context, YXMResultListener listener) {
    }

    @Override
    public void logout(Context context) {
    }

    @Override
    public void exitGame(Context context, YXMResultListener exitListener) {
    }

    @Override
    public void reportData(int dataType, HashMap<String, String> data) {
        YXSDK.getInstance().reportRoleInfo(dataType, data);
    }

    @Override
    public void getUserAgeLevel(Context context, YXMResultListener listener) {
        YXSDK.getInstance().getUserAgeLevel(context, forward(listener));
    }

    @Override
    public void setReportConfige(Context context) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void setContext(Context context) {
        platformContext = context;
    }
}
