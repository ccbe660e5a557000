/*
 * Starts SplashWebViewActivity with different intents and reads the last url its privacy_webView
 * loaded.
 */
package com.syvidex.msdk.utils.fixPackage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashWebViewActivityTest {

    /**
     * The WebView id is looked up by name through XResUtils.
     */
    private String loaded(Intent intent) {
        SplashWebViewActivity a = Robolectric.buildActivity(SplashWebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) a.findViewById(XResUtils.getID("privacy_webView", a))).getLastLoadedUrl();
    }

    @Test
    public void type1OrNoneLoadsProtocolUrlAnyOtherPrivateUrl() {
        String web = "https://web.gamesdk.example/";
        // No type extra, or type 1, loads the uagree page; type 2 loads the privacy page.
        assertEquals(web + "uagree/index.html", loaded(new Intent()));
        assertEquals(web + "uagree/index.html", loaded(new Intent().putExtra("type", 1)));
        assertEquals(web + "privacy/index.html", loaded(new Intent().putExtra("type", 2)));
    }
}
