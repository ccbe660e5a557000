/*
 * Asks the MSA mdid SDK for device identifiers and saves one of them in the local IMEI slot, so
 * later code has a device id even when the SDK gives none. init stores the listener and starts the
 * SDK with this object as its callback, so init must run before OnSupport is called. OnSupport
 * picks an identifier and stores it, then calls OnIdsAvalid once on every path. When it runs off
 * the main thread, it prepares a looper first and runs that looper after the listener returns.
 */
package com.syvidex.msdk.utils;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.syvidex.sdk.utils.DeviceUtils;
import com.syvidex.sdk.utils.Util;

public class IdentityHelper implements IIdentifierListener
{
    /**
     * Set by init and read by OnSupport; OnSupport calls it on every path, so it must be assigned
     * before the SDK reports back.
     */
    private AppIdsUpdater _listener = null;

    private long startTime;
    private Context context;
    public IdentityHelper(Context context){
        this.context = context;
    }
    /**
     * Returns the code from MdidSdkHelper.InitSdk unchanged; the identifiers arrive later through
     * OnSupport on this object.
     */
    public int init(AppIdsUpdater listener){
        _listener = listener;
        startTime = System.nanoTime();
        return MdidSdkHelper.InitSdk(context, true, this);
    }
    @Override
    public void OnSupport(boolean isok, IdSupplier idSupplier) {
        // Off the main thread a looper is prepared so the listener can use handlers
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        // With no supplier, the Android ID is written as the local IMEI only when none is stored
        // yet, so an earlier stored value wins.
        if(idSupplier == null) {
            String andid =   DeviceUtils.getAndroidID(context);
            if(isMainThread){
                if(TextUtils.isEmpty(Util.getLocalImei(context))){
                    Util.setLocalIMEI(context,andid);
                }
                this._listener.OnIdsAvalid();
            }else {
                Looper.prepare();
                if(TextUtils.isEmpty(Util.getLocalImei(context))){
                    Util.setLocalIMEI(context,andid);
                }
                this._listener.OnIdsAvalid();
                Looper.loop();
            }
            return;
        }
        // Same fallback as above when the device reports the identifiers as unsupported.
        if (!idSupplier.isSupported()){
            String andid =   DeviceUtils.getAndroidID(context);
            if(isMainThread){
                if(TextUtils.isEmpty(Util.getLocalImei(context))){
                    Util.setLocalIMEI(context,andid);
                }
                this._listener.OnIdsAvalid();
            }else {
                Looper.prepare();
                if(TextUtils.isEmpty(Util.getLocalImei(context))){
                    Util.setLocalIMEI(context,andid);
                }
                this._listener.OnIdsAvalid();
                Looper.loop();
            }
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        idSupplier.getAAID();

        // An empty OAID keeps the stored local IMEI, or uses the Android ID when that is empty,
        // and writes it back; OAID and VAID are not stored in this case.
        if(TextUtils.isEmpty(oaid)){
            if(isMainThread){
                String localImei = Util.getLocalImei(context);
                if(localImei.isEmpty()){
                    localImei =   DeviceUtils.getAndroidID(context);
                }
                Util.setLocalIMEI(context, localImei);
                this._listener.OnIdsAvalid();
            }else {
                Looper.prepare();
                String localImei = Util.getLocalImei(context);
                if(localImei.isEmpty()){
                    localImei =   DeviceUtils.getAndroidID(context);
                }
                Util.setLocalIMEI(context, localImei);
                this._listener.OnIdsAvalid();
                Looper.loop();
            }

            return;
        }
        // A non-empty OAID fills the local IMEI only when it is empty, while OAID and VAID always
        // overwrite their stored values; e.g. an empty IMEI and OAID "x" leave both IMEI and OAID
        // as "x".
        if(isMainThread){
            if(TextUtils.isEmpty(Util.getLocalImei(context))){
                Util.setLocalIMEI(context,oaid);
            }
            Util.setLocalOAID(context, oaid);
            Util.setLocalVAID(context, vaid);
            this._listener.OnIdsAvalid();
        }else {
            Looper.prepare();
            if(TextUtils.isEmpty(Util.getLocalImei(context))){
                Util.setLocalIMEI(context,oaid);
            }
            Util.setLocalOAID(context, oaid);
            Util.setLocalVAID(context, vaid);
            this._listener.OnIdsAvalid();
            // Looper.loop runs this thread's message queue, so handlers the listener created here
            // can deliver messages; it does not return until the looper quits.
            Looper.loop();
        }

    }

    /**
     * Receives one call per OnSupport, after the identifier has been stored.
     */
    public interface AppIdsUpdater
    {
        void OnIdsAvalid();
    }
}
