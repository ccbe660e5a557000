/*
 * Drives CXGame.init against the test server's /sdk/init and checks what the request carries, what
 * the SDK keeps from the answer and what it shows. Each test gets a set-up MainActivity and
 * collects the listener outcome in a Rec. initDone starts init, waits for a result, requires
 * success and returns the parameters the server holds for /sdk/init. The answer's fields are set
 * through server.init, while System properties, the assets and Settings.Secure change the request.
 * Other tests cover the splash delay and the failure codes given back to the caller.
 */
package com.syvidex.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvidex.AppTestSupport;
import com.syvidex.msdk.api.IMUrl;
import com.syvidex.msdk.api.InitBean;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.utils.ZipString;
import com.syvidex.msdk.views.YXSplashDialog;
import com.syvidex.sdk.core.IConfig;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.wrapper.runtime.MainActivity;

import java.time.Duration;
import java.util.Map;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CXGameInitTest extends AppTestSupport {

    /**
     * Holds the outcome of one listener call: "ok" on success, otherwise the code and message
     * joined by a space, so 407 with 签名错误 gives "407 签名错误"; null means no callback has arrived
     * yet.
     */
    static class Rec implements YXMResultListener {
        String got;

        public void onSuccess(Bundle b) {
            got = "ok";
        }

        public void onFailture(int code, String msg) {
            got = code + " " + msg;
        }
    }

    private Activity activity;

    @Before
    public void host() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Rec init(Context context, String key) {
        Rec rec = new Rec();
        CXGame.getInstance().init(context, key, rec);
        return rec;
    }

    /**
     * Fails the test unless init reports success, so callers can read the returned parameters
     * without checking the outcome themselves.
     */
    private Map<String, String> initDone(Context context) {
        Rec rec = init(context, APP_KEY);
        waitFor(() -> rec.got != null);
        assertEquals("ok", rec.got);
        return server.params.get("/sdk/init");
    }

    /**
     * Reads a value the SDK saved in the yx_m_sdk preferences; null when the key is absent.
     */
    private String sp(String key) {
        return activity.getSharedPreferences("yx_m_sdk", 0).getString(key, null);
    }

    @Test
    public void appStartInitsAgainstTheServer() {
        Activity app = startApp();
        Map<String, String> p = server.params.get("/sdk/init");
        assertEquals(1, server.hits("/sdk/init"));
        // gid 1001, pid 1 and refer 1_1001_default come from the packaged config when no channel
        // property is set.
        assertEquals("1001 1 1_1001_default 10.2.15", p.get("gid") + " " + p.get("pid") + " " + p.get("refer") + " " + p.get("version"));
        // time is sent in Unix seconds; the delta of 5 allows for the request being built a little
        // before the assert runs.
        assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(p.get("time")), 5);
        assertEquals(APP_KEY, Util.getAppkey(app));
        assertTrue(YXSDK.getInstance().isInit());
    }

    @Test
    public void configComesFromTheAssetOrTheChannelAndImeiWaitsForTheIdentifier() {
        // On the first init the request's imei carries this ANDROID_ID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        Map<String, String> p = initDone(activity);
        assertEquals("1001 1 1_1001_default aid-1", p.get("gid") + " " + p.get("pid") + " " + p.get("refer") + " " + p.get("imei"));
        // The key is kept in encoded form rather than as the plain app key; ZipString decodes it
        // back to the app key.
        assertNotEquals(APP_KEY, MultiSDKUtils.getKey(activity));
        assertEquals(APP_KEY, ZipString.zipString2Json(MultiSDKUtils.getKey(activity)));

        // A hume.channel of the form pid_gid_suffix overrides the packaged ids, so 12_34_x gives
        // pid 12, gid 34 and the whole string as refer. imei stays aid-1 after ANDROID_ID changes
        // to aid-2.
        System.setProperty("hume.channel", "12_34_x");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid-2");
        p = initDone(activity);
        assertEquals("34 12 12_34_x aid-1", p.get("gid") + " " + p.get("pid") + " " + p.get("refer") + " " + p.get("imei"));
        assertEquals(APP_KEY, ZipString.zipString2Json(MultiSDKUtils.getKey(activity)));
    }

    @Test
    public void propertiesFileGivesInitBeanElseDefaults() {
        // With the activity's own assets the properties give debug 1, splash 0 and platform exit
        // 1.
        initDone(activity);
        assertEquals("1 0 1", InitBean.getDebug() + " " + InitBean.getIsSplashShow() + " " + InitBean.getUsePlatformExit());
        // An empty Properties resets the bean so the next init has to load it again. The wrapper
        // hands out the system assets, and with them the values fall back to 0 0 1.
        InitBean.inflactBean(new Properties());
        System.setProperty("hume.channel", "12_34_x");
        initDone(new ContextWrapper(activity) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertEquals("0 0 1", InitBean.getDebug() + " " + InitBean.getIsSplashShow() + " " + InitBean.getUsePlatformExit());
    }

    @Test
    public void answerFieldsAreStoredAndShown() throws Exception {
        // realname and cancelable go to Util, prompt to the marquee text, uagree to the user
        // agreement, and nurl to a notice WebView. utype 2 with uurl, uct and uvs shows an
        // optional update.
        server.init.putAll(Map.of("realname", "1", "cancelable", "0", "utype", "2", "uurl", "http://u/app.apk",
                "uct", "修复问题", "uvs", "2.0", "nurl", "http://n/notice", "prompt", "维护公告", "uagree", "http://agree"));
        initDone(activity);
        assertEquals(Util.getDuid(activity), sp("duid"));
        // duid is a 32 character id and is also saved under duid.
        assertEquals(32, Util.getDuid(activity).length());
        // The token, pay notify and H5 game urls are all built on the server's base address.
        assertEquals(server.base() + "/sdk/ctoken " + server.base() + "/pay/notify " + server.base() + "/game/index.html",
                sp("verify_token_url") + " " + sp("pay_order_url") + " " + CXGame.getInstance().getH5Url());
        assertEquals("1 0", Util.getRealname(activity) + " " + Util.getCancelable(activity));
        assertTrue(IConfig.showHorseLamp);
        assertEquals("维护公告 http://agree", IConfig.horse_race_lamp_content + " " + IConfig.userAgree);
        WebView notice = null;
        // The notice is the shown dialog whose content view's first child is a WebView; if several
        // match, the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View v = ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
            if (v instanceof WebView) notice = (WebView) v;
        }
        assertEquals("http://n/notice", shadowOf(notice).getLastLoadedUrl());
        AlertDialog update = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 2.0 修复问题", shadowOf(update).getTitle() + " " + shadowOf(update).getMessage());
        // Cancelling the optional update closes its dialog.
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(update.isShowing());

        // utype 3 makes the update forced: the dialog can't be cancelled, has no cancel button,
        // and stays open after confirm while an activity for the apk url is started.
        server.init.put("utype", "3");
        initDone(activity);
        AlertDialog forced = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(forced.isShowing());
        assertEquals("http://u/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void splashShowsThreeSecondsBeforeThePlatform() {
        Rec rec = init(activity, APP_KEY);
        // The splash flag is set only after init has been started and still takes effect, so it is
        // read after the answer comes in.
        InitBean.setIsSplashShow("1");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof YXSplashDialog);
        Dialog splash = ShadowDialog.getLatestDialog();
        // On the main looper's clock the splash is still up at 2900 ms, with no result and no init
        // success. 200 ms more, 3100 ms in all, closes it and delivers ok.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertTrue(splash.isShowing());
        assertNull(rec.got);
        assertFalse(BaseYXMCore.isInitSuccess);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(splash.isShowing());
        assertEquals("ok", rec.got);
        assertTrue(BaseYXMCore.isInitSuccess);
    }

    @Test
    public void errorsReachTheGame() {
        Rec login = new Rec();
        // Login before any init fails at once with 604.
        CXGame.getInstance().login(activity, login);
        assertEquals("604 未初始化", login.got);

        Rec bad = init(activity, "other-key");
        // A second init while the first is running is refused with a toast and never gets a
        // callback, so only one request reaches the server. The wrong key is then answered with
        // 407, and init stays unsuccessful.
        Rec second = init(activity, APP_KEY);
        assertEquals("初始化进行中，请勿多次调用..", ShadowToast.getTextOfLatestToast());
        waitFor(() -> bad.got != null);
        assertEquals("407 签名错误", bad.got);
        assertNull(second.got);
        assertEquals(1, server.hits("/sdk/init"));
        assertFalse(BaseYXMCore.isInitSuccess);

        // An unreachable init url gives 204 to the listener, and the same text is shown as a
        // toast.
        IMUrl.URL_M_INIT = "http://127.0.0.1:1/sdk/init";
        Rec down = init(activity, APP_KEY);
        waitFor(() -> down.got != null);
        assertEquals("204 网络异常，请稍候再试", down.got);
        assertEquals("网络异常，请稍候再试", ShadowToast.getTextOfLatestToast());
    }
}
