/*
 * Gates the Toutiao reporting SDK on a saved flag that marks whether the device has ever paid.
 * Until that flag is set, the SDK is not initialised, and create-role and level-up events are
 * cached in PreStore instead of being sent. A first recharge sets the flag, caches the payment
 * JSON and calls init. Once init succeeds, it starts a 15-second loop that replays each cached
 * event in a fixed order and removes each entry after sending it.
 */
package com.syvidex.sdk.wrapper.utils.fixPackage;

import android.app.Activity;
import android.util.Log;

import com.syvidex.msdk.utils.fixPackage.GUtils;
import com.syvidex.msdk.utils.fixPackage.LoopUtils;
import com.syvidex.msdk.utils.fixPackage.PreStore;
import com.syvidex.sdk.reyun.ToutiaoSDK;
import com.syvidex.sdk.wrapper.utils.SDKHelper;

import org.json.JSONObject;

public class TouTiaoSDKFix {
    private static final String PAY_JSON_KEY = "toutiao_pay_json_key";
    private static final String LEVEL_UP_KEY = "toutiao_level_up_key";
    private static final String CREATE_ROLE_KEY = "toutiao_create_role_key";
    private static final String LOGIN_KEY = "toutiao_login_key";
    private static final String REGISTER_KEY = "toutiao_register_key";
    private static final String DEVICE_HAS_PAID_KEY = "toutiao_device_has_paid_key";
    /**
     * Step counter for the replay loop. It runs from 1 to 4 and is reset to 0 after the recharge
     * step.
     */
    private static int count = 0;
    /**
     * Set only after ToutiaoSDK.init runs, so repeated init calls update the stored activity but
     * never start a second replay loop.
     */
    private static boolean inited = false;

    private static Activity activity;
    public static void init(Activity ac){
        activity=ac;
        // The activity is stored before these checks, so a later reportRecharge can initialise
        // with it even when this call returns early because the device has not paid.
        if(inited){
            Log.d("TouTiaoSDKFix","ToutiaoSDK has inited!");
            return;
        }
        if(!getDeviceHasPaid()){
            Log.d("TouTiaoSDKFix","device has not Paid! skip toutiao!");
            return;
        }
        ToutiaoSDK.init(ac, String.valueOf(SDKHelper.getMetaData(ac, "TOUTIAO_KEY")),"_default_",false);
        inited=true;
        checkReport();
    }

    //检查用户设备是否已充值过
    private static boolean getDeviceHasPaid(){
        // Every public method except setDeviceHasPaid reads this flag before calling ToutiaoSDK.
        // Once setDeviceHasPaid stores true, nothing here clears it.
        return PreStore.getIns().getBoolean(DEVICE_HAS_PAID_KEY);
    }
    public static void setDeviceHasPaid(){
        PreStore.getIns().saveValue(DEVICE_HAS_PAID_KEY,true);
    }
    /**
     * 上传缓存的创角数据
     */
    private static void checkCreateRole() {
        String method = PreStore.getIns().getString(CREATE_ROLE_KEY);
        Log.d("TouTiaoSDKFix","start to reportCreateRole:"+method);
        // The cache entry is removed and saved only after the send, so an empty value means
        // nothing is pending.
        if (GUtils.isNotEmpty(method)) {
            ToutiaoSDK.reportCreateRole(method);
            PreStore.getIns().remove(CREATE_ROLE_KEY);
            PreStore.getIns().save();
        }else{
            Log.d("TouTiaoSDKFix","no history reportCreateRole, skip!");
        }
    }
    /**
     * 上传充值成功用户数据
     */
    private static void checkRecharge() {
        String payJson = PreStore.getIns().getString(PAY_JSON_KEY);
        try{
            if (GUtils.isNotEmpty(payJson)) {
                Log.d("TouTiaoSDKFix","start to reportRecharge:"+payJson);
                // The cached string is the toString of the JSONObject given to reportRecharge.
                // productName fills both name fields and the price is cast to int, so 6.9 becomes
                // 6. A parse error leaves the entry in place, and it is retried on the next cycle.
                JSONObject json=new JSONObject(payJson);
                ToutiaoSDK.reportRecharge(
                        "", json.getString("productName"),
                        json.getString("productName"), 1, "", "￥",
                        true, (int) json.getDouble("price")
                );
                PreStore.getIns().remove(PAY_JSON_KEY);
                PreStore.getIns().save();
            }else{
                Log.d("TouTiaoSDKFix","no history reportRecharge, skip!");
            }
        }catch (Exception e){
            Log.d("TouTiaoSDKFix","checkReport error, skip!");
            e.printStackTrace();
        }

    }
    /**
     * 上传用户等级提升数据
     */
    private static void checkLevelUp() {
        // -1 is the default when no level is cached, so a cached level of -1 would be skipped.
        int levelUp = PreStore.getIns().getInt(LEVEL_UP_KEY,-1);
        if (levelUp!=-1) {
            Log.d("TouTiaoSDKFix","start to reportLevelUp:"+levelUp);
            ToutiaoSDK.reportLevelUp(levelUp);
            PreStore.getIns().remove(LEVEL_UP_KEY);
            PreStore.getIns().save();
        }else{
            Log.d("TouTiaoSDKFix","no history reportLevelUp, skip!");
        }
    }
    /**
     * 注册数据上报
     */
    private static void checkRegister() {
        String registerType = PreStore.getIns().getString(REGISTER_KEY);
        if (GUtils.isNotEmpty(registerType)) {
            Log.d("TouTiaoSDKFix","start to reportRegister:"+registerType);
            ToutiaoSDK.reportRegister(registerType, true);
            PreStore.getIns().remove(REGISTER_KEY);
            PreStore.getIns().save();
        }else{
            Log.d("TouTiaoSDKFix","no history reportRegister, skip!");

        }
    }
    /**
     * 用户登录数据上报
     */
    private static void checkLogin() {
        String method = PreStore.getIns().getString(LOGIN_KEY);
        if (GUtils.isNotEmpty(method)) {
            Log.d("TouTiaoSDKFix","start to reportLogin:"+method);
            ToutiaoSDK.reportLogin(method, true);
            PreStore.getIns().remove(LOGIN_KEY);
            PreStore.getIns().save();
        }else{
            Log.d("TouTiaoSDKFix","no history reportLogin, skip!");
        }
    }

