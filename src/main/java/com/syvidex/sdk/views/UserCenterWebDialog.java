/*
 * Shows a web page inside a dialog and lets that page call back into native code. showDialog
 * stores the caller's Context and listener, builds the WebView through initContentView and picks a
 * dialog shape from the screen orientation. The page then calls methods on JsObj, which close the
 * dialog, forward events to the listener or YXSDK, or start an authorization. alipayHandler feeds
 * the result of that authorization back into the page as a javascript: URL. The single instance,
 * the static dialog and the webView field are shared by all of these, and close and exitAccount
 * reset them to null.
 */
package com.syvidex.sdk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.AuthTask;
import com.syvidex.sdk.alipay.AuthResult;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.core.YXSDKListener;
import com.syvidex.sdk.utils.ResUtil;
import com.syvidex.sdk.views.dialog.CommonDialog;

import java.util.Locale;

public class UserCenterWebDialog {
    private String TAG = "UserCenterWebDialog";
    /**
     * Static and shared with JsObj; showDialog sets it, and it is cleared to null when the page
     * closes or switches account.
     */
    public static Dialog dialog;

    private WebView webView;
    private Context context;
    /**
     * Replaced on each showDialog call; it receives the page's close, account, ID card and
     * password events.
     */
    private UserCenterListener isbackListener;

