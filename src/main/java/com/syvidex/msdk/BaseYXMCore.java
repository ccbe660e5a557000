/*
 * Starts the SDK and forwards the game's later calls to a platform object that a subclass builds.
 * init first waits for device identifiers if no local IMEI is stored. It then stores channel
 * settings, loads InitBean from the config file and sends a server request whose reply sets URLs,
 * update prompts, notices and the scrolling prompt. After a delayed handler message and an
 * optional splash, initPaltform asks the subclass for the platform and attaches listeners saved
 * earlier. The static sdkapi, initBean, isInitSuccess, isLoginSuccess and isPlatformInitRunning
 * are shared by all these steps. Every later call is either refused by a guard or passed on to
 * sdkapi, and lifecycle calls go to gameLifeCycleLike first.
 */
package com.syvidex.msdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.syvidex.msdk.api.DSOrderBean;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MRequestCallBack;
import com.syvidex.msdk.api.MRequestManager;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXAppConfig;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.api.YXMSdkInterface;
import com.syvidex.msdk.api.YXUpdateManager;
import com.syvidex.msdk.api.sdk.CXLifeCycle;
import com.syvidex.msdk.permission.Utils;
import com.syvidex.msdk.utils.IdentityHelper;
import com.syvidex.msdk.utils.UploadTokenHelper;
import com.syvidex.msdk.utils.ViewUtils;
import com.syvidex.msdk.utils.ZipString;
import com.syvidex.msdk.views.YXSplashDialog;
import com.syvidex.msdk.views.YXSplashDialogBlackStyle;
import com.syvidex.sdk.bean.ReportConfigBean;
import com.syvidex.sdk.core.IConfig;
import com.syvidex.sdk.utils.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement getPlatform and may override setGameLifeCycleLike. Each
 * YXMSdkInterface method here either fails a guard, does nothing while sdkapi is null, or
 * delegates to sdkapi.
 */
public abstract class BaseYXMCore implements YXMSdkInterface {

    public static final int Platform_YXGame = 1;
    /**
     * Like the create-role and enter-game values below, this is only a dataType for reportData,
     * which passes it on unchanged to the platform.
     */
    public static final int UPLOAD_DATA_TYPE_LEVEL_UPDATE = 12;
    public static final String SDKTYPE = "sdktype";
    /**
     * Both initConfig and setReportConfige read this one properties file, so InitBean and
     * ReportConfigBean come from the same source.
     */
    public static final String CONFIG_FILE = "yx_m_config";
    public static final String M_SDK_VERSION = "1.0.0";

    public static final int UPLOAD_DATA_TYPE_CREATE_ROLE = 10;
    public static final int UPLOAD_DATA_TYPE_ENTER_GAME = 11;

    // info
    public static final String INFO_ROLEID = "roleId";
    public static final String INFO_ROLENAME = "roleName";
    public static final String INFO_ROLELEVEL = "roleLevel";
    public static final String INFO_SERVERID = "serverId";
    public static final String INFO_SERVERNAME = "serverName";
    public static final String INFO_BALANCE = "balance";
    public static final String INFO_VIPLEVEL = "vipLevel";
    public static final String INFO_PARTYNAME = "partyName";
    public static final String INFO_ROLE_TIME_CREATE = "roleCTime";
    public static final String INFO_ROLE_TIME_LEVEL = "roleLevelMTime";

    // TjConfig
    public static ReportConfigBean reportConfigBean;
    /**
     * Reset to false at the start of each init. While it is false, login, pay and changeAccount
     * fail with code 604.
     */
    public static boolean isInitSuccess = false;
    /**
     * Cleared by login and changeAccount before any other check. pay refuses with 604 while this
     * is false.
     */
    public static boolean isLoginSuccess = false;
    /**
     * setAnalysisKey keeps this in step with analysisKey: true only for a non-empty key.
     */
    public boolean isAnalysis = false;
    static CXGame instance;
    public YXMResultListener baseInitListener;
    /**
     * Static, so it is shared by every instance; initPaltform replaces it on each call. Most
     * forwarding methods silently skip their work while it is null.
     */
    static YXMSdkInterface sdkapi;
    /**
     * The settings are read through static InitBean accessors (InitBean.getDebug and others). The
     * null checks on this field therefore only test whether initConfig has run.
     */
    static InitBean initBean;