    //每15秒轮询一次，依次补报缓存的注册登录、创角、升级、充值数据
    private static void checkReport() {
        // Ticks every 15000 ms. Tick 1 replays register and login, tick 2 create-role, tick 3
        // level-up, and tick 4 recharge before resetting count, so one full cycle takes about 60
        // seconds.
        LoopUtils.addLoop(() -> {
            count++;
            if (count == 1) {
                //注册、登录
                checkRegister();
                checkLogin();
            } else if (count == 2) {
                //创角
                checkCreateRole();
            } else if (count == 3) {
                //升级
                checkLevelUp();
            } else if (count == 4) {
                //支付
                checkRecharge();
                count = 0;
            }
        },15000);
    }

    /**
     * 上传充值成功用户数据
     */
    public static void reportRecharge(JSONObject json) {
        // The first recharge on an unpaid device is not sent here. The flag is set and the JSON
        // cached, then init starts the SDK and the loop, which sends the payment on its fourth
        // tick.
        if(!getDeviceHasPaid()){
            Log.d("TouTiaoSDKFix","device has not Paid! skip toutiao!");
            setDeviceHasPaid();//设置为已充值
            PreStore.getIns().saveValue(PAY_JSON_KEY,json.toString());
            // Uses the activity saved by an earlier init call.
            init(activity);//充值时初始化
            return;
        }
        try{
            // On a paid device the event goes straight to the SDK. A missing productName or price
            // throws, and the event is logged and dropped without being cached.
            ToutiaoSDK.reportRecharge(
                    "", json.getString("productName"),
                    json.getString("productName"), 1, "", "￥",
                    true, (int) json.getDouble("price")
            );
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void onResume(Activity ac){
        // Lifecycle calls are forwarded only after the device has paid, the same condition under
        // which init starts the SDK.
        if(!getDeviceHasPaid()){
            Log.d("TouTiaoSDKFix","device has not Paid! skip onResume!");
            return;
        }
        ToutiaoSDK.onResume(ac);
    }
    public static void onPause(Activity ac){
        if(!getDeviceHasPaid()){
            Log.d("TouTiaoSDKFix","device has not Paid! skip onPause!");
            return;
        }
        ToutiaoSDK.onPause(ac);
    }

    public static void reportCreateRole(String roleInfo){
        if(!getDeviceHasPaid()){
            Log.d("TouTiaoSDKFix","device has not Paid! skip reportCreateRole and save!");
            // Only the latest role info is kept, so a second call before payment overwrites the
            // first.
            PreStore.getIns().saveValue(CREATE_ROLE_KEY,roleInfo);
            return;
        }
        ToutiaoSDK.reportCreateRole(roleInfo);
    }
    public static void reportLevelUp(Integer level){
        if(!getDeviceHasPaid()){
            Log.d("TouTiaoSDKFix","device has not Paid! skip reportLevelUp and save!");
            // As with role info, a newer level overwrites any cached one until the loop sends it.
            PreStore.getIns().saveValue(LEVEL_UP_KEY,level);
            return;
        }
        ToutiaoSDK.reportLevelUp(level);
    }
}
