/*
 * Shows a verification web page in a dialog and reports the page's integer result back to the
 * caller. showDialog checks two stored flags for the user and opens the page only when they match,
 * otherwise it goes straight to token upload. initContentView builds the WebView, sizes it to the
 * screen and exposes JsInterface to the page. The close button, the page's adultResult call and
 * navigation to a "close" URL all dismiss the shared static dialog, request the age level and
 * start the upload. The singleton keeps the context, listener and username from the latest
 * showDialog call, so callBack needs showDialog to have run first.
 */
package com.syvidex.sdk.views;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.utils.UploadTokenHelper;
import com.syvidex.sdk.core.INewUrl;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.core.YXSDKListener;
import com.syvidex.sdk.utils.ResUtil;
import com.syvidex.sdk.utils.ToastUtil;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.views.dialog.CommonDialog;

public class AntiaddictionView {
    /**
     * LogCat标签
     */
    public static final String Tag = "Antiaddiction";
    /**
     * Shared by every path that closes the page: callBack, the bridge's communication method and
     * the WebViewClient.
     */
    public static Dialog dialog;
    private Context context;
    private String username;
    /**
     * This is the value that callBack reports when the layout's close button is tapped.
     */
    public static int adult;
    private WebView webView;
    private YXSDKListener isbackListener;

    /**
     * get Instance
     *
     * @return AntiaddictionView单例
     */
    public static AntiaddictionView getInstance() {
        return SingleHolder.instance;
    }

    /**
     * 静态内部类来保存单例的实例
     */
    public static class SingleHolder {
        /**
         * The JVM creates the instance when the holder class is first initialised, that is, on the
         * first getInstance call.
         */
        public static final AntiaddictionView instance = new AntiaddictionView();
    }

    public void showDialog(Context context, YXSDKListener isbackListener, String username, String password) {

        this.context = context;
        this.isbackListener = isbackListener;
        this.username = username;
        // The page is shown only when getIsicrad returns "-1" for this username and getRealname
        // returns 1. In every other case, no dialog appears and only the token upload starts.
        if (Util.getIsicrad(context, username).equals("-1") && Util.getRealname(context) == 1) {
            CommonDialog.Builder builder = new CommonDialog.Builder(context);
            // Username, password and token are URI-encoded so that characters such as & or =
            // cannot split the query string. pid, gid and cancelable are appended as they are.
            final String url = INewUrl.ANTIADDICTION + "?uname=" + Uri.encode(username) + "&pid=" + MultiSDKUtils.getPID(context) + "&pwd=" + Uri.encode(password) + "&gid=" + MultiSDKUtils.getGID(context) + "&cancelable=" + Util.getCancelable(context) + "&token=" + Uri.encode(Util.getToken(context));
            Log.e("dialog", String.valueOf(INewUrl.ANTIADDICTION));
            final View contentView = initContentView(context, url);
            if (contentView != null) {
                builder.setContentView(contentView);
                Configuration cf = context.getResources().getConfiguration();
                int ori = cf.orientation;
                // The builder variant follows the current orientation. An orientation other than
                // these two creates no new dialog here.
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    dialog = builder.creatEmptyBtnDialog();
                } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    dialog = builder.creatEmptyBtnPortraitDialog();
                }
                // Back and outside taps are ignored, so the dialog closes only through the page or
                // the close button.
                dialog.setCancelable(false);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } else {
            UploadTokenHelper.startUpload(context);

        }

    }

    private View initContentView(final Context context, String url) {
        /** 加载布局*/
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(ResUtil.getLayoutID("new_antiaddiction_dialog", context), null);
        webView = view.findViewById(ResUtil.getID("webview_atd", context));
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any URL containing "close" shuts the dialog without notifying isbackListener.
                // Returning true for every URL means the WebView never follows links itself.
                if (url.contains("close")) {
                    dialog.dismiss();
                    try {
                        // Failures here are only printed, so the token upload below still starts.
                        Util.requestAgeLevel(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UploadTokenHelper.startUpload(context);
                }
                return true;
            }

        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 允许网页媒体无需用户交互即可播放
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        }

        ViewGroup.LayoutParams layoutParams_webView = webView.getLayoutParams();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int dwHeight = displayMetrics.heightPixels;
        int dwWidth = displayMetrics.widthPixels;
        // Integer math truncates. For example, a landscape screen 1080 pixels high gives a height
        // of 756 and a width of 756*160/100 = 1209.
        int webViewHeight = dwHeight * 700 / 1000;
        layoutParams_webView.height = webViewHeight;
        layoutParams_webView.width = layoutParams_webView.height * 160 / 100;
        // For an orientation other than the two checked below, the landscape sizing set just above
        // stays in effect.
        Configuration cf = context.getResources().getConfiguration();
        int ori = cf.orientation;
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            layoutParams_webView.height = webViewHeight;
            layoutParams_webView.width = layoutParams_webView.height * 160 / 100;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            // For example, a portrait width of 1080 gives 864 wide and 864*700/1000 = 604 high, so
            // the view follows the width rather than the height.
            layoutParams_webView.width = dwWidth * 800 / 1000;
            layoutParams_webView.height = layoutParams_webView.width * 700 / 1000;
        }

        webView.setLayoutParams(layoutParams_webView);
        // The page reaches the JsInterface methods through the name registerAndroid.
        webView.addJavascriptInterface(new JsInterface(), "registerAndroid");
        webView.loadUrl(url);
        view.findViewById(ResUtil.getID("user_adult_close", context)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("dialog", "-------");
                callBack(adult);
            }
        });
        return view;
    }


    class JsInterface {
        @JavascriptInterface
        public void adultResult(String result) {
            Log.e("dialog===", result);
            // result must be a decimal integer string, or parseInt throws before callBack runs.
            callBack(Integer.parseInt(result));
        }

        @JavascriptInterface
        public String onPassImei() {
            // The page always receives an empty string from this method.
            return "";
        }

        @JavascriptInterface
        public void communication(String result) {
            Log.e("dialog===communication", result);
            // This path closes the dialog but skips callBack, so it neither requests the age level
            // nor notifies isbackListener. It forwards the text under the key "communication", and
            // only when YXSDK has a listener registered.
            dialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("communication", result);
            YXSDKListener yxsdkListener = YXSDK.getInstance().getCommunicationListener();
            Log.e("dialog===communication", "yxsdkListener=" + yxsdkListener);
            if (yxsdkListener != null) {
                yxsdkListener.onSuccess(bundle);
            }

        }


    }

    /**
     * Steps run in this order: dismiss, age-level request, token upload, a toast of the raw
     * number, then the listener callback with the value under "isadult". An exception from
     * requestAgeLevel is only printed and does not stop the later steps.
     */
    public void callBack(int isad) {
        dialog.dismiss();
        try {
            Util.requestAgeLevel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UploadTokenHelper.startUpload(context);
        ToastUtil.showShort(context, isad + "");
        Bundle bundle = new Bundle();
        bundle.putInt("isadult", isad);
        isbackListener.onSuccess(bundle);
    }

}
