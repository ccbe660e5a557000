/*
 * Runs RequestManager calls against the test server and checks the JSON answers. They cover the
 * phone code, register and reset flows, the age level, the signed message and the pay checks.
 */
package com.syvidex.sdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.syvidex.AppTestSupport;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.sdk.utils.Util;

import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest extends AppTestSupport {

    private String got;
    private final RequestCallBack cb = new RequestCallBack() {
        public void onRequestSuccess(String r) { got = r; }
        public void onRequestError(String e) { got = e; }
    };

    /**
     * Resets got, starts one request with the shared callback, and waits until an answer has
     * arrived and no request is still running. It then returns data.upwd when state is 1, and msg
     * otherwise.
     */
    private String call(Consumer<RequestCallBack> c) throws Exception {
        got = null;
        c.accept(cb);
        waitFor(() -> got != null && !requestRunning());
        JSONObject o = new JSONObject(got);
        return o.getInt("state") == 1 ? o.getJSONObject("data").optString("upwd") : o.getString("msg");
    }

    @Test
    public void phoneCodeRegisterResetAndAgeLevelAgainstTheServer() throws Exception {
        RequestManager rm = new RequestManager(startApp());
        String p = "13800000001", bad = "验证码错误";
        call(c -> rm.getVerifyCodeRequest(p, c, true));
        assertEquals(bad, call(c -> rm.phoneNumRegRequest(p, "x", c, true)));
        // The right code is the one the server recorded as sent to this number; the upwd that
        // comes back equals the password the server stored.
        assertEquals(call(c -> rm.phoneNumRegRequest(p, server.sentCodes.get(p), c, true)), server.accounts.get(p).password);
        call(c -> rm.getResetVerifyCodeRequest(p, c, false));
        assertEquals(bad, call(c -> rm.phoneNumResetRequest(p, "1", c, true)));
        assertEquals(call(c -> rm.phoneNumResetRequest(p, server.sentCodes.get(p), c, true)), server.accounts.get(p).password);
        call(c -> rm.getUserAgeLevel(p, server.accounts.get(p).token, c, true));
        // A new account's age level carries isicrad -1, while a token the server doesn't know gets
        // 登录已失效.
        assertEquals("-1", new JSONObject(got).getJSONObject("data").getString("isicrad"));
        assertEquals("登录已失效", call(c -> rm.getUserAgeLevel(p, "t", c, true)));
    }

    @Test
    public void vsignMatchesMsgAndPayChecksReportTheNetworkError() {
        Activity a = startApp();
        // vsign followed by pid and gid equals msg fields 5, 1 and 2 joined. vsign is the MD5 of
        // fields 0, 2, 1, 3 and 4 followed by the app key, in that order.
        String[] v = new RequestManager(a).constructVsignAndMsg(), m = v[1].split("#");
        assertEquals(v[0] + MultiSDKUtils.getPID(a) + MultiSDKUtils.getGID(a), m[5] + m[1] + m[2]);
        assertEquals(Util.Md5(m[0] + m[2] + m[1] + m[3] + m[4] + APP_KEY), v[0]);
        Util.setUserid(a, "u7");
        // PAY_CHECK is static, so it is set to the server here and cleared after the call. The
        // callback gets 网络异常, while the server still records uuid u7 and money 6.
        INewUrl.PAY_CHECK = server.base() + "/pay/check";
        new RequestManager(a).checkPayStatus(a, "o1", "6", cb, true);
        waitFor(() -> got != null && !requestRunning());
        INewUrl.PAY_CHECK = "";
        assertEquals("网络异常，请稍候再试", got);
        assertEquals("u7 6", server.params.get("/pay/check").get("uuid") + " " + server.params.get("/pay/check").get("money"));
        new RequestManager(a).getPayStatus(a, "o1");
        // getPayStatus takes no callback; its failure shows up only as one yx_sdk log line that
        // begins with "request failed:" and two spaces.
        waitFor(() -> ShadowLog.getLogsForTag("yx_sdk").stream().filter(l -> l.msg.startsWith("request failed:  ")).count() == 1);
    }
}
