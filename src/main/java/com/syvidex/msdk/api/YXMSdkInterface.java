/*
 * The operations the channel layer offers the game: login, pay, account switching, logout, exit,
 * data reports and age level, with results through YXMResultListener. It also has lifecycle hooks
 * that the game forwards from its activity. Platform implements every method, most as empty
 * defaults.
 */
package com.syvidex.msdk.api;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 渠道层对游戏提供的接口
 */
public interface YXMSdkInterface {
    void login(Context context, YXMResultListener listener);

    void pay(Context context, DSOrderBean orderBean, YXMResultListener listener);

    void setLogoutListener(YXMResultListener listener);

    void setCommunicationListener(YXMResultListener listener);

    void changeAccount(Context context, YXMResultListener listener);

    void logout(Context context);

    void exitGame(Context context, YXMResultListener exitListener);

    void reportData(int dataType, HashMap<String, String> data);

    void getUserAgeLevel(Context context, YXMResultListener listener);

    void setReportConfige(Context context);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void setContext(Context context);
}
