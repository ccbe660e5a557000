/*
 * Checks the timed requests that start after login: /sdk/uploadtoken2, /sdk/uploadtoken and
 * /sdk/antiaddiction, as counted by the test server, plus the play-time tips dialog. login sets
 * the realname flag in the init answer, adds an account with the given play time, starts the app
 * and logs in. after advances the main looper by whole minutes and then checks all three counts.
 */
package com.syvidex.msdk.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.syvidex.AppTestSupport;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.sdk.views.AntiaddictionDialog;
import com.syvidex.sdk.wrapper.runtime.MainActivity;
import com.syvidex.stub.server.PlatformServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UploadTokenHelperTest extends AppTestSupport {

    /**
     * isicrad and canDuration are account fields the server answers with; a canDuration of 0 gives
     * the tips on the first check.
     */
    private MainActivity login(String realname, int canDuration) {
        server.init.put("realname", realname);
        PlatformServer.Account a = server.addAccount("player1", "secret1");
        a.isicrad = "1";
        a.canDuration = canDuration;
        MainActivity activity = startApp();
        submitLogin("player1", "secret1", false);
        return activity;
    }

    /**
     * Waits until each count reaches at least its target, then drains the looper and requires
     * exact counts, so an extra request fails the test too.
     */
    private void after(int minutes, int token2, int token, int anti) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        String[] p = {"/sdk/uploadtoken2", "/sdk/uploadtoken", "/sdk/antiaddiction"};
        waitFor(() -> server.hits(p[0]) >= token2 && server.hits(p[1]) >= token && server.hits(p[2]) >= anti);
        idle();
        assertEquals(token2 + " " + token + " " + anti, server.hits(p[0]) + " " + server.hits(p[1]) + " " + server.hits(p[2]));
    }

    private static boolean tips() {
        return ShadowDialog.getLatestDialog() instanceof AntiaddictionDialog;
    }

    @Test
    public void loginUploadsTokenAtOnceAndEvery2MinAndChecksPlayTimeEvery5Min() {
        MainActivity activity = login("1", 1);
        // Traced: one of each at once; at minute 2 a second uploadtoken2 and at minute 4 a third;
        // at minute 5 uploadtoken and antiaddiction run again, giving 3 2 2. uploadtoken2
        // therefore repeats every 2 minutes and the other two every 5.
        after(0, 1, 1, 1);
        waitFor(() -> !MultiSDKUtils.getAntiaddictionToken(activity).isEmpty());
        String first = MultiSDKUtils.getAntiaddictionToken(activity);
        after(2, 2, 1, 1);
        after(2, 3, 1, 1);
        after(1, 3, 2, 2);
        // The second play-time check replaces the stored anti-addiction token.
        waitFor(() -> !MultiSDKUtils.getAntiaddictionToken(activity).equals(first));
        assertFalse(tips());
    }

    @Test
    public void playTimeUsedUpShowsTipsWhoseDismissLogsOutAndStopsUploads() {
        login("1", 0);
        waitFor(UploadTokenHelperTest::tips);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertEquals("您今日游戏时间已用完", ((TextView) find(tips, "textView_dialog_andiaddiction_content")).getText().toString());
        assertNull(loginDialog());
        // Dismissing the tips brings back the login dialog; ten more minutes leave the counts at 1
        // 1 1.
        find(tips, "button_dialog_andiaddiction").performClick();
        waitFor(() -> loginDialog() != null);
        after(10, 1, 1, 1);
    }

    @Test
    public void withoutRealnameTheTokenUploadsRunButNoPlayTimeCheck() {
        login("0", 0);
        // With realname 0, five minutes give uploadtoken2 three times and uploadtoken twice, while
        // antiaddiction is never sent.
        after(5, 3, 2, 0);
        assertFalse(tips());
    }
}
