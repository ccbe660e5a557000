package com.syvidex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.utils.UploadTokenHelper;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.sdk.widget.ProgressDialog;
import com.syvidex.sdk.wrapper.runtime.MainActivity;
import com.syvidex.stub.server.PlatformServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Base of the tests: a fresh server stand-in pointed at by the SDK's URLs, and the SDK's static
 * state put back as a new process would have it.
 */
public abstract class AppTestSupport {

    public static final String APP_KEY = "yx-demo-appkey";
    protected PlatformServer server;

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
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        System.clearProperty("hume.channel");
    }

    public static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
