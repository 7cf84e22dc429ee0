/*
 * Tests the two parts of crash capture. An uncaught exception on a worker thread must produce a
 * report with the expected header lines and a copy of the behaviour log, and the handler installed
 * before the SDK's must still run. The log manager must switch between 1.log and 2.log once the
 * next line would pass the size limit, keeping only one previous file.
 */
package com.dralato.release.util.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Log;

import com.belrivo.Device;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashCaptureTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Any read failure returns empty, so polling conditions simply stay false until the file is
     * there.
     */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void uncaughtExceptionWritesReportAndBehaviourLogThenThePreviousHandlerRuns() throws Exception {
        Application app = Device.start();
        Log.i("Game", "entering the dungeon");
        // Waits for the line to reach 1.log, because the crash snapshot copies only what is there
        // when the crash happens.
        Device.await("the log line in 1.log", () -> read(new File(app.getFilesDir(), "log/1.log")).contains("entering the dungeon"));

        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boss fight");
        }, "worker-1");
        worker.start();
        worker.join();

        // The report's name minus _crash.log is the crash id, which also names the matching
        // _log.log copy.
        File[] reports = new File(app.getFilesDir(), "log/crash").listFiles((dir, name) -> name.endsWith("_crash.log"));
        assertEquals(1, reports.length);
        String id = reports[0].getName().replace("_crash.log", "");
        String report = read(reports[0]);
        // Each expected line is checked as a substring, so order and extra lines don't matter.
        // isLogin is false because this test never logs in.
        for (String line : new String[]{"crashId: " + id, "threadName: worker-1", "packageName: com.belrivo",
                "appVersionName: 1.0", "sdkVersionCode: 95", "sdkVersionName: 9.5", "appId: 10001", "isLogin: false",
                "exceptionClass: java.lang.IllegalStateException", "exceptionMessage: boss fight",
                "stacktrace\njava.lang.IllegalStateException: boss fight\n\tat "}) {
            assertTrue(line + " in\n" + report, report.contains(line));
        }
        assertTrue(read(new File(app.getFilesDir(), "log/crash/" + id + "_log.log")).contains(" I Game: entering the dungeon"));
        // Device put its recorder in place before the app started, so this shows the SDK handler
        // passes the throwable on to the handler it replaced.
        assertEquals("boss fight", Device.RUNTIME_CRASHES.get(0).getMessage());
    }

    @Test
    public void logRotatesToTheOtherFilePastTheSizeLimitKeepingOnePreviousFile() {
        final File filesDir = temp.getRoot();
        SDKLogFileManager logs = new SDKLogFileManager();
        // An Application that overrides only getFilesDir points the log manager at a temporary
        // folder.
        logs.init(new Application() {
            @Override
            public File getFilesDir() {
                return filesDir;
            }
        });
        // 1023 x's plus the newline that writeLine adds make 1024 bytes per line, so 3*1024 lines
        // come to 3 MiB.
        char[] kib = new char[1023];
        java.util.Arrays.fill(kib, 'x');
        String line = new String(kib);
        File first = new File(filesDir, "log/1.log");
        File second = new File(filesDir, "log/2.log");

        for (int i = 0; i < 3 * 1024; i++) {
            logs.writeLine(line);
        }
        // The test expects 3 MiB to be exactly MAX_LOG_FILE_SIZE. A file filled exactly to the
        // limit still takes writes; only a line that would pass the limit moves on.
        assertEquals(SDKLogFileManager.MAX_LOG_FILE_SIZE, first.length());
        assertFalse(second.exists());

        logs.writeLine("after the limit");
        assertEquals("after the limit\n", read(second));
        // 2.log starts with 16 bytes, so 3071 more lines fit and the 3072nd would pass the limit
        // by 16 bytes. That last line goes to 1.log, which is emptied first and ends up holding
        // that one 1024-byte line.
        for (int i = 0; i < 3 * 1024; i++) {
            logs.writeLine(line);
        }
        assertTrue(read(first).startsWith(line));
        assertTrue(first.length() < 2048);
    }
}
