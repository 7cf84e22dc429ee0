/*
 * Exercises crash upload and the token check against a local ChannelServer. Before each test the
 * server starts, Url.BASE_URL points at it, the app starts and log/crash is created. Crash tests
 * write report files there themselves, then keep calling uploadCachedCrashes until the server has
 * seen enough requests. The expected sequence is metadata to /crash/report/params, then the crash
 * file, then the behaviour file, and the files are removed only when the report goes through.
 * Token tests send MockLoginCheck through NetTask and record what JsonResponse hands over.
 */
package com.dralato.release.util.crash.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belrivo.Device;
import com.dralato.release.api.Url;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import server.ChannelServer;
import test.MockLoginCheck;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UploadAndTokenCheckTest {
    /**
     * Format template: %1$s is the crash id and %2$s an optional appId line, so one test can send
     * a report with an app id and another without. Everything after the stacktrace line belongs to
     * the trace, not the header.
     */
    private static final String REPORT = "crashId: %1$s\ncrashTime: 2026-12-01 10:20:30.400\npackageName: com.belrivo\n"
            + "appVersionName: 1.0\nappVersionCode: 1\nsdkVersionName: 9.5\n\n%2$splatformId: 1\nuserId: guest_7\n"
            + "deviceId: d7\noaId: o7\nexceptionClass: java.lang.IllegalStateException\n\nstacktrace\nat: a.b(C.java:1)\n";
    private ChannelServer server;
    private Application app;
    private File crashDir;
    /**
     * Replies arrive on NetTask threads, which is why a copy-on-write list is used.
     */
    private final List<String> replies = new CopyOnWriteArrayList<String>();

    @Before
    public void startServerAndApp() throws Exception {
        server = ChannelServer.start();
        // Reset before each test because the field is static and a test may change it; the 404
        // test points it at missing/.
        Url.BASE_URL = server.baseUrl();
        app = Device.start();
        crashDir = new File(app.getFilesDir(), "log/crash");
        // Tests write reports straight into this directory, so it must exist even if the app has
        // not created it.
        crashDir.mkdirs();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private File write(String name, String text) throws Exception {
        File file = new File(crashDir, name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /**
     * Calls uploadCachedCrashes on every 50 ms poll until the server has received at least the
     * given number of requests, and fails after ten seconds.
     */
    private void uploadUntilReceived(int requests) throws InterruptedException {
        Device.await(requests + " requests", () -> {
            SDKCrashUploader.getInstance().uploadCachedCrashes(app);
            return server.received().size() >= requests;
        });
    }

    /**
     * Each reply becomes "success <code>", with code read from the JSON and 0 if absent, or "error
     * <text>" when the reply is not JSON.
     */
    private JsonResponse recordReplies() {
        return new JsonResponse() {
            @Override
            public void requestSuccess(JSONObject response) {
                replies.add("success " + response.optInt("code"));
            }

            @Override
            public void requestError(String msg) {
                replies.add("error " + msg);
            }
        };
    }

    @Test
    public void cachedCrashIsSentAsMetadataCrashFileAndBehaviourFileThenDeleted() throws Exception {
        // The %2$s slot gets appId: 10001, so this report carries an app id.
        File crash = write("c1_crash.log", String.format(REPORT, "c1", "appId: 10001\n"));
        File behaviour = write("c1_log.log", "12-01 10:20:29.000  7  7 I Game: entering the dungeon\n");
        uploadUntilReceived(3);
        // Deletion is awaited separately, since the files may still be there when the third
        // request arrives.
        Device.await("files deleted", () -> !crash.exists() && !behaviour.exists());

        List<ChannelServer.Received> got = server.received();
        ChannelServer.Received params = got.get(0);
        assertEquals("/crash/report/params", params.path);
        // The header time is parsed in the JVM's default time zone and sent in whole seconds, so
        // the expected value is computed the same way rather than written as a constant.
        long crashTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).parse("2026-12-01 10:20:30.400").getTime();
        assertEquals(String.valueOf(crashTime / 1000), params.fields.get("crashTime"));
        // uuid is the crashId, sdkVersion is taken from sdkVersionName, and the other fields match
        // their header keys.
        assertEquals("c1 10001 1 9.5 guest_7 d7", params.fields.get("uuid") + " " + params.fields.get("appId") + " "
                + params.fields.get("platformId") + " " + params.fields.get("sdkVersion") + " "
                + params.fields.get("userId") + " " + params.fields.get("deviceId"));
        // oaId has no field of its own; it travels inside the JSON sent as ext.
        assertEquals("o7", new JSONObject(params.fields.get("ext")).getString("oaId"));
        assertEquals("c1 crash c1_crash.log", got.get(1).fields.get("uuid") + " " + got.get(1).fields.get("fileType") + " " + got.get(1).fileName);
        // The crash file is sent byte for byte as written.
        assertArrayEquals(String.format(REPORT, "c1", "appId: 10001\n").getBytes("UTF-8"), got.get(1).file);
        assertEquals("behavior", got.get(2).fields.get("fileType"));
        assertEquals("12-01 10:20:29.000  7  7 I Game: entering the dungeon\n", new String(got.get(2).file, "UTF-8"));
    }

    @Test
    public void rejectedCrashKeepsItsFilesForTheNextRun() throws Exception {
        // With no appId line, each poll sends only the metadata. The second request is again
        // /crash/report/params, nothing else is sent, and both files stay for a later run.
        File crash = write("c2_crash.log", String.format(REPORT, "c2", ""));
        File behaviour = write("c2_log.log", "a line\n");
        uploadUntilReceived(2);

        assertEquals(2, server.received().size());
        assertEquals("/crash/report/params", server.received().get(1).path);
        assertTrue(crash.exists() && behaviour.exists());
    }

    @Test
    public void tokenCheckSendsTheThreeValuesAndAnEmptySessionGetsTheErrorReply() throws Exception {
        // The first check uses a non-empty session and the second an empty one. Each waits for its
        // reply, so the order of replies is fixed.
        new NetTask().postExecute(new MockLoginCheck("session-9", "2", "10001", recordReplies()));
        Device.await("reply", () -> replies.size() == 1);
        new NetTask().postExecute(new MockLoginCheck("", "2", "10001", recordReplies()));
        Device.await("reply", () -> replies.size() == 2);

        ChannelServer.Received check = server.received().get(0);
        assertEquals("/cp/checktoken", check.path);
        assertEquals("10001 2 session-9", check.fields.get("appId") + " " + check.fields.get("platformId") + " "
                + check.fields.get("sessionId"));
        // The server answers code 0 for the session and code 1 for the empty one; both replies are
        // JSON, so both reach requestSuccess.
        assertEquals("[success 0, success 1]", replies.toString());
    }

    @Test
    public void repliesThatAreNotJsonGoToRequestError() throws Exception {
        // An unknown path gets a 404, which HttpEngine turns into the text responseCode=404; that
        // is not JSON, so it goes to requestError.
        Url.BASE_URL = server.baseUrl() + "missing/";
        new NetTask().postExecute(new MockLoginCheck("s", "2", "10001", recordReplies()));
        Device.await("reply", () -> replies.size() == 1);
        // A null reply and a plain exception message, both of which HttpEngine can hand over, take
        // the same route.
        recordReplies().onResponse(null);
        recordReplies().onResponse("Connection refused");

        assertEquals("[error responseCode=404, error null, error Connection refused]", replies.toString());
    }

    @Test
    public void parserReadsTheHeaderUpToStacktraceAndCrashTimeFallsBack() throws Exception {
        SDKCrashUploadRecord record = new SDKCrashUploadRecord("c3");
        // Lines without ": " or with an empty key are skipped, and a value keeps any later colons,
        // as in userId a: b. Parsing stops at stacktrace, so appId: 5 is ignored, and crashId
        // comes from the record rather than the file.
        record.crashFile = write("c3_crash.log", "no separator here\n: empty key\nuserId: a: b\ncrashTime: not a time\n"
                + "stacktrace\nappId: 5\n");
        // crashTime does not parse, so the time falls back to the file's modification time:
        // 1700000000000 ms, which gives 1700000000 seconds.
        record.crashFile.setLastModified(1700000000000L);
        new SDKCrashRecordParser().parseCrashMetadata(record);

        assertEquals("{crashId=c3, crashTime=not a time, userId=a: b}", new java.util.TreeMap<String, String>(record.metadata).toString());
        assertEquals(1700000000L, record.getCrashTimeSeconds());
        // Once the file is deleted, the time falls back to the current time in seconds; one second
        // of slack covers a tick between the two reads.
        record.crashFile.delete();
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(record.getCrashTimeSeconds() - now) <= 1);
    }
}
