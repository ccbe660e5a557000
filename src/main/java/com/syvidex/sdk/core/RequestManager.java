/*
 * Builds signed POST parameter sets for the account, SMS-code, age-level and payment endpoints and
 * sends them through one shared path. Each request method fills a RequestParams, usually adds
 * device and app fields plus an MD5 sign through addCommonParams, and passes it to sendRequest.
 * sendRequest can show a progress dialog, posts the parameters, and passes the result to the
 * RequestCallBack on the main thread. The two signing helpers, addCommonParamsOfPay and
 * constructVsignAndMsg, do not send anything and return their results to the caller.
 */
package com.syvidex.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.sdk.http.RequestParams;
import com.syvidex.sdk.utils.LogUtil;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.widget.ProgressDialog;

import java.util.Random;

import org.json.JSONObject;

public class RequestManager {


    /**
     * Used by the non-static methods to read ids, the app key and device identifiers, and to
     * create the dialog.
     */
    private Context mContext = null;
    /**
     * Created the first time a request asks for a dialog and reused after that. Every response
     * dismisses it, including responses to requests that never showed it.
     */
    private ProgressDialog waitDialog;


    public RequestManager(Context context) {
        this.mContext = context;
    }

    /**
     * 向 Bundle 中加入支付用的公共参数和签名
     */
    public static Bundle addCommonParamsOfPay(Context ct, Bundle bundle, String signExtra1, String signExtra2) {
        // The sign is the lowercased MD5 of pid, gid, time and app key followed by signExtra1 and
        // signExtra2, so the server must join them in that order. The bundle is changed in place
        // and also returned.
        String pid = MultiSDKUtils.getPID(ct);
        String gid = MultiSDKUtils.getGID(ct);
        String refid = MultiSDKUtils.getRefer(ct);
        String duid = Util.getDuid(ct);
        String version = Util.getVersionName(ct);
        // Integer division gives whole seconds, so 1234567 ms becomes "1234". It is computed once
        // so the sign and the time field carry the same value.
        String time = (System.currentTimeMillis() / 1000) + "";
        String comstr = pid + gid + time + Util.getAppkey(ct);
        String sign = Util.Md5(comstr + signExtra1 + signExtra2).toLowerCase();
        bundle.putString("gid", gid);
        bundle.putString("pid", pid);
        bundle.putString("refer", refid);
        bundle.putString("duid", duid);
        bundle.putString("time", time);
        bundle.putString("sign", sign);
        bundle.putString("version", version);
        bundle.putString("sdkver", YXSDK.sdkVersion);
        return bundle;
    }


    /**
     * The sign covers the common string followed by the user name and then the password, so both
     * must be sent exactly as they were signed.
     */
    public void loginRequest(String userName, String passWord, RequestCallBack requestCallBack, boolean showdialog) {
        RequestParams rparam = new RequestParams();
        rparam.put("uname", userName);
        rparam.put("upwd", passWord);
        rparam = addCommonParams(rparam, userName, passWord);
        sendRequest(INewUrl.LOGIN, rparam, requestCallBack, showdialog);
    }

    /**
     * Uses the same parameters and signing as loginRequest against the registration endpoint.
     */
    public void registerRequest(String userName, String passWord, RequestCallBack requestCallBack, boolean showdialog) {
        RequestParams rparam = new RequestParams();
        rparam.put("uname", userName);
        rparam.put("upwd", passWord);
        rparam = addCommonParams(rparam, userName, passWord);
        sendRequest(INewUrl.REG, rparam, requestCallBack, showdialog);
    }

    /**
     *
     * @param userName   手机号码
     * @param requestCallBack
     * @param showdialog
     */
    public void getVerifyCodeRequest(String userName,RequestCallBack requestCallBack, boolean showdialog) {
        // Asks for a registration SMS code. Only uname is added before the common fields.
        RequestParams rparam = new RequestParams();
        rparam.put("uname", userName);
        rparam = addCommonParams(rparam, userName, "");
        sendRequest(INewUrl.MSCODE, rparam, requestCallBack, showdialog);
    }

    /**
     * 重置密码发送验证码
     * @param userName   手机号码
     * @param requestCallBack
     * @param showdialog
     */
    public void getResetVerifyCodeRequest(String userName,RequestCallBack requestCallBack, boolean showdialog) {
        // Works like getVerifyCodeRequest but posts to the password-reset code endpoint.
        RequestParams rparam = new RequestParams();
        rparam.put("uname", userName);
        rparam = addCommonParams(rparam, userName, "");
        sendRequest(INewUrl.RESET_RMS, rparam, requestCallBack, showdialog);
    }

    /**
     * 设置和重置窗口 的接口请求
     * @param userName
     * @param password
     * @param requestCallBack
     * @param showdialog
     */
    public void phoneNumResetRequest(String userName, String password, RequestCallBack requestCallBack, boolean showdialog) {
        // The password argument is sent as scode and appended to the sign, the same way
        // phoneNumRegRequest treats the SMS code.
        RequestParams rparam = new RequestParams();
        rparam.put("uname", userName);
        rparam.put("scode", password);
        rparam = addCommonParams(rparam, userName, password);
        sendRequest(INewUrl.RESET_RM, rparam, requestCallBack, showdialog);
    }

