/*
 * Process-wide singleton that sets up crash capture once. Setup creates the log file manager,
 * logcat collector, crash file writer and report builder, installs SDKCrashHandler as the default
 * handler, uploads cached crashes and starts log collection. On a crash the handler calls
 * handleCrash, which stops the collector, builds the report and writes it to files. init,
 * setPlatformId and handleCrash synchronize on the instance.
 */
package com.dralato.release.util.crash;

import android.app.Application;

import com.dralato.release.util.crash.upload.SDKCrashUploader;

public class SDKCrashManager {

    private static final SDKCrashManager INSTANCE = new SDKCrashManager();

    private boolean initialized;
    private SDKLogcatCollector logcatCollector;
    private SDKCrashFileWriter crashFileWriter;
    private SDKCrashReportBuilder crashReportBuilder;
    private String platformId = "";

    private SDKCrashManager() {
    }

    public static SDKCrashManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (application == null || initialized) {
            return;
        }
        SDKLogFileManager logFileManager = new SDKLogFileManager();
        logFileManager.init(application);

        logcatCollector = new SDKLogcatCollector(logFileManager);
        crashFileWriter = new SDKCrashFileWriter(application, logFileManager);
        crashReportBuilder = new SDKCrashReportBuilder(application);

        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips wrapping when an SDKCrashHandler is already the default, so the chain never holds
        // two of them.
        if (!(current instanceof SDKCrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new SDKCrashHandler(this, current));
        }
        SDKCrashUploader.getInstance().uploadCachedCrashes(application);
        logcatCollector.start();
        // Set last, so handleCrash ignores a crash during the cached upload or the collector
        // start.
        initialized = true;
    }

    public synchronized void setPlatformId(String platformId) {
        // A null id is stored as an empty string, so platformId is never null.
        this.platformId = platformId == null ? "" : platformId;
    }

    synchronized void handleCrash(String crashId, Thread thread, Throwable throwable) {
        if (!initialized) {
            return;
        }
        if (logcatCollector != null) {
            // The collector is stopped before the writer merges the log files.
            logcatCollector.stopAndFlush();
        }
        String crashJson = "";
        if (crashReportBuilder != null) {
            crashJson = crashReportBuilder.build(crashId, platformId, thread, throwable);
        }
        if (crashFileWriter != null) {
            crashFileWriter.writeCrashFiles(crashId, crashJson);
        }
    }
}
