/*
 * Runs the platform's account, user-center and payment UI. login shows a form whose buttons send
 * RequestManager login or register requests. accountCallBack turns a state-1 answer into a saved
 * session in Util, analytics reports, a closed form, the listener's Bundle and then the real-name
 * dialog. openUserCenter and pay read that session back to build their page URLs, and
 * forgetSession clears only the token and user id. showUserCenter casts the stored context to
 * Activity, and pay's bridge casts its own context argument, so both must be Activities.
 */
package com.syvidex.sdk.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.sdk.http.RequestParams;
import com.syvidex.sdk.reyun.ReyunSDK;
import com.syvidex.sdk.reyun.ToutiaoSDK;
import com.syvidex.sdk.utils.DeviceUtils;
import com.syvidex.sdk.utils.LogUtil;
import com.syvidex.sdk.utils.ResUtil;
import com.syvidex.sdk.utils.ToastUtil;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.views.AntiaddictionView;
import com.syvidex.sdk.views.UserCenterListener;
import com.syvidex.sdk.views.UserCenterWebDialog;
import com.syvidex.sdk.views.dialog.CommonDialog;

import org.json.JSONObject;

/**
 * 平台的账号、支付与用户中心
 */
public class SDKManager {

    private Context context;
    private RequestManager requestManager;
    /**
     * Set through setSwitchAccountListener and notified when the user leaves the account from the
     * user-center page.
     */
    private YXSDKListener switchAccountListener;
    /**
     * Replaced on each login call; accountCallBack dismisses whichever form is current when the
     * answer arrives.
     */
    private Dialog loginDialog;
    /**
     * Set when the button is added and cleared when closeUserCenter removes it, which keeps
     * showUserCenter from adding a second one.
     */
    private View floatButton;

    public SDKManager(Context context, String appKey, YXSDKListener listener) {
        this.context = context;
        Util.setAppkey(context, appKey);
        IConfig.aid = DeviceUtils.getAndroidID(context);
        requestManager = new RequestManager(context);
    }