    /**
     * userName：手机号码
     * password：验证码
     * @param userName   手机号码
     * @param password  验证码
     * @param requestCallBack
     * @param showdialog
     */
    public void phoneNumRegRequest(String userName,String password,RequestCallBack requestCallBack, boolean showdialog) {
        RequestParams rparam = new RequestParams();
        rparam.put("uname", userName);
        rparam.put("scode", password);
        rparam = addCommonParams(rparam, userName, password);
        sendRequest(INewUrl.MREG, rparam, requestCallBack, showdialog);
    }

    public void getUserAgeLevel(String user,String id,RequestCallBack requestCallBack, boolean showdialog) {
        // Skips addCommonParams, so it sends only user and token, with no sign, time or device
        // fields.
        RequestParams rparam = new RequestParams();
        rparam.add("user", user);
        rparam.add("token", id);
        sendRequest(INewUrl.UserAgeLevel, rparam, requestCallBack, showdialog);
    }

    /**
     * 支付Url校验
     */
    public void checkPayStatus(Context ct, String moid, String money, RequestCallBack requestCallBack, boolean showdialog) {
        // Builds its own parameters without addCommonParams: the platform id is sent as ptid and
        // the channel as refid. The sign is the MD5 of gid, pid, time, app key, user id and money,
        // an order that differs from the account sign.
        String pid = MultiSDKUtils.getPID(ct);
        String gid = MultiSDKUtils.getGID(ct);
        String refid = MultiSDKUtils.getRefer(ct);
        String duid = Util.getDuid(ct);
        String version = Util.getVersionName(ct);
        String time = (System.currentTimeMillis() / 1000) + "";
        String appkey = Util.getAppkey(ct);
        String token = Util.getToken(ct);
        String uuid = Util.getUserid(ct);

        //sign校验的字段
        String comstr = gid + pid + time + appkey+uuid + money;
        String sign = Util.Md5(comstr).toLowerCase();

        RequestParams reqParam = new RequestParams();
        reqParam.put("ptid", pid);
        reqParam.put("gid", gid);
        reqParam.put("refid", refid);
        reqParam.put("duid", duid);
        reqParam.put("version", version);
        reqParam.put("sdkver", YXSDK.sdkVersion);
        reqParam.put("time", time);
        reqParam.put("sign", sign);

        reqParam.put("token", token);
        reqParam.put("uuid", uuid);
        reqParam.put("money", money);
        reqParam.put("pway", moid);
        reqParam.put("mac", Util.getMac(ct));
        reqParam.put("imei", Util.getIMEI(ct));
        reqParam.put("os", "1");


        sendRequest(INewUrl.PAY_CHECK, reqParam, requestCallBack, true);
    }

