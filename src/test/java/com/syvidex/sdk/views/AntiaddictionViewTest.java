/*
 * Logs in with the realname init flag set and checks when the anti-addiction web page opens. For
 * an unverified account it loads with the login details and holds back the token upload until the
 * page reports an adult. A verified account never sees the page.
 */
package com.syvidex.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;

import com.syvidex.AppTestSupport;
import com.syvidex.stub.server.PlatformServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class AntiaddictionViewTest extends AppTestSupport {

    @Test
    public void realnamePageOpensForAnUnverifiedAccountAndAdultResultClosesIt() throws Exception {
        Account a = server.addAccount("bob", "p&w+1");
        server.init.put("realname", "1");
        startApp();
        submitLogin("bob", "p&w+1", false);
        assertTrue(AntiaddictionView.dialog.isShowing());
        ShadowWebView page = shadowOf((WebView) find(AntiaddictionView.dialog, "webview_atd"));
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.base() + "/fcm/index_android.html?uname=bob&"));
        for (String part : new String[] {"&pid=1&", "&gid=1001&", "&cancelable=1&", "&token=" + a.token}) {
            assertTrue(url, url.contains(part));
        }
        // The password's & and + come back as one query value, so the page URL must carry it
        // encoded.
        assertEquals("p&w+1", Uri.parse(url).getQueryParameter("pwd"));
        // No token upload is made while the page is open.
        assertEquals(0, server.hits("/sdk/uploadtoken2"));

        // Plays the page's script calling adultResult with "1" through the registerAndroid bridge.
        call(page.getJavascriptInterface("registerAndroid"), "adultResult", "1");
        assertFalse(AntiaddictionView.dialog.isShowing());
        // The close is followed by exactly one age-level request and the token upload, which the
        // test has to poll for.
        waitFor(() -> server.hits("/authenticationapi/getuseragelevel") == 1 && server.hits("/sdk/uploadtoken2") > 0);
    }

    @Test
    public void realnamePageStaysShutForAVerifiedAccount() {
        server.addAccount("bob", "pw").isicrad = "1";
        server.init.put("realname", "1");
        startApp();
        submitLogin("bob", "pw", false);
        // With isicrad set to "1" the page never opens, so the dialog stays null, and the token
        // upload goes ahead.
        assertNull(AntiaddictionView.dialog);
        waitFor(() -> server.hits("/sdk/uploadtoken2") > 0);
    }
}