    /**
     * 登录框：账号与密码，"登录" 与 "注册"
     */
    public void login(final YXSDKListener listener) {
        View view = LayoutInflater.from(context).inflate(ResUtil.getLayoutID("yx_login_dialog", context), null);
        final EditText account = view.findViewById(ResUtil.getID("yx_login_account", context));
        final EditText password = view.findViewById(ResUtil.getID("yx_login_password", context));
        // Prefilled from the saved values, which accountCallBack and updatePassword write.
        account.setText(Util.getUsername(context));
        password.setText(Util.getPassword(context));
        view.findViewById(ResUtil.getID("yx_login_button", context)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                // The account name is trimmed but the password is not, so spaces in it count.
                String pwd = password.getText().toString();
                // Login and register differ only in the request sent and the register flag given
                // to accountCallBack.
                requestManager.loginRequest(name, pwd, accountCallBack(false, pwd, listener), true);
            }
        });
        view.findViewById(ResUtil.getID("yx_register_button", context)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = account.getText().toString().trim();
                String pwd = password.getText().toString();
                requestManager.registerRequest(name, pwd, accountCallBack(true, pwd, listener), true);
            }
        });
        loginDialog = new CommonDialog.Builder(context).setContentView(view).creatportraitDialog();
        // The form cannot be cancelled; this class closes it only in accountCallBack after a
        // state-1 answer.
        loginDialog.setCancelable(false);
        loginDialog.show();
    }

    /**
     * The answer of login and register: state 1 saves and reports the user, closes the login
     * dialog, answers the listener and then opens the real-name page when it is needed.
     */
    private RequestCallBack accountCallBack(final boolean register, final String password,
                                            final YXSDKListener listener) {
        return new RequestCallBack() {
            @Override
            public void onRequestSuccess(String responseMsg) {
                try {
                    JSONObject json = new JSONObject(responseMsg);
                    // Any state other than 1 shows the server's msg and leaves the form open for
                    // another try.
                    if (json.getInt("state") != 1) {
                        ToastUtil.showShort(context, json.getString("msg"));
                        return;
                    }
                    JSONObject data = json.getJSONObject("data");
                    String username = data.getString("uname");
                    // Values are saved one by one, so if a later field such as isicrad is missing,
                    // the earlier ones stay saved while the JSON error goes to the catch below.
                    Util.setUserid(context, data.getString("uid"));
                    Util.setUsername(context, username);
                    Util.setToken(context, data.getString("token"));
                    Util.setPassword(context, password);
                    Util.setIsicrad(context, username, data.getString("isicrad"));
                    if (register) {
                        ReyunSDK.reportRegister(username);
                        ToutiaoSDK.reportRegister("account", true);
                    } else {
                        ReyunSDK.reportLogin(username);
                        ToutiaoSDK.reportLogin("account", true);
                    }
                    loginDialog.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", data.getString("uid"));
                    bundle.putString("username", username);
                    bundle.putString("token", data.getString("token"));
                    // The game learns of the login before the real-name dialog appears, and that
                    // dialog's outcome is only logged.
                    listener.onSuccess(bundle);
                    AntiaddictionView.getInstance().showDialog(context, new YXSDKListener() {
                        @Override
                        public void onSuccess(Bundle result) {
                            LogUtil.d("isadult: " + result.getInt("isadult"));
                        }

                        @Override
                        public void onFailture(int code, String msg) {
                        }
                    }, username, password);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Non-JSON text or a missing key ends here with a generic toast; the form
                    // stays open if the failure came before the dismiss.
                    ToastUtil.showShort(context, "服务器返回错误");
                }
            }

            @Override
            public void onRequestError(String msgString) {
                // RequestManager's error text is shown as it is, and the form stays open.
                ToastUtil.showShort(context, msgString);
            }
        };
    }

    public void changeAccount(YXSDKListener listener) {
        // Only the token and user id are cleared, so the new form is prefilled with the previous
        // account.
        forgetSession();
        login(listener);
    }

    /**
     * The account name and password stay for the login form.
     */
    public void logout() {
        forgetSession();
        closeUserCenter();
    }

    private void forgetSession() {
        Util.setToken(context, "");
        Util.setUserid(context, "");
    }

    public void setSwitchAccountListener(YXSDKListener listener) {
        this.switchAccountListener = listener;
    }

    /**
     * 用户中心按钮: at the left (1) or right (2) edge of the activity.
     */
    public void showUserCenter(int mode) {
        // A second call while the button is up is ignored.
        if (floatButton != null) {
            return;
        }
        Button button = new Button(context);
        button.setText("用户中心");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserCenter();
            }
        });
        // Mode 1 puts the button at the left; every other value, not just 2, puts it at the right,
        // vertically centred in both cases.
        int gravity = (mode == 1 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        ((Activity) context).addContentView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        floatButton = button;
    }

    private void openUserCenter() {
        RequestParams query = new RequestParams();
        query.put("uid", Util.getUserid(context));
        query.put("uname", Util.getUsername(context));
        query.put("token", Util.getToken(context));
        query.put("pid", MultiSDKUtils.getPID(context));
        query.put("gid", MultiSDKUtils.getGID(context));
        // The session values are read each time the page opens, so the page follows the current
        // login.
        String url = INewUrl.USER_CENTER + "?" + query;
        UserCenterWebDialog.getInstance().showDialog(context, url, new UserCenterListener() {
            @Override
            public void close() {
            }

            @Override
            public void exitAccount() {
                // After logout clears the session, the game is told through the switch-account
                // listener with an empty Bundle; nothing is sent if no listener was set.
                logout();
                if (switchAccountListener != null) {
                    switchAccountListener.onSuccess(new Bundle());
                }
            }

            @Override
            public void bindIdcardSuccess() {
                // A new real-name binding can change the age level, so the level is requested
                // again.
                Util.requestAgeLevel(context);
            }

            @Override
            public void updatePassword(String pwd) {
                // Saved so that the login form's prefill uses the new password.
                Util.setPassword(context, pwd);
            }
        });
    }

    public void closeUserCenter() {
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            floatButton = null;
        }
        // Both a null dialog and one already closed are skipped.
        if (UserCenterWebDialog.dialog != null && UserCenterWebDialog.dialog.isShowing()) {
            UserCenterWebDialog.dialog.dismiss();
        }
    }

    /**
     * 支付页面: INewUrl.PAY with the common pay params, their sign and the order as query. The
     * page's "DLSDK" bridge answers paySuccess() or close().
     */
    public void pay(final Context context, final String orderId, String goodsId, String goodsName,
                    String serverId, String serverName, String cpExt, String roleId, String roleName,
                    int roleLevel, final float amount, int ratio, String notifyUrl,
                    final YXSDKListener listener) {
        // The amount is truncated to whole units: 30.9 gives "30", and this same string is signed
        // and sent as money.
        String money = String.valueOf((int) amount);
        Bundle common = RequestManager.addCommonParamsOfPay(context, new Bundle(), orderId, money);
        RequestParams params = new RequestParams();
        // The common pay fields and their sign are copied in first; the order fields follow.
        for (String key : common.keySet()) {
            params.put(key, common.getString(key));
        }
        params.put("uid", Util.getUserid(context));
        params.put("uname", Util.getUsername(context));
        params.put("cporderid", orderId);
        params.put("goodsid", goodsId);
        params.put("goodsname", goodsName);
        params.put("serverid", serverId);
        params.put("servername", serverName);
        params.put("ext", cpExt);
        params.put("roleid", roleId);
        params.put("rolename", roleName);
        params.put("rolelevel", String.valueOf(roleLevel));
        params.put("money", money);
        params.put("ratio", String.valueOf(ratio));
        params.put("notifyurl", notifyUrl);
        final WebView webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        final CommonDialog dialog = new CommonDialog.Builder(context).setContentView(webView).creatCommonDialog();
        // With cancel off, the page can close only through the bridge.
        dialog.setCancelable(false);
        // WebView calls these methods on a background thread, so each one moves to the UI thread
        // before touching the dialog or listener; this needs an Activity context.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void paySuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // The recharge report gets the float amount, such as 30.9, not the
                        // truncated money string.
                        ReyunSDK.reportRecharge(orderId, "h5pay", "CNY", amount);
                        listener.onSuccess(new Bundle());
                    }
                });
            }

            @JavascriptInterface
            public void close() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        // Closing the page without paying reports code 604 to the game.
                        listener.onFailture(604, "取消支付");
                    }
                });
            }
        }, "DLSDK");
        webView.loadUrl(INewUrl.PAY + "?" + params);
        dialog.show();
    }
}
