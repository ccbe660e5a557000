/*
 * Tests registration, login, account change and logout through the SDK's login dialog against the
 * test server. Each test starts the app and submits the form with helpers from the test base. It
 * then checks the session kept by Util, the url in the game WebView, the Tracking logs, the
 * PreStore keys and the float button.
 */
package com.syvidex.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvidex.AppTestSupport;
import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.utils.fixPackage.PreStore;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.views.AntiaddictionView;
import com.syvidex.sdk.views.UserCenterWebDialog;
import com.syvidex.sdk.wrapper.runtime.MainActivity;
import com.syvidex.stub.server.PlatformServer.Account;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest extends AppTestSupport {

    private MainActivity app;

    /**
     * The game page is the first child of the activity's content view; its last loaded url carries
     * the session.
     */
    private String gameUrl() {
        ViewGroup content = app.findViewById(android.R.id.content);
        return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
    }

    /**
     * Messages logged under one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void registerMakesTheAccountAndLogsIn() {
        app = startApp();
        // true submits the form as a registration; the server then holds alice with a token and a
        // uid.
        submitLogin("alice", "pw1", true);
        Account a = server.accounts.get("alice");
        assertNull(loginDialog());
        // After registering, the game url is the H5 address with token, pid 1, gid 1001 and refer
        // appended as a query.
        assertEquals(server.base() + "/game/index.html?token=" + a.token + "&pid=1&gid=1001&refer=1_1001_default", gameUrl());
        assertEquals(a.uid + " alice " + a.token, Util.getUserid(app) + " " + Util.getUsername(app) + " " + Util.getToken(app));
        assertEquals(a.uid, MultiSDKUtils.getYXUserid(app));
        // Registration is logged under Tracking, and account is stored under toutiao_register_key.
        assertTrue(logs("Tracking").contains("setRegisterWithAccountID alice"));
        assertEquals("account", PreStore.getIns().getString("toutiao_register_key"));
    }

    @Test
    public void loginWithAKnownAccountStartsTheUploadWithoutRealnamePage() {
        Account a = server.addAccount("bob", "pw");
        app = startApp();
        submitLogin("bob", "pw", false);
        assertNull(loginDialog());
        assertTrue(gameUrl().contains("?token=" + a.token + "&pid=1&gid=1001&"));
        assertEquals(a.token, Util.getToken(app));
        assertTrue(logs("Tracking").contains("setLoginSuccessBusiness bob"));
        assertEquals("account", PreStore.getIns().getString("toutiao_login_key"));
        // Login starts the token uploads, yet no anti-addiction dialog is created.
        waitFor(() -> server.hits("/sdk/uploadtoken2") > 0);
        assertNull(AntiaddictionView.dialog);
    }

    @Test
    public void refusalsAreToastedAndTheDialogStays() {
        server.addAccount("bob", "pw");
        app = startApp();
        // Each row holds account, password, a non-empty marker for register, and the expected
        // toast. Every refusal leaves the login dialog open; afterwards no token is stored, no
        // account has been added and bob keeps his password.
        String[][] cases = {{"bob", "bad", "", "密码错误"}, {"", "pw", "", "账号或密码不能为空"},
                {"bob", "x", "r", "账号已存在"}, {"new", "", "r", "账号或密码不能为空"}, {"nobody", "pw", "", "账号不存在"}};
        for (String[] c : cases) {
            submitLogin(c[0], c[1], !c[2].isEmpty());
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertNotNull(loginDialog());
        }
        assertEquals("", Util.getToken(app));
        assertEquals(1, server.accounts.size());
        assertEquals("pw", server.accounts.get("bob").password);
    }

    @Test
    public void changeAccountClosesTheUserCentreAndAnswersTheNewAccount() {
        server.addAccount("bob", "pw");
        Account c = server.addAccount("carol", "pw2");
        app = startApp();
        submitLogin("bob", "pw", false);
        // The float button opens the user centre dialog.
        floatButton(app).performClick();
        Dialog uc = UserCenterWebDialog.dialog;
        Bundle[] got = new Bundle[1];
        // changeAccount closes the user centre, removes the float button and clears the token and
        // user id. The listener gets the new login's token, pid, gid and refer only once carol has
        // logged in.
        CXGame.getInstance().changeAccount(app, into(got));
        idle();
        assertFalse(uc.isShowing());
        assertNull(floatButton(app));
        assertEquals("", Util.getToken(app) + Util.getUserid(app));
        submitLogin("carol", "pw2", false);
        assertEquals(c.token, got[0].getString("token"));
        assertEquals("1" + "1001" + "1_1001_default", got[0].getString("pid") + got[0].getString("gid") + got[0].getString("refer"));
        assertEquals(c.uid, Util.getUserid(app));
        assertNotNull(floatButton(app));
    }

    @Test
    public void logoutClearsTheSessionOnlyWithALogoutListener() {
        server.addAccount("bob", "pw");
        app = startApp();
        submitLogin("bob", "pw", false);
        floatButton(app).performClick();
        Dialog uc = UserCenterWebDialog.dialog;
        // With the logout listener in place, logout closes the user centre, clears the session and
        // shows the login dialog.
        CXGame.getInstance().logout(app);
        idle();
        assertFalse(uc.isShowing());
        assertNull(floatButton(app));
        assertEquals("", Util.getToken(app) + Util.getUserid(app));
        assertNotNull(loginDialog());

        submitLogin("bob", "pw", false);
        String token = Util.getToken(app);
        // Without a logout listener, logout only logs 登出回调未设置 under DS; the token and the float
        // button stay.
        CXGame.getInstance().setLogoutListener(null);
        CXGame.getInstance().logout(app);
        assertEquals(token, Util.getToken(app));
        assertNotNull(floatButton(app));
        assertTrue(logs("DS").contains("登出回调未设置"));
    }
}
