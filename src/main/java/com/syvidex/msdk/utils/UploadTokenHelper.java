/*
 * Runs two repeating loops on a static Handler that send the user's ids and anti-addiction token
 * to the server, and it checks with the server whether the user may keep playing or pay.
 * startUpload builds the handler once, clears the stored token and posts message 10002 right away.
 * When the anti-addiction flag is "1", it also posts 10001. Each message does its work and then
 * posts itself again, until clearUploadHandler removes the queue and drops the shared handler,
 * context and HTTP client. The 10001 loop uploads the token, stores any new token the server
 * returns, and runs the play-time check that can log the user out. The public checkdAntiaddiction
 * overload gates a payment and reports its answer through a YXMResultListener.
 */
package com.syvidex.msdk.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.syvidex.afinal.FinalHttp;
import com.syvidex.afinal.http.AjaxCallBack;
import com.syvidex.afinal.http.AjaxParams;
import com.syvidex.msdk.CXGame;
import com.syvidex.msdk.api.IMUrl;
import com.syvidex.msdk.api.MultiSDKUtils;
import com.syvidex.msdk.api.YXMResultListener;
import com.syvidex.sdk.bean.ReportConfigBean;
import com.syvidex.sdk.utils.LogUtil;
import com.syvidex.sdk.utils.Util;
import com.syvidex.sdk.views.AntiaddictionDialog;

import org.json.JSONObject;

/**
 * 上传防沉迷token
 */
public class UploadTokenHelper {
    /**
     * Non-null only between startUpload and clearUploadHandler; while it is set, further
     * startUpload calls do nothing.
     */
    private static UploadTokenHandler uploadTokenHandler;
    /**
     * The context from the first startUpload; both upload loops and the periodic play-time check
     * read it.
     */
    private static Context mContext;
    /**
     * Created by whichever request runs first, then shared by every later request until
     * clearUploadHandler drops it.
     */
    private static FinalHttp http;

    public static void startUpload(Context context) {
        LogUtil.d("UploadTokenHelper startUpload");
        if(uploadTokenHandler == null) {

            // Handler() binds to the looper of the thread calling startUpload, so that thread
            // needs a looper, and every message is handled there.
            uploadTokenHandler = new UploadTokenHandler();
            mContext = context;
            // Clears the stored token, so the first uploads send an empty token until a 10001
            // reply stores a new one.
            MultiSDKUtils.setAntiaddictionToken(mContext, "");
            uploadTokenHandler.removeCallbacksAndMessages(null);
            //start upload
            uploadTokenHandler.sendEmptyMessage(10002);
            //start防沉迷
            if (CXGame.reportConfigBean != null) {
                // The 10001 loop (token upload and play-time check) starts only when the config
                // exists and the anti-addiction flag is "1"; the 10002 loop starts regardless.
                if (ReportConfigBean.getAntiAddiction().equals("1")) {
                    uploadTokenHandler.sendEmptyMessage(10001);
                }
            }
        }
    }
    /**
     * Cancels both loops and resets the static state, so the next startUpload builds everything
     * again.
     */
    public static void clearUploadHandler(){
        if(uploadTokenHandler != null){
            uploadTokenHandler.removeCallbacksAndMessages(null);
            uploadTokenHandler = null;
        }
        if(http != null){
            http = null;
        }
        mContext = null;
    }