    /**
     * Marks a message that carries an authorization result; it is the only what value
     * alipayHandler acts on.
     */
    private static final int SDK_AUTH_FLAG = 0x0001;
    //处理支付宝授权结果的回调
    @SuppressLint("HandlerLeak")
    private Handler alipayHandler = new Handler() {
        // The Handler is built with no Looper argument, so this runs on the looper of the thread
        // that created the instance, not on the auth worker thread. It expects msg.obj to be the
        // raw result string and the data Bundle to hold the page's state under "state". Any
        // exception is printed and swallowed.
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SDK_AUTH_FLAG: {
                        Log.e("authResult", "result=" + msg.obj);
                        AuthResult authResult = new AuthResult((String) msg.obj, true);
                        Log.e("authResult", "authResult=" + authResult);

                        // 判断resultStatus 为“9000”且result_code
                        // 为“200”则代表授权成功
                        if (TextUtils.equals(authResult.getResultStatus(), "9000")
                                && TextUtils.equals(authResult.getResultCode(),
                                "200")) {
                            String authCode = authResult.getAuthCode();
                            Bundle bundle = msg.getData();
                            String state = bundle.getString("state");

                            Log.e("authResult", "authCode=" + authCode + ";" + state);

                            // Both values pass through toJsString so they enter the script as
                            // string literals; the page must define bindAlipayResponse(authCode,
                            // state).
                            String urlStr = "javascript:bindAlipayResponse(" + toJsString(authCode) + "," + toJsString(state) + ")";
                            webView.loadUrl(urlStr);

                        } else {
                            Log.e("authResult", "绑定失败=");
                            // 绑定失败
                            Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    }

                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    private static String toJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }

    public static class SingleHolder {  //静态内部类 定义静态变量
        /**
         * Created once, the first time getInstance loads SingleHolder.
         */
        public static final UserCenterWebDialog instance = new UserCenterWebDialog();
    }

    public static UserCenterWebDialog getInstance() {  //获取对象
        return SingleHolder.instance;
    }

    // 显示用户中心的webview,参数为Context对象和webview的url
    public void showDialog(Context context, String url, UserCenterListener listener) {
        this.isbackListener = listener;
        this.context = context;
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        // Landscape gets a full-height panel on the left, three fifths of the screen wide;
        // portrait gets a full-screen dialog.
        int orientation = context.getResources().getConfiguration().orientation;
        View contentView = initContentView(context, url);
        if (contentView != null) {
            builder.setContentView(contentView);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                dialog = builder.creatCommonLandscapeDialog();
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                dialog = builder.creatCommonDialog();
            }
            // The back key cannot dismiss it, so within this class only the page's close and
            // exitAccount calls take it down.
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                //show方法不会被重复调用
                dialog.show();
            }
        }
    }

    private View initContentView(Context context, String url) {
        View view = LayoutInflater.from(context).inflate
                (ResUtil.getLayoutID("yx_float_usercenter", context), null);
        // The inflated layout must contain a WebView with this id; it is kept in the field so
        // JsObj and alipayHandler can reach it.
        webView = view.findViewById(ResUtil.getID("webView_float_window", context));
        WebSettings webSet = webView.getSettings();
        webSet.setJavaScriptCanOpenWindowsAutomatically(true);
        webSet.setJavaScriptEnabled(true);
        webSet.setSupportZoom(false); //不支持放大缩小
        webSet.setBuiltInZoomControls(true);
        webSet.setUseWideViewPort(true);
        webSet.setLoadWithOverviewMode(true);
        webSet.setAppCacheEnabled(true);
        webSet.setDomStorageEnabled(true);
        webSet.setBlockNetworkImage(false);//解决图片不显示
        webSet.setLoadsImagesAutomatically(true); //解决图片不显示
        webSet.setAllowFileAccess(true);
        webSet.setUseWideViewPort(true);
        // This later call overrides the earlier true, so the built-in zoom controls end up off.
        webSet.setBuiltInZoomControls(false);//关闭原生的缩放控件
        //背景透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Returning true for every URL means links and redirects inside the page are not followed
        // and the WebView stays on the page loaded below. javascript: URLs passed to loadUrl still
        // run.
        webView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return true;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSet.setMediaPlaybackRequiresUserGesture(false); //androidwebview 播放视频
        }

        // The page reaches these methods as DLSDK.close(), DLSDK.bindAlipay(info, state) and so
        // on. The interface is registered before loadUrl so that the first page load already sees
        // it.
        webView.addJavascriptInterface(new JsObj(), "DLSDK");
        webView.loadUrl(url);

        return view;
    }

    //提供给H5调用的接口类
    public class JsObj {
        /**
         * JavascriptInterface methods run on a WebView background thread, so the teardown is
         * posted to the UI thread, which requires context to be an Activity. The webView null
         * check makes a repeated call skip the teardown.
         */
        @JavascriptInterface
        public void close() { //退出的时候需要的
            Log.e("TEST", "web close=");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                        dialog.dismiss();
                        dialog = null;
                    }
                    isbackListener.close();
                }
            });
        }

        @JavascriptInterface
        public void exitAccount() { //切换账号需要做的
            Log.e("TEST", "web exitAccount=");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This is the same teardown as close, followed by the listener's exitAccount,
                    // which is skipped when no listener is set.
                    if (webView != null) {
                        webView.destroy();
                        webView = null;
                        dialog.dismiss();
                        dialog = null;
                    }
                    if (isbackListener != null) {
                        isbackListener.exitAccount();
                    }
                }
            });
        }

        @JavascriptInterface
        public void bindIdcard() { //绑定身份证需要做的
            // Leaves the dialog open and only reports success to the listener on the UI thread.
            Log.e("TEST", "web bindIdcard=");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isbackListener != null) {
                        isbackListener.bindIdcardSuccess();
                    }
                }
            });

        }

        @JavascriptInterface
        public void updatePassword(String pwd) {

            // Unlike the other callbacks, this one calls the listener directly on the WebView's
            // JavaScript thread and passes the string exactly as the page sent it.
            Log.e("TEST", "web updatePassword");

            if (isbackListener != null) {
                isbackListener.updatePassword(pwd);
            }

        }


        //打开支付宝
        @JavascriptInterface
        public void bindAlipay(final String infoStr, final String state) { //绑定支付宝

            Log.d(TAG, "alipay url=" + infoStr + ";" + state);

            // A null or empty info string shows a toast and returns without starting an auth
            // thread.
            if (infoStr == null || "".equals(infoStr)) {
                Toast.makeText(context, "暂不支持该支付类型，请选择其他支付方式.", Toast.LENGTH_SHORT).show();

                return;
            }
            if (infoStr != null) {
                Runnable authRunnable = new Runnable() {
                    @Override
                    public void run() {
                        AuthTask authTask = new AuthTask((Activity) context);
                        // auth blocks until the authorization flow returns, which is why it runs
                        // on its own thread. Its raw result and the page's state travel to
                        // alipayHandler together in one Message.
                        String result = authTask.auth(infoStr);

                        Log.d(TAG, "alipay result=" + result);

                        Message msg = new Message();
                        msg.what = SDK_AUTH_FLAG;
                        msg.obj = result;
                        Bundle bundle = new Bundle();
                        bundle.putString("state", state);
                        msg.setData(bundle);
                        alipayHandler.sendMessage(msg);
                    }
                };
                // 必须异步调用
                Thread authThread = new Thread(authRunnable);
                authThread.start();
            }
        }

        //H5需要给客户端传参的
        @JavascriptInterface
        public void communication(final String method) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Sends the page's string, under the key communication, to the listener
                    // registered on YXSDK; when none is registered the call is dropped.
                    Log.e("dialog===", method);
                    Bundle bundle = new Bundle();
                    bundle.putString("communication", method);
                    YXSDKListener yxsdkListener = YXSDK.getInstance().getCommunicationListener();
                    if (yxsdkListener != null) {
                        yxsdkListener.onSuccess(bundle);
                    }
                }
            });

        }
    }


}
