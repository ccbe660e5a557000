/*
 * Opens the user-centre web dialog from the float button after a login and drives its DLSDK script
 * bridge. The tests cover closing, the button's side, logging out with a changed password, and the
 * calls that reach the game, the Alipay sign-in and the age level. openUserCentre fills the app
 * and bob fields that the other helpers read.
 */
package com.syvidex.sdk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.syvidex.AppTestSupport;
import com.syvidex.msdk.CXGame;
import com.syvidex.sdk.bean.ReportConfigBean;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.wrapper.runtime.MainActivity;
import com.syvidex.stub.server.PlatformServer.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserCenterWebDialogTest extends AppTestSupport {

    private MainActivity app;
    private Account bob;

    /**
     * Returns the DLSDK object that the page's script would call; tests invoke its methods through
     * call.
     */
    private Object openUserCentre() {
        bob = server.addAccount("bob", "pw");
        app = startApp();
        submitLogin("bob", "pw", false);
        floatButton(app).performClick();
        return shadowOf((WebView) find(UserCenterWebDialog.dialog, "webView_float_window")).getJavascriptInterface("DLSDK");
    }

    /**
     * The one-element array lets the listener from into fill a slot. getUserAgeLevel must have
     * answered by the time it returns, or got[0] is null and getInt throws.
     */
    private int adult() {
        Bundle[] got = new Bundle[1];
        CXGame.getInstance().getUserAgeLevel(app, into(got));
        return got[0].getInt("adult");
    }

    /**
     * The cast needs the float button to sit in a FrameLayout.
     */
    private static int gravity(Button b) {
        return ((FrameLayout.LayoutParams) b.getLayoutParams()).gravity;
    }

    @Test
    public void floatButtonOpensTheUserCentreAndCloseClosesIt() throws Exception {
        Object page = openUserCentre();
        Dialog uc = UserCenterWebDialog.dialog;
        assertTrue(uc.isShowing());
        assertEquals("用户中心", floatButton(app).getText().toString());
        // By default the button sits at the left edge, centred vertically.
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, gravity(floatButton(app)));
        WebView web = (WebView) find(uc, "webView_float_window");
        // The URL carries the logged-in account's uid, uname and token plus pid 1 and gid 1001.
        assertEquals(server.base() + "/usercenter/index.html?uid=" + bob.uid + "&uname=bob&token=" + bob.token
                + "&pid=1&gid=1001", shadowOf(web).getLastLoadedUrl());
        call(page, "close");
        assertFalse(uc.isShowing());
        // Closing the page keeps the login: the saved token is still bob's.
        assertEquals(bob.token, Util.getToken(app));
    }

    @Test
    public void showFloat2PutsTheButtonAtTheRight() {
        // Set before the login, showFloat "2" moves the button to the right edge.
        ReportConfigBean.setShowFloat("2");
        openUserCentre();
        assertEquals(Gravity.RIGHT | Gravity.CENTER_VERTICAL, gravity(floatButton(app)));
    }

    @Test
    public void exitAccountLogsOutWithTheUpdatedPasswordInTheLoginForm() throws Exception {
        Object page = openUserCentre();
        Dialog uc = UserCenterWebDialog.dialog;
        call(page, "updatePassword", "pw9");
        // The new password must not appear in any log message.
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("pw9")));
        call(page, "exitAccount");
        assertFalse(uc.isShowing());
        assertNull(floatButton(app));
        // Logging out clears the saved token and removes the float button, and the login form
        // comes back prefilled with pw9.
        assertEquals("", Util.getToken(app));
        assertEquals("pw9", ((EditText) find(loginDialog(), "yx_login_password")).getText().toString());
    }

    @Test
    public void bridgeReachesTheGameTheSignInAndTheAgeLevel() throws Exception {
        Bundle[] got = new Bundle[1];
        CXGame.getInstance().getUserAgeLevel(RuntimeEnvironment.getApplication(), into(got));
        // Before any login the age-level query leaves the slot empty. The same array then receives
        // what the page sends through communication.
        assertNull(got[0]);
        CXGame.getInstance().setCommunicationListener(into(got));
        Object page = openUserCentre();
        call(page, "communication", "share");
        assertEquals("share", got[0].getString("communication"));

        // An empty auth string gets the unsupported-payment toast. "auth" goes on to AuthTask,
        // whose stub answers 6001 (cancelled), so the bind ends with "绑定失败" (binding failed).
        call(page, "bindAlipay", "", "s");
        assertEquals("暂不支持该支付类型，请选择其他支付方式.", ShadowToast.getTextOfLatestToast());
        call(page, "bindAlipay", "auth", "s");
        waitFor(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(0, adult());
        bob.isicrad = "1";
        // Once the server marks bob as verified, bindIdcard causes one age-level request and the
        // level turns to 1, while the user centre stays open.
        call(page, "bindIdcard");
        waitFor(() -> server.hits("/authenticationapi/getuseragelevel") == 1 && adult() == 1);
        assertTrue(UserCenterWebDialog.dialog.isShowing());
    }
}