    static class UploadTokenHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    Log.i("UploadTokenHelper", "upload message 10001");
                    uploadAntiaddictionToken();
                    checkdAntiaddiction(mContext);
                    // 1000 * 60 * 5 = 300000 ms, so the token upload and play-time check repeat
                    // every five minutes.
                    uploadTokenHandler.sendEmptyMessageDelayed(10001, 1000 * 60 * 5L);
                    break;
                case 10002:
                    Log.i("UploadTokenHelper", "upload message 10002");
                    uploadAntiaddictionToken2();
                    // 1000 * 60 * 2 = 120000 ms, so the second upload repeats every two minutes.
                    uploadTokenHandler.sendEmptyMessageDelayed(10002, 1000 * 60 * 2L);
                    break;
            }
        }
    }
    /**
     * Sends pid, gid, uid, the current token, time and refer with a signature; a reply with state
     * 1 can replace the stored token.
     */
    private static void uploadAntiaddictionToken() {
        if (http == null) http = new FinalHttp();
        String pid = MultiSDKUtils.getPID(mContext);
        String gid = MultiSDKUtils.getGID(mContext);
        String userid = MultiSDKUtils.getYXUserid(mContext);
        String refer = MultiSDKUtils.getRefer(mContext);
        String token = MultiSDKUtils.getAntiaddictionToken(mContext);
        // Unix time in whole seconds, e.g. 12345678 ms gives "12345"; the same string goes into
        // the signature.
        String time = (System.currentTimeMillis()/1000) + "";
        AjaxParams params = new AjaxParams();
        params.put("pid", pid);
        params.put("gid", gid);
        params.put("uid", userid);
        params.put("token", token);
        params.put("time", time);
        params.put("refer", refer);
        // The sign is the lowercase MD5 of gid, pid, time, token, userid and the value
        // ZipString.zipString2Json returns for the stored key, joined in that order; reordering
        // changes the digest.
        params.put("sign", Util.Md5(gid + pid + time + token + userid + ZipString.zipString2Json(MultiSDKUtils.getKey(mContext))).toLowerCase());
        http.get(IMUrl.URL_M_UPLOADTOKEN, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    String result = (String) t;
                    Log.e("UploadToken", "uploadtoken result=" + result);
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("state") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        String newToken = data.getString("token");
                        // Compares against the token captured before the request, and writes only
                        // when the server returned a different one.
                        if (!token.equals(newToken)) {
                            MultiSDKUtils.setAntiaddictionToken(mContext,newToken);
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply is only printed, and the stored token stays as it was.
                    e.printStackTrace();
                }

            }

            // Failures are ignored, and the next 10001 message retries five minutes later.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }

    /**
     * Sends the same parameters and signature as uploadAntiaddictionToken to the second URL; the
     * reply is only logged and never changes the stored token.
     */
    private static void uploadAntiaddictionToken2() {
        if (http == null) http = new FinalHttp();
        String pid = MultiSDKUtils.getPID(mContext);
        String gid = MultiSDKUtils.getGID(mContext);
        String userid = MultiSDKUtils.getYXUserid(mContext);
        String refer = MultiSDKUtils.getRefer(mContext);
        String token = MultiSDKUtils.getAntiaddictionToken(mContext);
        String time = (System.currentTimeMillis()/1000) + "";
        AjaxParams params = new AjaxParams();
        params.put("pid", pid);
        params.put("gid", gid);
        params.put("uid", userid);
        params.put("token", token);
        params.put("time", time);
        params.put("refer", refer);
        params.put("sign", Util.Md5(gid + pid + time + token + userid + ZipString.zipString2Json(MultiSDKUtils.getKey(mContext))).toLowerCase());
        http.get(IMUrl.URL_M_UPLOADTOKEN_2, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                String result = (String) t;
                Log.e("UploadToken", "uploadtoken2 result=" + result);
            }
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.e("UploadToken", "uploadtoken2 onFailure="+strMsg);
            }
        });
    }

    /**
     * Lets the payment go ahead unless the server refuses it: a flag other than "1", a real-name
     * status other than 1, a non-1 state or a network failure all call onSuccess. Only can_pay
     * other than 1 (after its dialog closes) or a parse error call onFailture with code 1.
     */
    public static void checkdAntiaddiction(Context context, float money, YXMResultListener yxmResultListener) {
        if (CXGame.reportConfigBean != null) {
            if (ReportConfigBean.getAntiAddiction().equals("1")) {
                // Users whose real-name status is not 1 skip the server check and may pay.
                if(Util.getRealname(context)!=1){
                    yxmResultListener.onSuccess(null);
                    return;
                }
                if (http == null) http = new FinalHttp();
                String pid = MultiSDKUtils.getPID(context);
                String gid = MultiSDKUtils.getGID(context);
                String userid = MultiSDKUtils.getYXUserid(context);
                String refer = MultiSDKUtils.getRefer(context);
                AjaxParams params = new AjaxParams();
                params.put("pid", pid);
                params.put("gid", gid);
                params.put("uid", userid);
                params.put("refer", refer);
                // The float becomes text the same way here and in the signature, e.g. 6f gives
                // "6.0" in both.
                params.put("money", String.valueOf(money));
                // Unlike the upload signature, this one has no time or token, and money sits
                // between userid and refer.
                params.put("sign", Util.Md5(gid + pid + userid + money + refer + ZipString.zipString2Json(MultiSDKUtils.getKey(context))).toLowerCase());
                http.get(IMUrl.URL_M_ANTIADDICTION, params, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        try {
                            String result = (String) t;
                            LogUtil.d("UploadTokenHelper result=" + result);
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("state") == 1) {
                                JSONObject data = object.getJSONObject("data");
                                // These duration fields are read but not used, although getInt
                                // still throws if they are missing and that sends the error to
                                // onFailture.
                                data.getInt("can_duration");
                                data.getString("can_duration_msg");
                                int can_pay = data.getInt("can_pay");
                                String can_pay_msg = data.getString("can_pay_msg");
                                //不能支付，弹出dialog
                                if (can_pay != 1) {
                                    // The dialog shows the server's message, and the failure
                                    // reaches the caller only when the dialog is dismissed, so the
                                    // caller waits until then.
                                    AntiaddictionDialog antiaddictionDialog = new AntiaddictionDialog(context, null, can_pay_msg);
                                    antiaddictionDialog.show();
                                    antiaddictionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            yxmResultListener.onFailture(1,can_pay_msg);
                                        }
                                    });
                                }else{
                                    yxmResultListener.onSuccess(null);
                                }
                            }else{
                                yxmResultListener.onSuccess(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // String.valueOf keeps the message non-null even when the exception
                            // has none, passing "null" instead.
                            yxmResultListener.onFailture(1, String.valueOf(e.getMessage()));
                        }

                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        // A network failure lets the payment go ahead rather than block it.
                        yxmResultListener.onSuccess(null);
                    }
                });
                return;
            }
        }
        yxmResultListener.onSuccess(null);
    }

    /**
     * Play-time check run by the 10001 loop, with no caller waiting on it; users whose real-name
     * status is not 1 are skipped.
     */
    private static void checkdAntiaddiction(Context context) {
        if(Util.getRealname(context)!=1){
            return;
        }
        if (http == null) http = new FinalHttp();
        String pid = MultiSDKUtils.getPID(context);
        String gid = MultiSDKUtils.getGID(context);
        String userid = MultiSDKUtils.getYXUserid(context);
        String refer = MultiSDKUtils.getRefer(context);
        AjaxParams params = new AjaxParams();
        params.put("pid", pid);
        params.put("gid", gid);
        params.put("uid", userid);
        params.put("refer", refer);
        // Money is sent empty and left out of the signature, so the sign is MD5 of gid, pid,
        // userid, refer and the key.
        params.put("money", "");
        params.put("sign", Util.Md5(gid + pid + userid + refer + ZipString.zipString2Json(MultiSDKUtils.getKey(context))).toLowerCase());
        http.get(IMUrl.URL_M_ANTIADDICTION, params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                try {
                    String result = (String) t;
                    LogUtil.d("antiaddiction=" + result);
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("state") == 1) {
                        JSONObject data = object.getJSONObject("data");
                        int can_duration = data.getInt("can_duration");
                        String can_duration_msg = data.getString("can_duration_msg");
                        data.getInt("can_pay");
                        data.getString("can_pay_msg");
                        //不能开始游戏，弹出dialog
                        if (can_duration != 1) {
                            AntiaddictionDialog antiaddictionDialog = new AntiaddictionDialog(context, null, can_duration_msg);
                            antiaddictionDialog.show();
                            antiaddictionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    CXGame.getInstance().logout(context);
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    // Parse errors are only printed, so the user keeps playing until the next
                    // check five minutes later.
                    e.printStackTrace();
                }

            }
            // Network failures are ignored, and the next 10001 message tries again.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
            }
        });
    }
}
