/*
 * Drives MainActivity's GameSDK script bridge through reflection, as the game page would, and
 * checks payment, role reports, the back key and lifecycle forwarding. Pay results are read under
 * the MainActivity log tag and the analytics stubs under Tracking and AppLog. The pay page is the
 * latest dialog whose WebView loaded INewUrl.PAY. Before each test, catchLoops swaps LoopUtils's
 * executor so the 15000 ms task lands in loop instead of running. The tests then tick that task by
 * hand.
 */
package com.syvidex.sdk.wrapper.runtime;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvidex.AppTestSupport;
import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.IMUrl;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.utils.fixPackage.PreStore;
import com.syvidex.sdk.bean.ReportConfigBean;
import com.syvidex.sdk.core.INewUrl;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.views.AntiaddictionDialog;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameSDKBridgeTest extends AppTestSupport {

    /**
     * Role JSON cut off before the roleLevel value, so each report appends its level and the
     * closing brace. org.json accepts the single quotes.
     */
    static final String ROLE = "{'serverId':'s1','serverName':'S1','roleId':'r1','roleName':'Ann','vipLevel':1,'roleCTime':'5','roleLevel':";
    /**
     * Order JSON with the price left as %d; here roleLevel is a string.
     */
    static final String ORDER = "{'cpId':'o1','productName':'gem','price':%d,'coinName':'元宝','ratio':10,'cpExt':'x',"
            + "'serverId':'s1','serverName':'S1','roleId':'r1','roleName':'Ann','roleLevel':'7'}";
    MainActivity app;
    /**
     * The task scheduled with a 15000 ms period, null until the code under test starts it.
     */
    Runnable loop;

    @Before
    public void catchLoops() throws Exception {
        // the 15 s loop is kept to be ticked by hand
        Field f = Class.forName("com.syvidex.msdk.utils.fixPackage.LoopUtils").getDeclaredField("scheduledThreadPool");
        f.setAccessible(true);
        // Each scheduleAtFixedRate call returns null and schedules nothing; only the 15000 ms task
        // is kept.
        f.set(null, new ScheduledThreadPoolExecutor(1) {
            @Override
            public ScheduledFuture<?> scheduleAtFixedRate(Runnable r, long delay, long period, TimeUnit u) {
                if (period == 15000) loop = r;
                return null;
            }
        });
    }

    /**
     * Calls each public method of that name with the same arguments. setAccessible is needed
     * because the bridge's class need not be public.
     */
    static void js(Object bridge, String name, Object... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        idle();
    }

    /**
     * The first child of the content frame is the view given to setContentView.
     */
    static View content(View root) {
        return ((ViewGroup) root.findViewById(android.R.id.content)).getChildAt(0);
    }

    Object game() {
        return shadowOf((WebView) content(app.getWindow().getDecorView())).getJavascriptInterface("GameSDK");
    }

    /**
     * Gives the pay WebView only while the latest dialog is showing and its page loaded
     * INewUrl.PAY with a query. Otherwise it gives null, so it serves both in waits and to check
     * that the page closed.
     */
    static WebView payPage() {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = content(d.getWindow().getDecorView());
        return d.isShowing() && v instanceof WebView
                && shadowOf((WebView) v).getLastLoadedUrl().startsWith(INewUrl.PAY + "?") ? (WebView) v : null;
    }

    static String log(String tag) {
        String s = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) s += l.msg + "\n";
        return s;
    }

    static Uri payUrl() {
        return Uri.parse(shadowOf(payPage()).getLastLoadedUrl());
    }

    /**
     * Sends an order at the given price, waits for the pay page, then calls the named no-argument
     * method, such as paySuccess or close, on its DLSDK bridge.
     */
    void pay(int price, String answer) throws Exception {
        js(game(), "pay", String.format(ORDER, price));
        waitFor(() -> payPage() != null);
        js(shadowOf(payPage()).getJavascriptInterface("DLSDK"), answer);
    }

    @Test
    public void payOpensThePayPageWhereOnlyPaySuccessSucceeds() throws Exception {
        app = startApp();
        submitLogin("ann", "pw1", true);
        js(game(), "pay", String.format(ORDER, 100));
        Uri url = payUrl();
        assertEquals("o1 100 r1 " + server.base() + "/pay/notify", url.getQueryParameter("cporderid") + " "
                + url.getQueryParameter("money") + " " + url.getQueryParameter("roleid") + " " + url.getQueryParameter("notifyurl"));
        // The sign is the MD5 of pid, gid, time, the app key, cpId and price joined, here ending
        // in "o1100".
        assertEquals(Util.Md5(url.getQueryParameter("pid") + url.getQueryParameter("gid")
                + url.getQueryParameter("time") + APP_KEY + "o1100"), url.getQueryParameter("sign"));
        js(shadowOf(payPage()).getJavascriptInterface("DLSDK"), "close");
        assertNull(payPage());
        // Closing the page fails the pay with 604 "取消支付" (payment cancelled). No Toutiao call or
        // anti-addiction check happens.
        assertTrue(log("MainActivity").endsWith("pay: 604 取消支付\n"));
        assertEquals("", log("AppLog"));
        assertEquals(0, server.hits("/sdk/antiaddiction"));

        pay(100, "paySuccess");
        assertNull(payPage());
        // The paid order reaches Reyun as an h5pay CNY payment with the price as a float. Only now
        // does AppLog initialise, with the demo key and the default channel.
        assertTrue(log("Tracking").contains("setPayment o1 h5pay CNY 100.0"));
        assertTrue(log("AppLog").contains("init tt-demo-key _default_"));
    }

    @Test
    public void payChecksAntiAddictionFirstForRealnameUsers() throws Exception {
        server.init.put("realname", "1");
        server.addAccount("kid", "pw1").isicrad = "0";
        app = startApp();
        submitLogin("kid", "pw1", false);
        js(game(), "pay", String.format(ORDER, 100));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AntiaddictionDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        // The refusal ("a minor's single top-up may not exceed 50 yuan") is shown first. The pay
        // result, code 1, is reported only once the dialog's button is pressed.
        assertEquals("未成年人单笔充值不能超过50元", ((TextView) find(tips, "textView_dialog_andiaddiction_content")).getText().toString());
        assertFalse(log("MainActivity").contains("pay:"));
        find(tips, "button_dialog_andiaddiction").performClick();
        idle();
        assertTrue(log("MainActivity").endsWith("pay: 1 未成年人单笔充值不能超过50元\n"));
        assertNull(payPage());

        int checks = server.hits("/sdk/antiaddiction");
        // 50 passes, and the pay page opens after one more server check.
        pay(50, "close");
        assertEquals(checks + 1, server.hits("/sdk/antiaddiction"));
        // a reply without its fields fails the pay instead of leaving it waiting
        HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", ex -> {
            // Length 0 sends the body chunked; the reply has state 1 but an empty data object.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("{'state':1,'data':{}}".getBytes());
            ex.close();
        });
        bare.start();
        IMUrl.URL_M_ANTIADDICTION = "http://127.0.0.1:" + bare.getAddress().getPort() + "/sdk/antiaddiction";
        js(game(), "pay", String.format(ORDER, 100));
        // The missing can_duration field ends the pay as a code-1 failure carrying org.json's
        // message.
        waitFor(() -> log("MainActivity").endsWith("pay: 1 No value for can_duration\n"));
        bare.stop(0);
        // With the anti-addiction switch at 0 the page opens at once and the server sees no
        // further check.
        ReportConfigBean.setAntiAddiction("0");
        js(game(), "pay", String.format(ORDER, 100));
        assertNotNull(payPage());
        assertEquals(checks + 1, server.hits("/sdk/antiaddiction"));
    }

    @Test
    public void payFailsWith604BeforeInitOrLoginOrWithoutOrderAndReadsWhatItCan() throws Exception {
        // Built without startApp, the activity is still at its permission tip, so the first pay
        // fails with 604 "未初始化" (not initialised).
        app = Robolectric.buildActivity(MainActivity.class).setup().get();
        js(game(), "pay", String.format(ORDER, 100));
        Dialog tip = ShadowDialog.getLatestDialog();
        // Ticking the box and confirming starts init, which ends at the login dialog. The pay sent
        // next fails with 604 "未登录" (not logged in).
        find(tip, "checkbox_agreement").performClick();
        find(tip, "textView_dialog_permission_confirm").performClick();
        waitFor(() -> loginDialog() != null);
        js(game(), "pay", String.format(ORDER, 100));
        submitLogin("ann", "pw1", true);
        // A null second argument gets 604 "支付回调未设置" through this listener, which logs without the
        // pay: prefix.
        CXGame.getInstance().pay(app, null, new YXMResultListener() {
            public void onSuccess(Bundle b) {
            }

            public void onFailture(int code, String msg) {
                android.util.Log.e("MainActivity", code + " " + msg);
            }
        });
        assertTrue(log("MainActivity").endsWith("pay: 604 未初始化\npay: 604 未登录\n604 支付回调未设置\n"));
        // A non-numeric price and missing role fields still open the page: money is 0, goodsid
        // takes productName and goodsname is empty.
        js(game(), "pay", "{'cpId':'o2','productName':'gem','price':'x','coinName':'元宝'}");
        Uri url = payUrl();
        assertEquals("o2 gem 0 ", url.getQueryParameter("cporderid") + " " + url.getQueryParameter("goodsid")
                + " " + url.getQueryParameter("money") + " " + url.getQueryParameter("goodsname"));
    }

    @Test
    public void reportDataReachesYXSDKAndToutiaoReplaysTheKeptEventsOncePaid() throws Exception {
        app = startApp();
        submitLogin("ann", "pw1", true);
        // Type 10 at level 1, then type 12 at level 8; YXSDK keeps the latest role. Until a
        // payment, nothing reaches AppLog and no loop is started.
        js(game(), "reportData", 10, ROLE + "1}");
        js(game(), "reportData", 12, ROLE + "8}");
        YXSDK sdk = YXSDK.getInstance();
        assertEquals("r1 8 S1", sdk.getRoleId() + " " + sdk.getRoleLevel() + " " + sdk.getServerName());
        assertEquals("", log("AppLog"));
        assertNull(loop);

        // the kept events outlive the store's reload, as after a restart
        Field ins = PreStore.class.getDeclaredField("ins");
        ins.setAccessible(true);
        // Clearing the singleton makes PreStore load again from storage.
        ins.set(null, null);
        pay(100, "paySuccess");
        // Each tick of the captured loop replays one kept event, in this order. Only level 8 is
        // among them, not level 1.
        for (String r : new String[] {"onEventRegister account true", "onEventCreateGameRole r1",
                "onEventUpdateLevel 8", "onEventPurchase  gem gem 1  ￥ true 100"}) {
            assertFalse(log("AppLog").contains(r));
            loop.run();
            idle();
            assertTrue(r, log("AppLog").endsWith(r + "\n"));
        }
        js(game(), "reportData", 12, ROLE + "9}");
        // Once paid, a level-up goes straight to AppLog without the loop.
        assertTrue(log("AppLog").endsWith("onEventUpdateLevel 9\n"));
    }

    @Test
    public void levelUpWithoutRoleLevelStillReachesCXGameButNotToutiao() throws Exception {
        // Marks the device as paid up front, so Toutiao events are sent at once.
        PreStore.getIns().saveValue("toutiao_device_has_paid_key", true);
        app = startApp();
        submitLogin("ann", "pw1", true);
        js(game(), "reportData", 12, "{'serverId':'s9','serverName':'Nine','roleId':'R8','roleName':'Cy'}");
        assertEquals("R8 Nine", YXSDK.getInstance().getRoleId() + " " + YXSDK.getInstance().getServerName());
        // Without roleLevel, the role and server still reach YXSDK, but no level event goes to
        // AppLog.
        assertFalse(log("AppLog").contains("onEventUpdateLevel"));
        js(game(), "reportData", 12, ROLE + "9}");
        assertTrue(log("AppLog").endsWith("onEventUpdateLevel 9\n"));
    }

    @Test
    public void backShowsThePlatformExitDialogOrTheLocalOne() throws Exception {
        app = startApp();
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each activity is tried with the negative button, then the positive one, and only the
        // positive one finishes it. The started app's negative button reads "继续游戏" (continue game)
        // and the other's reads "取消". usePlatformExit turns "0" after the first pass.
        for (MainActivity a : new MainActivity[] {app, other}) {
            for (int button : new int[] {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
                a.onBackPressed();
                idle();
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(button == AlertDialog.BUTTON_POSITIVE ? "确定" : a == app ? "继续游戏" : "取消",
                        d.getButton(button).getText().toString());
                d.getButton(button).performClick();
                idle();
                assertEquals(button == AlertDialog.BUTTON_POSITIVE, a.isFinishing());
            }
            InitBean.setUsePlatformExit("0");
        }
    }

    @Test
    public void lifecycleReachesCXGameAndToutiaoOnResumeAndPause() throws Exception {
        app = startApp();
        controller.pause().stop().restart().resume();
        // Each of the five callbacks is logged under yx_m, in order.
        assertTrue(log("yx_m").contains("onPause --> do\nds --> onStop --> do\nds --> onRestart --> do\nds --> onStart --> do\nds --> onResume --> do\n"));
        // While the device has not paid, the Toutiao wrapper skips onPause and onResume.
        assertTrue(log("TouTiaoSDKFix").endsWith("skip onPause!\ndevice has not Paid! skip onResume!\n"));
        PreStore.getIns().saveValue("toutiao_device_has_paid_key", true);
        controller.pause().resume();
        // After the paid flag is saved, onPause and onResume reach AppLog and nothing else does.
        assertEquals("onPause\nonResume\n", log("AppLog"));
    }
}
