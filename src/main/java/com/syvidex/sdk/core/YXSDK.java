/*
 * Serves as the SDK's single public entry point. One lazily created instance holds the init flag,
 * the SDKManager that init creates, the Context and the last reported role and server details.
 * login, changeAccount and pay report code 604 to their listener until init has succeeded, and
 * after that they delegate to SDKManager. exit posts to the main thread and shows either an
 * ExitDialog or a two-button confirm dialog, depending on IConfig. The rest of the class is plain
 * getters and setters over these shared fields.
 */
package com.syvidex.sdk.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.syvidex.msdk.CXGame;
import com.syvidex.sdk.utils.LogUtil;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.widget.ExitDialog;

import java.util.HashMap;

/**
 * 功 能：对外提供的SDK接口
 */

public class YXSDK implements SDKInterface, IError {
    /**
     * Built on the first getInstance call; it can be replaced through setInstance.
     */
    private static YXSDK instance = null;//SDK实例
    public static final String sdkVersion = "1.0.0";//SDK版本号，询问SDK版本号时直接返回这个。
    public static boolean isAnalysis;
    /**
     * A zero-length array used only as the monitor object in getInstance; setLock can swap it.
     */
    private static byte[] lock = new byte[0];

    private YXSDKListener communicationListener;

    private SDKManager yxSDKManager;
    private RequestManager requestManager;
    private Context context;
    /**
     * Set to true only by a successful init, and guards login, changeAccount and pay.
     */
    private boolean isInit = false;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleCreateTime;
    private String roleMTime;
    private String serverId;
    private String serverName;
    private String balance;

    private YXSDK() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two instances.
     */
    public static YXSDK getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new YXSDK();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(final Context context, String appKey,
                     final YXSDKListener listener) {
        // The context is stored before the appKey check, so even a failed init leaves it set. The
        // listener must not be null.
        this.context = context;
        if (TextUtils.isEmpty(appKey)) {
            listener.onFailture(403, "缺少appkey");
            return;
        }
        // Calling init again builds a fresh SDKManager with the new key and listener, replacing
        // the previous one.
        yxSDKManager = new SDKManager(this.context, appKey, listener);
        isInit = true;
        listener.onSuccess(new Bundle());
    }

    @Override
    public void changeAccount(Context context, YXSDKListener listener) {
        if (!isInit) {
            listener.onFailture(604, "未初始化成功");
            return;
        }
        yxSDKManager.changeAccount(listener);
    }

    @Override
    public void login(Context context, final YXSDKListener listener) {
        if (!isInit) {
            listener.onFailture(604, "未初始化成功");
            return;
        }
        // Wraps the caller's listener and forwards each failure code, message and result Bundle
        // unchanged.
        yxSDKManager.login(new YXSDKListener() {

            @Override
            public void onFailture(int errorCode, String msg) {
                listener.onFailture(errorCode, msg);
            }

            @Override
            public void onSuccess(Bundle result) {
                listener.onSuccess(result);
            }
        });
    }

    /**
     * Picks the user-center mode from the report config's showFloat flag: "1" passes 1, "2" passes
     * 2. Any other value, a missing config or a missing manager shows nothing.
     */
    public void showUserCenter() {
        if (CXGame.getInstance().reportConfigBean != null
                && (CXGame.getInstance().reportConfigBean.getShowFloat()).equals("1")) {
            if (yxSDKManager != null) {
                yxSDKManager.showUserCenter(1);
            }
        } else if (CXGame.getInstance().reportConfigBean != null
                && (CXGame.getInstance().reportConfigBean.getShowFloat()).equals("2")) {
            if (yxSDKManager != null) {
                yxSDKManager.showUserCenter(2);
            }
        }
    }

    /**
     * Does nothing when init has not created a manager.
     */
    public void cloaseUserCenter() {
        if (yxSDKManager != null) {
            yxSDKManager.closeUserCenter();
        }
    }

    @Override
    public void logout(final Context context, final YXSDKListener listener) {
        LogUtil.d("yx --> do --> logout");
        // If there is no manager or no listener, neither the logout nor the success callback
        // happens.
        if (yxSDKManager != null && listener != null) {
            yxSDKManager.logout();
            listener.onSuccess(new Bundle());
        }
    }

    @Override
    public void exit(Context context, final YXSDKListener listener) {
        LogUtil.d("yx --> do --> exit");
        showExitDialog(listener);
    }

