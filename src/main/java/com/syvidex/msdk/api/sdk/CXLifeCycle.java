/*
 * Activity lifecycle hooks, each given the activity. They let code follow the game's activity from
 * create to destroy, including activity results and new intents.
 */
package com.syvidex.msdk.api.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏的生命周期回调
 */
public interface CXLifeCycle {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
