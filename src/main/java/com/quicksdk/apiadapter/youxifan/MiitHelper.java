package com.quicksdk.apiadapter.youxifan;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.quicksdk.utility.AppConfig;

/**
 * Asks MdidSdkHelper for device identifiers. The results come back through OnSupport, not as the
 * return value of getDeviceIds.
 */
public class MiitHelper implements IIdentifierListener{

    public interface AppIdsUpdater {
        void OnIdsAvalid( String ids);
    }

    /**
     * Copied once when the class loads, so it stays empty if loaded before onApplicationInit.
     */
    private static String TAG = ActivityAdapter.TAG;

    private AppIdsUpdater _listener = null;
    public MiitHelper(AppIdsUpdater callback){
        _listener = callback;
    }

    public void getDeviceIds(Context cxt) {
        // Only the init return code is logged here.
        int nres = initMdidSdk(cxt);
        Log.d(this.getClass().getSimpleName(), "return value: " + nres);
    }

    private int initMdidSdk(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // With no supplier, the listener is not called and no OAID is stored.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        String sResultTmp = "support: " + (isSupport ? "true" : "false") + "\n" +
                "OAID: " + oaid + "\n" +
                "VAID: " + vaid + "\n" +
                "AAID: " + aaid + "\n";
        if(_listener!=null){
            _listener.OnIdsAvalid(sResultTmp);
        }

        // Stored after the listener runs, so the listener cannot read channel_oaid from AppConfig
        // yet.
        AppConfig.getInstance().addConfigValue("channel_oaid", oaid);
        Log.d(TAG, "get oaid" + " ==== " + oaid);
    }
}