    /**
     * The dialog is built inside a Runnable posted to the main looper, so exit can be called from
     * any thread. IConfig.isHasExit is read when the Runnable runs, not when exit is called.
     */
    private void showExitDialog(final YXSDKListener exitListener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (IConfig.isHasExit) {
                    ExitDialog dialog = new ExitDialog(YXSDK.this.context,
                            exitListener);
                    // The ExitDialog takes its link, package name and image from IConfig, and the
                    // listener passed to its constructor.
                    dialog.setUrl(IConfig.tt_download_link);
                    dialog.setPkn(IConfig.tt_packagename);
                    dialog.setImagePath(IConfig.tt_image_url);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    dialog.show();
                } else {
                    // 创建一个AlertDialog
                    AlertDialog dialog = new AlertDialog.Builder(YXSDK.this.context)
                            .setMessage("您确定退出游戏吗？").setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // A confirm closes the dialog first and then reports success
                                    // with an empty Bundle, which the caller takes as permission
                                    // to quit.
                                    dialog.cancel();
                                    exitListener.onSuccess(new Bundle());

                                }
                            }).setNegativeButton("继续游戏", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Choosing to keep playing is reported as a failure with code
                                    // 604, not as a success.
                                    exitListener.onFailture(604, "继续游戏");
                                    dialog.cancel();
                                }
                            }).create();
                    // buttons only exist once the dialog has been shown
                    dialog.show();
                    Button btn1 = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    Button btn2 = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    // The cast relies on the dialog's buttons sitting in a LinearLayout. Both
                    // buttons get the same params object with weight 10, so they share the row
                    // equally.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn1.getLayoutParams();
                    layoutParams.weight = 10;
                    btn1.setLayoutParams(layoutParams);
                    btn2.setLayoutParams(layoutParams);
                }
            }
        });
    }

    @Override
    public void pay(Context context, String orderId, String goodsId,
                    String goodsName, String serverId, String serverName,
                    String cpExt, String roleId, String roleName, int roleLevel,
                    float amount, int ratio, String notifyUrl,
                    YXSDKListener listener) {
        if (!isInit) {
            listener.onFailture(604, "未初始化成功");
            return;
        }
        // Login is judged by a non-empty stored user id. An empty or absent id stops the payment
        // with code 604 before any order reaches SDKManager.
        if (TextUtils.isEmpty(Util.getUserid(context))) {
            listener.onFailture(604, "用户未登录");
            return;
        }
        // Every order argument is passed to the manager unchanged, and the same listener receives
        // the payment result.
        yxSDKManager.pay(context, orderId, goodsId, goodsName,
                serverId, serverName, cpExt, roleId, roleName, roleLevel, amount,
                ratio, notifyUrl, listener);
    }

    /**
     * SDK：提供游戏切换账号监听
     */
    public void setSwitchAccountListener(YXSDKListener listener) {
        // Logs an error and drops the listener if init has not yet created a manager.
        if (yxSDKManager == null) {
            LogUtil.e("setSwitchAccountListener(),CoreSDKManager is NULL,please check!");
            return;
        }
        yxSDKManager.setSwitchAccountListener(listener);
    }

    /**
     * 获取玩家实名信息
     */
    @Override
    public void getUserAgeLevel(Context context, final YXSDKListener listener) {
        String username = Util.getUsername(context);
        // The age level is looked up for the stored username.
        String ageLevel = Util.getIsicrad(context, username);
        int adult;
        // "-1" is mapped to 0. Any other value is parsed as an int, for example "1" gives adult=1.
        // A value that is not a whole number makes parseInt throw NumberFormatException, so the
        // listener is never called.
        if ("-1".equals(ageLevel)) {
            adult = 0;
        } else {
            adult = Integer.parseInt(ageLevel);
        }
        Bundle bundle = new Bundle();
        // The result reaches the caller only under the Bundle key "adult".
        bundle.putInt("adult", adult);
        listener.onSuccess(bundle);
    }

    @Override
    public void setCommunicationListener(YXSDKListener communicationListener) {
        // Stored here only; other code fetches it through getCommunicationListener.
        this.communicationListener = communicationListener;
    }

    public YXSDKListener getCommunicationListener() {
        return communicationListener;
    }

    /**
     * Copies role details from the map into fields. The keys roleCTime and roleLevelMTime fill
     * roleCreateTime and roleMTime. Any key missing from the map sets its field to null, and
     * infoType is not read.
     */
    public void reportRoleInfo(final int infoType, final HashMap<String, String> map) {
        roleId = map.get("roleId");
        roleName = map.get("roleName");
        roleLevel = map.get("roleLevel");
        roleCreateTime = map.get("roleCTime");
        roleMTime = map.get("roleLevelMTime");
        serverId = map.get("serverId");
        serverName = map.get("serverName");
        balance = map.get("balance");
    }

    /**
     * Resets every role field to an empty string rather than null, unlike a reportRoleInfo call
     * with missing keys.
     */
    public void clearRoleInfo() {
        roleId = "";
        roleName = "";
        roleLevel = "";
        roleCreateTime = "";
        roleMTime = "";
        serverId = "";
        serverName = "";
        balance = "";
    }

    public static boolean isIsAnalysis() {
        return isAnalysis;
    }

    public static void setIsAnalysis(boolean isAnalysis) {
        YXSDK.isAnalysis = isAnalysis;
    }

    /**
     * Replaces the singleton, and getInstance returns the replacement while it is not null.
     */
    public static void setInstance(YXSDK instance) {
        YXSDK.instance = instance;
    }

    public static byte[] getLock() {
        return lock;
    }

    public static void setLock(byte[] lock) {
        YXSDK.lock = lock;
    }

    public SDKManager getYxSDKManager() {
        return yxSDKManager;
    }

    public void setYxSDKManager(SDKManager yxSDKManager) {
        this.yxSDKManager = yxSDKManager;
    }

    public RequestManager getRequestManager() {
        return requestManager;
    }

    public void setRequestManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Setting this to true skips the init check in login, changeAccount and pay even when no
     * manager exists.
     */
    public void setInit(boolean init) {
        isInit = init;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleMTime() {
        return roleMTime;
    }

    public void setRoleMTime(String roleMTime) {
        this.roleMTime = roleMTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Returns the fixed version constant, "1.0.0".
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }
}
