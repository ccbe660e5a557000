/*
 * Shows the service agreement or the privacy policy in a WebView in an untitled window. It chooses
 * the URL from the Intent's type extra and reads both URLs from game.properties.
 */
package com.syvidex.msdk.utils.fixPackage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import java.util.Properties;

public class SplashWebViewActivity extends Activity
{
    private WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features that are
        // requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(XResUtils.getLayoutID("activity_privacy_webview", this));

        webView = findViewById(XResUtils.getID("privacy_webView", this));

        Intent intent = getIntent();
        // A missing extra counts as 1, the agreement page.
        int type = intent.getIntExtra("type", 1);

        Properties properties = PropertiesUtils.loadProperties(this, "game.properties");
        // If a key is absent, getProperty gives null, and that null is what loadUrl receives.
        String protocolUrl = properties.getProperty("protocolUrl");
        String privateUrl = properties.getProperty("privateUrl");

        //1服务协议，其他隐私政策url
        if(type == 1)
        {
            webView.loadUrl(protocolUrl);
        }
        else
        {
            webView.loadUrl(privateUrl);
        }

        //设置Web视图
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {

            }

            @Override
            public void onPageFinished(WebView view, String url)
            {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
            {
            }

            // Cancelling stops the load of any page whose certificate check fails, so such a URL
            // shows no content instead of proceeding.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                handler.cancel();
            }
        });
    }
}
