/*
 * Runs the whole flow once against a local ChannelServer and prints what the host, game, channel,
 * device and server each see. The app starts, then comes init, login, two role reports, a payment,
 * an extend call, exit and logout. After that a log line is written, a thread crashes, the cached
 * crash is uploaded, and the login token is checked. Url.BASE_URL is set before the app starts so
 * that requests reach the local server. Later steps poll with Device.await because uploads and the
 * token check finish on other threads.
 */
package com.belrivo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.dralato.release.api.Url;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;
import com.dralato.release.service.InitService;
import com.dralato.release.util.crash.upload.SDKCrashUploader;
import com.quicksdk.BaseCallBack;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.youxifan.ActivityAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.quicksdk.utility.a;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import server.ChannelServer;
import test.MockLoginCheck;

/**
 * One run doing the host's and the game's part: mvn -B test -Dtest=ChannelExample
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChannelExample {

    /**
     * A missing file reads as empty, so a poll can keep retrying until the file is written.
     */
    private static String read(File file) throws Exception {
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    @Test
    public void run() throws Exception {
        ChannelServer server = ChannelServer.start();
        Url.BASE_URL = server.baseUrl();
        final Application app = Device.start();
        System.out.println("[host] started " + app.getClass().getName() + ", tag " + ActivityAdapter.TAG
                + ", channel_oaid " + AppConfig.getInstance().getConfigValue("channel_oaid"));

        // Notifiers are registered before init so the host has a receiver for each result.
        Game.registerNotifiers();
        IAdapterFactory factory = a.a();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        factory.adtSdk().init(activity);
        factory.adtUser().login(activity);
        // The channel user is read right after login, before logout runs; its sessionId, pid and
        // appId feed the token check at the end.
        UserInfoModel channelUser = InitService.mUserInfoModel;

        GameRoleInfo role = new GameRoleInfo();
        role.setServerID("s1");
        role.setServerName("Server One");
        role.setGameRoleID("r1");
        role.setGameRoleName("Hero");
        role.setGameUserLevel("1");
        // The first report passes true. The second passes false after the level rises to 2. Each
        // report is expected to leave a log line containing zoneId=, and the loop below prints
        // those lines.
        factory.adtUser().setGameRoleInfo(activity, role, true);
        role.setGameUserLevel("2");
        factory.adtUser().setGameRoleInfo(activity, role, false);
        // ShadowLog keeps every line logged during the test, so the channel's role lines can be
        // read back by tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YYReleaseSDK")) {
            if (item.msg.contains("zoneId=")) {
                System.out.println("[channel] " + item.msg);
            }
        }

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-1");
        order.setAmount(6);
        order.setCount(60);
        order.setGoodsID("gem60");
        order.setGoodsName("Gems");
        factory.adtPay().pay(activity, "order-1", "{\"sign\":\"s\"}", order, role);

        // 105 is passed as the function id; the callback prints whatever result comes back.
        factory.adtExtend().callFunctionWithParamsCallBack(activity, 105, new BaseCallBack() {
            @Override
            public void onSuccess(Object result) {
                System.out.println("[game] extend 105 " + result);
            }
        });
        factory.adtSdk().exit(activity);
        factory.adtUser().logout(activity);

        // Logged through android.util.Log. The wait below polls until the line appears in
        // log/1.log, so the crash that follows has a behaviour log to copy.
        Log.i("Game", "entering the dungeon");
        Device.await("the log line", () -> {
            try {
                return read(new File(app.getFilesDir(), "log/1.log")).contains("entering the dungeon");
            } catch (Exception e) {
                return false;
            }
        });
        // The uncaught exception goes to the SDK's handler, which runs on the dying thread. join
        // therefore returns only after the report files have been written.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boss fight");
        }, "worker-1");
        worker.start();
        worker.join();
        // Only files ending in _crash.log are printed in full; every other file shows just its
        // name and size.
        for (File file : new File(app.getFilesDir(), "log/crash").listFiles()) {
            System.out.println("[device] " + file.getName() + " (" + file.length() + " bytes)"
                    + (file.getName().endsWith("_crash.log") ? ":\n" + read(file) : ""));
        }

        // Each poll reruns the upload until the server holds three requests: metadata, the crash
        // file and the behaviour file.
        Device.await("the crash upload", () -> {
            SDKCrashUploader.getInstance().uploadCachedCrashes(app);
            return server.received().size() >= 3;
        });
        new NetTask().postExecute(new MockLoginCheck(channelUser.sessionId, channelUser.pid, channelUser.appId,
                new JsonResponse() {
                    @Override
                    public void requestSuccess(JSONObject response) {
                        System.out.println("[game] token check reply " + response);
                    }

                    @Override
                    public void requestError(String msg) {
                        System.out.println("[game] token check error " + msg);
                    }
                }));
        // The fourth request is the token check. The short sleep gives its reply time to print
        // before the server's list is shown and the server stops.
        Device.await("the token check", () -> server.received().size() >= 4);
        Thread.sleep(200);
        for (ChannelServer.Received got : server.received()) {
            System.out.println("[server] " + got.path + " " + got.fields
                    + (got.file == null ? "" : " " + got.fileName + " (" + got.file.length + " bytes)"));
        }
        server.stop();
    }
}
