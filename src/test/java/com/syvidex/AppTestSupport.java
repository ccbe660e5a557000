package com.syvidex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvidex.msdk.BaseYXMCore;
import com.syvidex.msdk.utils.UploadTokenHelper;
import com.syvidex.sdk.core.YXSDK;
import com.syvidex.stub.server.PlatformServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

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

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