    /**
     * 获取充值记录状态
     *
     * @param ct
     * @param moid
     */
    public void getPayStatus(Context ct, String moid) {
        // Signs pid, gid, refid, duid, time, app key and order id in that order, and then posts
        // with no dialog.
        String pid = MultiSDKUtils.getPID(ct);
        String gid = MultiSDKUtils.getGID(ct);
        String refid = MultiSDKUtils.getRefer(ct);
        String duid = Util.getDuid(ct);
        String version = Util.getVersionName(ct);
        String time = (System.currentTimeMillis() / 1000) + "";
        String appkey = Util.getAppkey(ct);
        String token = Util.getToken(ct);


        // "ptid,gid,refid,duid,time,appkey,moid";
        String comstr = pid + gid + refid + duid + time + appkey + moid;
        String sign = Util.Md5(comstr).toLowerCase();

        RequestParams reqParam = new RequestParams();
        reqParam.put("ptid", pid);
        reqParam.put("gid", gid);
        reqParam.put("refid", refid);
        reqParam.put("duid", duid);
        reqParam.put("version", version);
        reqParam.put("sdkver", YXSDK.sdkVersion);
        reqParam.put("time", time);
        reqParam.put("sign", sign);

        reqParam.put("token", token);
        reqParam.put("moid", moid);


        RequestCallBack requestCallBack = new RequestCallBack() {

            @Override
            public void onRequestSuccess(String responseMsg) {
                try {
                    JSONObject json = new JSONObject(responseMsg);
                    // Any parse failure is caught and only printed. That includes a money value
                    // with no decimal point, because indexOf returns -1 and substring throws. For
                    // "12.50" the parse gives 12.
                    int state = json.getInt("state");
                    if (state == 1) {
                        String data = json.getString("data");
                        JSONObject dataJson = new JSONObject(data);

                        String money = dataJson.getString("money");
                        Integer.parseInt(money.substring(0, money.indexOf(".")));
                        dataJson.getString("pway");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(String msgString) {

            }
        };
        sendRequest(INewUrl.PAY_GET_STATE, reqParam, requestCallBack, false);
    }


    /**
     * 构建vsign和msg
     * 返回值String[0] vsign  String[1] msg
     */
    public String[] constructVsignAndMsg() {
        String android_id = IConfig.aid;
        String pid = MultiSDKUtils.getPID(mContext);
        String gid = MultiSDKUtils.getGID(mContext);
        String ctm = (System.currentTimeMillis() / 1000) + "";
        Random ran = new Random();
        // nextInt(899999) returns 0 to 899998, so adding 100000 gives a six-digit number from
        // 100000 to 999998.
        int ranNumber = ran.nextInt(899999) + 100000;
        // The vsign input order is aid, gid, pid, time, random number, app key, but msg lists pid
        // before gid. Anyone recomputing vsign from msg must swap those two.
        String vsign = Util.Md5(android_id + gid + pid + ctm + ranNumber + Util.getAppkey(mContext));
        // msg 格式: aid#pid#gid#time#随机数#vsign#brand
        String msg = android_id + "#" + pid + "#" + gid + "#" + ctm + "#" + ranNumber + "#" + vsign + "#" + IConfig.brand;
        LogUtil.e("-->vsign:" + vsign + ", msgLength:" + msg.length() + " msgContent:" + msg);
        return new String[]{vsign, msg};
    }


    /**
     * Shows the dialog only when asked and when it is not already showing. The response is handled
     * on a Handler tied to the main Looper, so callbacks run on the UI thread whichever thread
     * made the call.
     */
    private void sendRequest(final String requestUrl, RequestParams rparam, final RequestCallBack requestCallback, boolean showdialog) {
        if (showdialog) {
            if (waitDialog == null) {
                waitDialog = new ProgressDialog(mContext);
                waitDialog.setCancelable(false);
            }
            if (waitDialog != null && !waitDialog.isShowing()) {
                waitDialog.show();
            }
        }
        LogUtil.e("request: > " + requestUrl);
        // A new Handler is made for each request. The dialog is dismissed before the switch, so it
        // closes on both outcomes. A what value of 1 carries the raw response in obj and -1 means
        // failure. Any other value only dismisses the dialog and calls neither callback method.
        AppClient.postAbsoluterUrl(requestUrl, rparam, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
                switch (msg.what) {
                    case 1:// 走成功的分支 
                        String data = msg.obj.toString();
                        try {
                            // The decoded text is used only for the log. The callback gets the raw
                            // data, and a decoding error does not stop it.
                            String str = Util.encodingtoStr(data);
                            LogUtil.e("response: > " + requestUrl + "\n" + "    " + str);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        requestCallback.onRequestSuccess(data);
                        break;
                    case -1:// 走失败的分支
                        // The caller receives only this fixed user-facing message, not the
                        // underlying cause.
                        requestCallback.onRequestError("网络异常，请稍候再试");
                        break;
                }
            }
        });

    }


    /**
     * 个个接口必须上传的数据
     *
     * @param rparam RequestParams
     * @return RequestParams
     */
    private RequestParams addCommonParams(RequestParams rparam, String userName, String passWord) {
        // The sign input is pid, gid, refid, duid, app version, SDK version, time and app key,
        // followed by the caller's user name and password. The mac and imei values are sent but
        // not signed.
        String gid = MultiSDKUtils.getGID(mContext);
        String pid = MultiSDKUtils.getPID(mContext);
        String refid = MultiSDKUtils.getRefer(mContext);
        String version = Util.getVersionName(mContext);
        String ctm = (System.currentTimeMillis() / 1000) + "";
        String macAddress = Util.getMac(mContext);
        String imei = Util.getIMEI(mContext);
        String duid = Util.getDuid(mContext);

        String comstr = pid + gid + refid + duid + version + YXSDK.sdkVersion + ctm + Util.getAppkey(mContext);

        // The log shows the SDK version before the app version, which is the reverse of their
        // order inside comstr, and it leaves out the app key.
        LogUtil.e("comstr:>" + pid + ">" + gid + ">" + refid + ">" + duid + ">"
                + YXSDK.sdkVersion + ">" + version + ">" + ctm);


        String sign = getSignString(comstr, userName, passWord);
        rparam.put("gid", gid);
        rparam.put("pid", pid);		// 平台id
        rparam.put("refer", refid);		// 渠道id
        rparam.put("duid", duid);		// 设备id
        rparam.put("version", version);	// 版本
        rparam.put("sdkver", YXSDK.sdkVersion);
        rparam.put("time", ctm);		// 当前的时间戳
        rparam.put("sign", sign);		// 签名
        rparam.put("mac", macAddress);	// Mac地址
        rparam.put("imei", imei);		// Imei码

        return rparam;

    }


    /**
     * 个个接口必须上传的数据
     *
     * @param rparam RequestParams
     * @return RequestParams
     */
    private RequestParams addCommonParams(RequestParams rparam) {
        return addCommonParams(rparam, "", "");
    }

    /**
     * 获取sign 的字串串
     *
     * @param comstr    全部的公共数据
     * @param userName  用户名
     * @param passWord  密码或验证码
     * @return 经过 md5 加密后的小写字段
     */
    private String getSignString(String comstr, String userName, String passWord) {

        return Util.Md5(comstr + userName + passWord).toLowerCase();
    }


}