    private YXAppConfig dsAppConfig = null;
    private MRequestManager requestManager = null;
    static byte[] lock = new byte[0];
    /**
     * Stops a second init from starting while one is in progress. The listener wrappers in init
     * and initOaid clear it on both success and failure.
     */
    static boolean isPlatformInitRunning = false;
    private YXSplashDialogBlackStyle initLoading = null;
    /**
     * Saved even before the platform exists, so initPaltform can attach them once sdkapi is
     * created.
     */
    public YXMResultListener mSwitchListener, mCommunicationListener;
    /**
     * Left null unless a subclass sets it in setGameLifeCycleLike. Every lifecycle method casts
     * context to Activity before passing it here.
     */
    public CXLifeCycle gameLifeCycleLike;
    private Context context;
    private IdentityHelper identityHelper;

    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs this
     * object. Its only message comes from initSQPlatformReqeust, which moves
     * showSplashAndInitPlatform onto that thread after a 200 ms delay.
     */
    private Handler initPaltformHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showSplashAndInitPlatform();
        }
    };
    private String analysisKey = "";
    private String sdkversion;

    // 打印日志
    public static void sendLog(String result) {
        // Prints nothing before initConfig has created initBean, and nothing unless the debug flag
        // is exactly "1".
        if (initBean != null && InitBean.getDebug().equals("1")) {
            Log.w("yx_m", result);
        }
    }

    // 打印日志
    public static void sendLogNoDebug(String result) {
        // Logs whatever the debug setting is, so init progress shows even before the config is
        // loaded.
        Log.d("yx_m", result);
    }

    public void setAnalysisKey(String analysisKey) {
        this.analysisKey = analysisKey;
        isAnalysis = !TextUtils.isEmpty(this.analysisKey);
    }

    /**
     * Steps run in this order: store the context, run the subclass hook, call Utils.init, send
     * onCreate to the lifecycle hook, then start the guarded init. When a lifecycle hook exists,
     * context must be an Activity or the cast throws.
     */
    public void init(final Context context, final String appkey, final YXMResultListener listener) {
        isInitSuccess = false;
        sendLogNoDebug("ds --> init --> do");
        this.context = context;
        setGameLifeCycleLike(this.context);
        Utils.init(context);
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onCreate((Activity) context);
        }

        // A repeated call while init is running only shows a toast, and its listener is never
        // called.
        if (!isPlatformInitRunning) {
            isPlatformInitRunning = true;
            // The wrapper clears the running flag before forwarding. A game that retries init from
            // inside onFailture is therefore not refused.
            initOaid(context, appkey, new YXMResultListener() {

                @Override
                public void onSuccess(Bundle bundle) {
                    isPlatformInitRunning = false;
                    listener.onSuccess(bundle);
                }

                @Override
                public void onFailture(int code, String msg) {
                    isPlatformInitRunning = false;
                    listener.onFailture(code, msg);
                }
            });
        } else {
            ViewUtils.showToast(context, "初始化进行中，请勿多次调用..");
        }
    }

    /**
     * With no stored IMEI, it asks Util for one and creates an IdentityHelper, and it continues to
     * initCore only when OnIdsAvalid fires. Until then isPlatformInitRunning stays true and repeat
     * init calls only show the toast. With a stored IMEI it calls initCore at once.
     */
    private void initOaid(final Context context, final String appkey, final YXMResultListener listener) {
        //初始化OAID服务
        sendLogNoDebug("ds --> init --> do  initOaid");
        String imei = Util.getLocalImei(context);
        if(TextUtils.isEmpty(imei)) {
            sendLogNoDebug("ds --> init --> do  getImei");
            Util.getImei(context);
            sendLogNoDebug("ds --> init --> new IdentityHelper");
            identityHelper = new IdentityHelper(this.context);
            sendLogNoDebug("ds --> init --> identityHelper.init");
            identityHelper.init(new IdentityHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid() {
                    //等待OAID回调
                    sendLogNoDebug("ds --> init --> OnIdsAvalid");
                    // The listener is wrapped again here, so the flag is cleared at each layer
                    // before the caller's listener runs.
                    initCore(context, appkey, new YXMResultListener() {

                        @Override
                        public void onSuccess(Bundle bundle) {
                            isPlatformInitRunning = false;
                            listener.onSuccess(bundle);
                        }

                        @Override
                        public void onFailture(int code, String msg) {
                            isPlatformInitRunning = false;
                            listener.onFailture(code, msg);
                        }
                    });
                }
            });
        }else{
            initCore(context, appkey, new YXMResultListener() {

                @Override
                public void onSuccess(Bundle bundle) {
                    isPlatformInitRunning = false;
                    listener.onSuccess(bundle);

                }

                @Override
                public void onFailture(int code, String msg) {
                    isPlatformInitRunning = false;
                    listener.onFailture(code, msg);
                }
            });
        }
    }
    /**
     * Channel settings are stored first and then the server request starts. baseInitListener is
     * read only on the path started by the delayed handler message, so assigning it after issuing
     * the request still comes before that use.
     */
    private void initCore(final Context context, final String appkey,
                          final YXMResultListener initListener) {

        sendLogNoDebug("ds --> init --> do  initCore");
        this.context = context;
        initConfig(appkey);

        initSQPlatformReqeust(initListener);
        baseInitListener = initListener;
    }

    /**
     * Uses one of two sources. If HumeSDK returns an empty channel, YXAppConfig reads the local
     * config and its callback stores the gid, ptid and refid values. Otherwise the channel string
     * itself supplies them. In both cases the appkey is stored only in the form returned by
     * ZipString.json2ZipString.
     */
    private void initConfig(final String appkey) {

        String channelCfg = HumeSDK.getChannel(this.context);
        if (TextUtils.isEmpty(channelCfg)) {
            // 读取本地配置文件
            dsAppConfig = new YXAppConfig(context, new YXMResultListener() {

                @Override
                public void onSuccess(Bundle result) {
                    // gid pid refer
                    MultiSDKUtils.setGID(BaseYXMCore.this.context, result.getString("gid"));
                    MultiSDKUtils.setPID(BaseYXMCore.this.context, result.getString("ptid"));
                    MultiSDKUtils.setRefer(BaseYXMCore.this.context, result.getString("refid"));
                    MultiSDKUtils.setKey(BaseYXMCore.this.context, ZipString.json2ZipString(appkey));
                }

                @Override
                public void onFailture(int code, String msg) {
                    sendLogNoDebug("read xml config file  ERROR_CODE:" + code + " MSG:" + msg);
                }
            });

        } else {
            // 获取渠道包中配置
            String[] strs = channelCfg.split("_");

            // gid pid refer
            MultiSDKUtils.setGID(this.context, strs[1]);
            // Example: channel "1001_2002_a" gives PID "1001" from strs[0] and GID "2002" from
            // strs[1], and the whole string becomes the refer. The channel needs at least one
            // underscore, otherwise strs[1] throws ArrayIndexOutOfBoundsException.
            MultiSDKUtils.setPID(this.context, strs[0]);
            MultiSDKUtils.setRefer(this.context, channelCfg);
            MultiSDKUtils.setKey(this.context, ZipString.json2ZipString(appkey));
        }

        // If the file cannot be turned into an InitBean, these defaults apply: debug logging off,
        // no splash, and the platform's own exit flow on.
        initBean = InitBean.inflactBean(MultiSDKUtils.readPropertites(this.context,
                CONFIG_FILE));
        if (initBean == null) {
            initBean = new InitBean();
            InitBean.setDebug("0");
            InitBean.setIsSplashShow("0");
            InitBean.setUsePlatformExit("1");
        }
    }

    /**
     * Called from initPaltform with the current context, initBean and baseInitListener. The init
     * outcome reaches the game only through what the returned platform does with this listener.
     */
    protected abstract YXMSdkInterface getPlatform(Context context,
                                                   InitBean initBean, YXMResultListener listener);

    /**
     * Returns null if the channel path was used in initConfig, or if init has not run.
     */
    public YXAppConfig getAppConfig() {
        sendLogNoDebug("ds --> getAppConfig --> do");
        return dsAppConfig;
    }

    // 平台初次入口
    private void initSQPlatformReqeust(final YXMResultListener initListener) {

        // This is the only path that schedules platform creation; each failure path reports to
        // initListener and stops. A new MRequestManager is created on each call, and setContext
        // later updates it.
        sendLogNoDebug("ds --> init --> do  initSQPlatformReqeust");
        requestManager = new MRequestManager(this.context);
        Log.e("DeleH5SDK", "initSQPlatformReqeust");
        requestManager.initRequst(new MRequestCallBack() {

            @Override
            public void onRequestSuccess(String content) {

                try {
                    // The reply must have state "1", and its data field is a JSON string that is
                    // parsed a second time.
                    JSONObject json = new JSONObject(content);
                    if (json.getString("state").equals("1")) {
                        String data = json.getString("data");

                        JSONObject js = new JSONObject(data);

                        // getString throws when duid is absent, so a data object without duid ends
                        // in the 407 failure below. The later has-check also copies duid into
                        // Util.
                        MultiSDKUtils.setDuid(context, js.getString("duid"));
                        if (js.has("ctokenapi")) {
                            MultiSDKUtils.setVerifyTokenUrl(context, js.getString("ctokenapi"));
                        }
                        if (js.has("oapi")) {
                            MultiSDKUtils.setPayOrderUrl(context, js.getString("oapi"));
                        }
                        //处理返回过来的duid
                        if (js.has("duid")) {
                            MultiSDKUtils.setDuid(context, js.getString("duid"));
                            Util.setDuid(context, js.getString("duid"));
                        }
                        try {
                            // Has its own try block, so a problem reading pext2 is only printed
                            // and the remaining fields are still applied.
                            if (js.has("pext2")) {
                                MultiSDKUtils.setH5Url(context, js.getString("pext2"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (js.has("realname")) {
                            // Both realname and cancelable must be numeric strings. A
                            // NumberFormatException falls to the outer catch and init fails with
                            // 407.
                            Util.setRealname(context, Integer.parseInt(js.getString("realname")));
                        }

                        if (js.has("cancelable")) {
                            Util.setCancelable(context, Integer.parseInt(js.getString("cancelable")));
                        }

                        if (js.has("utype")) {
                            // When utype is present, uurl, uct and uvs must also be present or
                            // getString throws. "1" does nothing, "2" offers an optional update,
                            // "3" forces one, and any other value is ignored.
                            String utype = js.getString("utype");
                            String uurl = js.getString("uurl");
                            String uct = js.getString("uct");
                            String uvs = js.getString("uvs");
                            if ("1".equals(utype)) {//正常启动
                            } else if ("2".equals(utype)) {//有新版本可选择更新
                                YXUpdateManager.checkUpdate(context, false, uct, uurl, uvs);
                            } else if ("3".equals(utype)) {//有更新版本,必须强制更新
                                YXUpdateManager.checkUpdate(context, true, uct, uurl, uvs);
                            }
                        }

                        if (js.has("nurl")) {
                            String nurl = js.getString("nurl");
                            MultiSDKUtils.showNoticeDialog(context, "", nurl);
                        }

                        // Cleared on every successful reply, so a prompt from an earlier init does
                        // not carry over when the new reply has none or an empty one.
                        IConfig.showHorseLamp = false;
                        if (js.has("prompt") && !TextUtils.isEmpty(js.getString("prompt"))) {
                            IConfig.showHorseLamp = true;
                            IConfig.horse_race_lamp_content = js.getString("prompt");
                        }

                        if (js.has("uagree")) {
                            IConfig.userAgree = js.getString("uagree");
                        }


                        // The delay also defers platform creation until after this callback
                        // returns.
                        initPaltformHandler.sendEmptyMessageDelayed(0, 200);

                    } else {
                        String error = json.getString("msg");
                        Log.e("DeleSdk", "ds --> init error --> e -->" + error);
                        // The server's msg text is passed to the game unchanged, with code 407.
                        initListener.onFailture(407, error);
                    }
                } catch (Exception e) {
                    // Any exception while applying the reply, including JSON, parse or update-call
                    // errors, ends in 407 with a fixed message. The raw content is logged only in
                    // debug mode.
                    e.printStackTrace();
                    sendLog("ds --> init error --> content --> " + content);
                    sendLog("ds --> init error --> e --> " + e);
                    initListener.onFailture(407, "服务器返回错误");
                }
            }

            @Override
            public void onRequestError(String content) {
                // Network-level errors are shown to the user as a toast and reported with code
                // 204.
                Toast.makeText(BaseYXMCore.this.context, content, Toast.LENGTH_SHORT)
                        .show();
                initListener.onFailture(204, content);
            }
        }, false);
    }

    /**
     * When IsSplashShow is "1", platform creation waits for the splash dialog's afterSplash
     * callback. Otherwise it runs at once, on the handler's thread.
     */
    private void showSplashAndInitPlatform() {
        sendLogNoDebug("ds --> showSplashAndInitPlatform --> do");
        if (initBean != null && InitBean.getIsSplashShow().equals("1")) {
            final YXSplashDialog dialog = new YXSplashDialog(context, 3);
            dialog.setSplashListener(new YXSplashDialog.SplahListener() {

                @Override
                public void afterSplash() {
                    initPaltform(baseInitListener);
                }
            });
            dialog.show();

        } else {
            initPaltform(baseInitListener);

        }

    }

    /**
     * Synchronized on this instance. Each call builds a new platform and replaces the static
     * sdkapi. Saved listeners are attached to the new object, and a missing listener is only
     * logged.
     */
    private synchronized void initPaltform(YXMResultListener listener) {
        sdkapi = getPlatform(context, initBean, listener);

        if (sdkapi != null && this.mSwitchListener != null) {
            sendLogNoDebug("ds --> setSwitchAccount --> real do ");
            sdkapi.setLogoutListener(this.mSwitchListener);
        } else {
            Log.e("yx_m", "sdkapi OR mSwitchListener isNULL!");
        }

        if (sdkapi != null && this.mCommunicationListener != null) {
            sendLogNoDebug("ds --> setCommunicationListener --> real do ");
            sdkapi.setCommunicationListener(this.mCommunicationListener);
        } else {
            Log.e("yx_m", "sdkapi OR setCommunicationListener isNULL!");
        }
    }

    /**
     * Clears the login flag before the guard, so a refused login still leaves the game logged out.
     * If sdkapi is null it rebuilds the platform first, using baseInitListener.
     */
    @Override
    public void login(Context context, YXMResultListener listener) {

        isLoginSuccess = false;
        if (!isInitSuccess) {
            listener.onFailture(604, "未初始化");
            return;
        }
        sendLogNoDebug("ds --> login --> do");

        if (sdkapi == null) {
            sendLogNoDebug("ds --> login --> sdkapi --> null");
            initPaltform(baseInitListener);
        }
        sdkapi.login(context, listener);
    }

    /**
     * Checks run in this order: init (604), login (604), a null order (604), then sdkapi null
     * (205). A logged-in game whose platform was never built therefore gets 205.
     */
    @Override
    public void pay(Context context, DSOrderBean orderBean,
                    YXMResultListener listener) {
        if (!isInitSuccess) {
            listener.onFailture(604, "未初始化");
            return;
        }

        if (!isLoginSuccess) {
            listener.onFailture(604, "未登录");
            return;
        }

        if (orderBean == null) {
            listener.onFailture(604, "支付回调未设置");
            return;
        }

        sendLogNoDebug("ds --> pay --> do");

        if (sdkapi == null) {
            listener.onFailture(205, "初始化还未完成");
            return;
        }
        sdkapi.pay(context, orderBean, listener);
    }

    /**
     * Stored first so a later initPaltform attaches it again. Calling this before init is fine,
     * because the listener is applied once the platform exists.
     */
    @Override
    public void setLogoutListener(YXMResultListener mSwitchListener) {
        this.mSwitchListener = mSwitchListener;
        sendLogNoDebug("ds --> setSwitchAccount --> do1");

        if (sdkapi != null) {
            sendLogNoDebug("ds --> setSwitchAccount --> do2");
            sdkapi.setLogoutListener(mSwitchListener);
        }
    }

    @Override
    public void setCommunicationListener(YXMResultListener mCommunicationListener) {
        this.mCommunicationListener = mCommunicationListener;
        sendLogNoDebug("ds --> setCommunicationListener --> do1");

        if (sdkapi != null) {
            sendLogNoDebug("ds --> setCommunicationListener --> do2");
            sdkapi.setCommunicationListener(mCommunicationListener);
        }
    }

    /**
     * The login flag is cleared even when sdkapi is null, and in that case the listener is never
     * called.
     */
    @Override
    public void changeAccount(Context context, YXMResultListener listener) {
        isLoginSuccess = false;
        if (!isInitSuccess) {
            listener.onFailture(604, "未初始化");
            return;
        }
        if (sdkapi != null) {
            sendLogNoDebug("ds --> changeAccount --> do");
            sdkapi.changeAccount(context, listener);
        }
    }

    @Override
    public void logout(Context context) {

        if (sdkapi != null) {
            sendLogNoDebug("ds --> logout --> do");
            sdkapi.logout(context);
        }
    }

    /**
     * The platform's exit is used only when sdkapi exists and UsePlatformExit is "1". It is posted
     * to the main looper because callers may be on another thread. In every other case the
     * built-in dialog is shown.
     */
    @Override
    public void exitGame(final Context context, final YXMResultListener exitListener) {
        sendLogNoDebug("ds --> showExitDialog --> do");
        if (sdkapi != null) {
            if (initBean != null && InitBean.getUsePlatformExit().equals("1")) {
                final Handler h = new Handler(Looper.getMainLooper());
                h.post(new Runnable() {

                    @Override
                    public void run() {
                        sdkapi.exitGame(context, exitListener);
                    }
                });
            } else {
                showAndoridExit(context, exitListener);
            }
        } else {
            showAndoridExit(context, exitListener);
        }
    }

    /**
     * The dialog is built on the main thread. Confirm calls onSuccess with an empty Bundle, and
     * cancel only dismisses. The last setCancelable(true) wins over the earlier false, so
     * back-press also closes it without a callback.
     */
    private void showAndoridExit(final Context context,
                                 final YXMResultListener logoutListener) {
        final Handler h = new Handler(Looper.getMainLooper());
        h.post(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("您确定退出游戏吗？")
                        .setCancelable(false)
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        logoutListener.onSuccess(new Bundle());
                                    }
                                })
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                }).setCancelable(true).show();
            }
        });
    }

    @Override
    public void reportData(int dataType, HashMap<String, String> data) {

        if (sdkapi != null) {
            sendLogNoDebug("ds --> reportData ,type:" + dataType);
            sdkapi.reportData(dataType, data);
        }
    }

    @Override
    public void getUserAgeLevel(Context context, YXMResultListener exitListener) {

        if (sdkapi != null) {
            sdkapi.getUserAgeLevel(context, exitListener);
        }

    }

    @Override
    public void setReportConfige(Context context) {

        reportConfigBean = ReportConfigBean.inflactBean(MultiSDKUtils.readPropertites(context,
                CONFIG_FILE));
    }

    @Override
    public void onStart() {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onStart((Activity) context);
        }

        if (sdkapi != null) {
            sendLogNoDebug("ds --> onStart --> do");
            sdkapi.onStart();
        }
    }

    @Override
    public void onRestart() {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onRestart((Activity) context);
        }

        if (sdkapi != null) {
            sendLogNoDebug("ds --> onRestart --> do");
            sdkapi.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onResume((Activity) context);
        }

        if (sdkapi != null) {
            sendLogNoDebug("ds --> onResume --> do");
            sdkapi.onResume();
        }
    }

    @Override
    public void onPause() {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onPause((Activity) context);
        }

        if (sdkapi != null) {
            sendLogNoDebug("ds --> onPause --> do");
            sdkapi.onPause();
        }
    }

    @Override
    public void onStop() {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onStop((Activity) context);
        }

        if (sdkapi != null) {
            sendLogNoDebug("ds --> onStop --> do");
            sdkapi.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onDestroy((Activity) context);
        }

        UploadTokenHelper.clearUploadHandler();
        if (sdkapi != null) {
            sendLogNoDebug("ds --> onStop --> do");
            sdkapi.onDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onActivityResult((Activity) context, requestCode, resultCode, data);
        }

        if (sdkapi != null) {
            sendLogNoDebug("ds --> onActivityResult --> do");
            sdkapi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (gameLifeCycleLike != null) {
            gameLifeCycleLike.onNewIntent((Activity) context, intent);
        }

        if (sdkapi != null) {
            sendLogNoDebug("ds --> onNewIntent --> do");
            sdkapi.onNewIntent(intent);
        }
    }

    @Override
    public void setContext(Context context) {
        this.context = context;

        if (sdkapi != null) {
            sdkapi.setContext(context);
        }

        if (requestManager != null) {
            requestManager.setContext(context);
        }

    }

    public String getH5Url() {
        // Returns the pext2 value that initSQPlatformReqeust stored, if the server sent one.
        return MultiSDKUtils.getH5Url(this.context);
    }

    // 子类可覆盖以设置游戏生命周期回调
    public void setGameLifeCycleLike(Context context) {
    }
}
