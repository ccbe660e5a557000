/*
 * Hosts the game page in a WebView and drives CXGame for it. Once the permission tip is agreed to,
 * initSdk sets a logout listener and calls init with the manifest's YX_APPKEY. A successful init,
 * and every later logout, runs login, and a successful login loads the H5 page with token, pid,
 * gid and refer in its query. The page calls pay and reportData on the GameSDK bridge, which hands
 * each call to the UI thread before it reaches CXGame. onStart through onDestroy, onActivityResult
 * and onNewIntent are forwarded to CXGame after super runs.
 */
package com.syvidex.sdk.wrapper.runtime;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.wrapper.utils.SDKHelper;
import com.syvidex.sdk.wrapper.utils.fixPackage.TouTiaoSDKFix;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 启动页：游戏页面在 WebView 中运行，经 "GameSDK" 调用 SDK。
 */
public class MainActivity extends Activity {

    private static final String TAG = "MainActivity";
    private WebView webView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context and getResources both go through DisplayUtil with the same argument, so
        // both paths to resources pass through it alike.
        super.attachBaseContext(DisplayUtil.attachBaseContext(newBase, 1));
    }

    @Override
    public Resources getResources() {
        return DisplayUtil.getResources(this, super.getResources(), 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Registered before any page loads, and the only load happens in login, so the page always
        // finds GameSDK when it runs.
        webView.addJavascriptInterface(new GameSDK(), "GameSDK");
        setContentView(webView);
        TouTiaoSDKFix.init(this);
        // initSdk runs only after agreement; cancel closes the activity, so CXGame.init is never
        // called on a refusal.
        PermissionTipDialog.getInstance().showDialog(this, new PermissionTipDialog.PermissionTipListener() {
            @Override
            public void agreement() {
                initSdk();
            }

            @Override
            public void cancel() {
                finish();
            }
        });
    }

    private void initSdk() {
        // Set before init, so a logout at any later point leads straight back to login, which
        // reloads the page with the new account's values.
        CXGame.getInstance().setLogoutListener(new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                login();
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.e(TAG, "logout: " + code + " " + msg);
            }
        });
        // SDKHelper gives null when the YX_APPKEY meta-data is absent; a failed init is only
        // logged and leaves the WebView blank.
        CXGame.getInstance().init(this, SDKHelper.getMetaData(this, "YX_APPKEY"), new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Posted: the platform is still being made while init answers.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        login();
                    }
                });
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.e(TAG, "init: " + code + " " + msg);
            }
        });
    }

    private void login() {
        CXGame.getInstance().login(this, new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Values are appended as they are, without encoding; for example token abc, pid 1,
                // gid 2 and refer x give the H5 url followed by ?token=abc&pid=1&gid=2&refer=x,
                // and a missing key adds the text null.
                webView.loadUrl(CXGame.getInstance().getH5Url() + "?token=" + bundle.getString("token")
                        + "&pid=" + bundle.getString("pid") + "&gid=" + bundle.getString("gid")
                        + "&refer=" + bundle.getString("refer"));
            }

            @Override
            public void onFailture(int code, String msg) {
                // A failed login is only logged and no page loads.
                Log.e(TAG, "login: " + code + " " + msg);
            }
        });
    }

    /**
     * 游戏页面的调用，来自 WebView 的后台线程
     */
    class GameSDK {
        @JavascriptInterface
        public void pay(final String json) {
            // The bridge runs off the UI thread, so the work is posted to it before CXGame or any
            // view is touched.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // DataTransform converts json for CXGame, while the untouched string is kept
                    // for the recharge report after success.
                    CXGame.getInstance().pay(MainActivity.this, DataTransform.transformPayData(json),
                            new YXMResultListener() {
                                @Override
                                public void onSuccess(Bundle bundle) {
                                    try {
                                        // A parse failure here is printed and does not change the
                                        // payment outcome; pay failures are only logged, so the
                                        // page receives no answer either way.
                                        TouTiaoSDKFix.reportRecharge(new JSONObject(json));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailture(int code, String msg) {
                                    Log.e(TAG, "pay: " + code + " " + msg);
                                }
                            });
                }
            });
        }

        @JavascriptInterface
        public void reportData(final int type, final String json) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every type is reported to CXGame; only role creation and level updates also
                    // go to TouTiaoSDKFix, the latter only when the level key is present.
                    HashMap<String, String> data = DataTransform.transformSubmitData(json);
                    CXGame.getInstance().reportData(type, data);
                    if (type == BaseYXMCore.UPLOAD_DATA_TYPE_CREATE_ROLE) {
                        TouTiaoSDKFix.reportCreateRole(data.get(BaseYXMCore.INFO_ROLEID));
                    } else if (type == BaseYXMCore.UPLOAD_DATA_TYPE_LEVEL_UPDATE && data.containsKey(BaseYXMCore.INFO_ROLELEVEL)) {
                        // The level string is parsed to an int, for example "12" becomes 12.
                        TouTiaoSDKFix.reportLevelUp(Integer.parseInt(data.get(BaseYXMCore.INFO_ROLELEVEL)));
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the activity by itself; only a successful
        // exitGame finishes it, and a failure only logs.
        CXGame.getInstance().exitGame(this, new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                finish();
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.d(TAG, "exit: " + msg);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        CXGame.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CXGame.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CXGame.getInstance().onResume();
        // Resume and pause also go to TouTiaoSDKFix, after CXGame.
        TouTiaoSDKFix.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        CXGame.getInstance().onPause();
        TouTiaoSDKFix.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CXGame.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CXGame.getInstance().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CXGame.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CXGame.getInstance().onNewIntent(intent);
    }
}
