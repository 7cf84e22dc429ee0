package com.quicksdk.apiadapter.youxifan;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;
import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.GameInfo;
import com.dralato.release.model.GamePayInfo;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Starts a channel payment and reports its outcome to the QuickSDK pay notifier. hasCallBack marks
 * that an outcome was reported within the last wanka_time seconds.
 */
public class PayAdapter implements IPayAdapter {

    private String TAG = ActivityAdapter.TAG;
    private String orderID;
    private OrderInfo orderInfo;
    private boolean atPay = false;

    public boolean isAtPay() {
        return atPay;
    }

    public void setAtPay(boolean atPay) {
        this.atPay = atPay;
    }

    @Override
    public void pay(Activity context, final String my_order_id, String channel_order_info,
                    final OrderInfo orderInfo, final GameRoleInfo roleInfo) {
        Log.d(TAG, "pay");
        // Rejected before any state is stored, so the failure carries an empty CP order id and not
        // that of an earlier order.
        if (null == orderInfo) {
            Log.e(TAG, "pay orderInfo is null error, return");
            setHasCallBack(true);
            if (QuickSDK.getInstance().getPayNotifier() != null) {
                QuickSDK.getInstance().getPayNotifier().onFailed("", "没有订单信息", "");
            }
            return;
        }

        // Saved before doPay so that later result callbacks and getOrderId refer to this order.
        this.orderID = my_order_id;
        this.orderInfo = orderInfo;

        try {
            CheckGameRoleInfo.setGameRoleInfo(roleInfo);
            Log.d(TAG, "channelOrderID===" + channel_order_info);


            // Set before the channel call. Only setAtPay clears it.
            atPay = true;
            GamePayInfo gDealInfo = new GamePayInfo();
            // Both the ext info and the CP order id get the same value from getOrderId.
            gDealInfo.setExtInfo(getOrderId());
            gDealInfo.setMoney(Utiles.dealMoneyToFen(orderInfo.getAmount()));
            gDealInfo.setNotifyUrl(getCallbackURL());
            gDealInfo.setCpOrderId(getOrderId());
            gDealInfo.setProductCount(orderInfo.getCount());
            gDealInfo.setProductId(orderInfo.getGoodsID());
            gDealInfo.setProductName(orderInfo.getGoodsName());
            String sign = "";
            try {
                // If channel_order_info is not JSON or has no "sign", an empty sign is sent.
                JSONObject oPlugin = new JSONObject(channel_order_info);
                sign = oPlugin.getString("sign");
            }catch (Exception e){

            }
            Log.d(TAG, "sign===" + sign);
            gDealInfo.setSign(sign);

            // 角色相关
            GameInfo gGameInfo = SdkAdapter.getInstance().getGameInfo();
            // An empty role id is sent as "0".
            gGameInfo.setRoleId(TextUtils.isEmpty(roleInfo.getGameRoleID()) ? "0" : roleInfo.getGameRoleID());
            gGameInfo.setRoleLevel(roleInfo.getGameRoleLevel());
            gGameInfo.setRoleName(roleInfo.getGameRoleName());
            // The server id fills both the zone id and the server id.
            gGameInfo.setZoneId(roleInfo.getServerID());
            gGameInfo.setZoneName(roleInfo.getServerName());
            gGameInfo.setServerId(roleInfo.getServerID());

            YYReleaseSDK.getInstance().doPay(context, gGameInfo, gDealInfo, SdkAdapter.getInstance().getCallback());

        } catch (Exception e) {
            // Any exception is reported and turned into a failure callback.
            ExCollector.reportError(e,ExNode.PAY);
            payFailed(e);
        }
    }

    public String getGoodsDes() {
        // Needs a stored orderInfo. A count of 1 adds no prefix; a count of 3 with name "Gem"
        // gives "3Gem".
        return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount()) + orderInfo.getGoodsName();
    }

    public String getOrderId() {
        // 有orderID用orderID，没有orderID用cp提交的orderID
        if (TextUtils.isEmpty(orderID)) {
            return orderInfo.getCpOrderID();
        }
        return orderID;
    }


    public String getCallbackURL() {
        return AppConfig.getInstance().getConfigValue("callbackUrl");
    }

    public static PayAdapter getInstance() {
        return AdapterHolder.adapter;
    }

    private static class AdapterHolder {
        private static PayAdapter adapter = new PayAdapter();
    }

    public void paySuccessed() {
        // 延迟清除是否已经回调
        setHasCallBack(true);
        Log.d(TAG, "pay success");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onSuccess(orderID, orderInfo.getCpOrderID(),
                    orderInfo.getExtrasParams());
        }
    }

    public void payFailed(Throwable e) {
        // 延迟清除是否已经回调
        setHasCallBack(true);
        Log.e(TAG, "pay failed");
        SdkAdapter.printThrowableInfo(e);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // The message may be null if the throwable has none.
            QuickSDK.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
        }
    }

    @Override
    public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public String getPayParams() {
        return null;
    }

    private boolean hasCallBack = false;//是否已经回调
    private int callBackMark = 0;//only the newest mark's timer clears it
    private Lock lock = new ReentrantLock();

    public boolean isHasCallBack() {
        lock.lock();
        try {
            return hasCallBack;
        } finally {
            lock.unlock();
        }

    }

    /**
     * Setting true schedules a reset after wanka_time seconds, with 5 as the fallback passed to
     * stringToInt; "3" gives 3000 ms. A newer mark voids the reset of an earlier one. new Handler()
     * needs a thread with a Looper.
     */
    public void setHasCallBack(boolean hasCallBack) {
        lock.lock();
        try {
            this.hasCallBack = hasCallBack;
            if (hasCallBack) {//设为true时,在wanka_time秒(默认5秒)后清除回调标记
                String time = AppConfig.getInstance().getConfigValue("wanka_time");
                final int mark = ++callBackMark;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mark == callBackMark) {
                            PayAdapter.this.hasCallBack = false;
                        }
                    }
                }, Utiles.stringToInt(time, 5) * 1000);
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Does nothing unless wanka_time is configured. Reports failure only when no outcome was
     * marked within the window.
     */
    public void sendPayFinish() {
        Log.d(TAG, "sendPayFinish: ");
        String time = AppConfig.getInstance().getConfigValue("wanka_time");
        if (!TextUtils.isEmpty(time)) {
            if (!isHasCallBack()) {
                payFailed("pay finish " + getOrderId());
                // Clears the mark payFailed just set, so a later call here can report again.
                setHasCallBack(false);
            }
        }
    }

    public void payFailed(String msg) {
        // 延迟清除是否已经回调
        setHasCallBack(true);
        Log.e(TAG, "pay failed: " + msg);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // orderInfo is null until pay stores an order.
            String cpOrderId = orderInfo == null ? "" : orderInfo.getCpOrderID();
            QuickSDK.getInstance().getPayNotifier().onFailed(cpOrderId, msg == null ? "" : msg, "");
        }
    }

    public void payCanceled() {
        // 延迟清除是否已经回调
        setHasCallBack(true);
        Log.d(TAG, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier().onCancel(orderInfo.getCpOrderID());
        }
    }
}
