package com.syvidex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.msdk.utils.UploadTokenHelper;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.widget.ProgressDialog;
import com.syvidex.sdk.wrapper.runtime.MainActivity;
import com.syvidex.stub.server.PlatformServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the tests: a fresh server stand-in pointed at by the SDK's URLs, and the SDK's static
 * state put back as a new process would have it.
 */
public abstract class AppTestSupport {

    public static final String APP_KEY = "yx-demo-appkey";
    protected PlatformServer server;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        resetStatics();
        server = new PlatformServer(APP_KEY).start();
        server.pointSdk();
    }

    @After
    public void stopServer() {
        UploadTokenHelper.clearUploadHandler();
        server.stop();
    }

    /**
     * Runs the main looper, its clock 50 ms on a turn, until the condition holds (requests answer
     * from other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Launches MainActivity, agrees to the permission tip and waits until init is done and the
     * login dialog shows.
     */
    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Dialog tip = ShadowDialog.getLatestDialog();
        ((CheckBox) find(tip, "checkbox_agreement")).setChecked(true);
        find(tip, "textView_dialog_permission_confirm").performClick();
        waitFor(() -> BaseYXMCore.isInitSuccess && loginDialog() != null);
        return activity;
    }

    /**
     * The login dialog when one shows, else null.
     */
    public static Dialog loginDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && find(d, "yx_login_account") != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * Fills the login dialog and presses "登录" (or "注册"), then waits for the server's answer.
     */
    protected void submitLogin(String name, String password, boolean register) {
        Dialog dialog = loginDialog();
        String path = register ? "/user/reg" : "/login/index";
        int before = server.hits(path);
        ((EditText) find(dialog, "yx_login_account")).setText(name);
        ((EditText) find(dialog, "yx_login_password")).setText(password);
        find(dialog, register ? "yx_register_button" : "yx_login_button").performClick();
        waitFor(() -> server.hits(path) > before && !requestRunning());
    }

    /**
     * Whether a request's wait dialog (RequestManager's ProgressDialog) shows.
     */
    public static boolean requestRunning() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The view with that id name in the dialog's window, or null.
     */
    public static View find(Dialog dialog, String idName) {
        Context c = dialog.getContext();
        return dialog.getWindow().getDecorView().findViewById(
                c.getResources().getIdentifier(idName, "id", c.getPackageName()));
    }

    /**
     * The float "用户中心" button on the activity, or null.
     */
    public static Button floatButton(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof Button ? (Button) last : null;
    }

    /**
     * Calls a page bridge's method as the page would, then runs the main looper.
     */
    public static void call(Object bridge, String name, String... args) throws Exception {
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name)) {
                m.setAccessible(true);
                m.invoke(bridge, (Object[]) args);
            }
        }
        idle();
    }

    /**
     * A listener that keeps its success bundle in got[0] and fails the test on failure.
     */
    public static YXMResultListener into(final Bundle[] got) {
        return new YXMResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                got[0] = bundle;
            }

            @Override
            public void onFailture(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void resetStatics() throws Exception {
        setStatic(BaseYXMCore.class, "instance", null);
        setStatic(BaseYXMCore.class, "sdkapi", null);
        setStatic(BaseYXMCore.class, "initBean", null);
        setStatic(BaseYXMCore.class, "isPlatformInitRunning", false);
        BaseYXMCore.isInitSuccess = false;
        BaseYXMCore.isLoginSuccess = false;
        YXSDK.setInstance(null);
        setStatic(Class.forName("com.syvidex.msdk.utils.fixPackage.PreStore"), "ins", null);
        setStatic(Class.forName("com.syvidex.sdk.wrapper.utils.fixPackage.TouTiaoSDKFix"), "inited", false);
        setStatic(Class.forName("com.syvidex.sdk.wrapper.utils.fixPackage.TouTiaoSDKFix"), "count", 0);
        com.syvidex.sdk.reyun.ToutiaoSDK.INIT = false;
        com.syvidex.sdk.views.UserCenterWebDialog.dialog = null;
        com.syvidex.sdk.views.AntiaddictionView.dialog = null;
        System.clearProperty("hume.channel");
        // loops of earlier tests stop: they would post onto this test's main looper
        Class<?> loops = Class.forName("com.syvidex.msdk.utils.fixPackage.LoopUtils");
        Field pool = loops.getDeclaredField("scheduledThreadPool");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(null)).shutdownNow();
        pool.set(null, Executors.newSingleThreadScheduledExecutor());
    }

    public static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
