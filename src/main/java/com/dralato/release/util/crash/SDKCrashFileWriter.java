/*
 * Writes the files for one crash into log/crash under the application's files directory.
 * <crashId>_crash.log holds the report text, and <crashId>_log.log holds the log files from
 * SDKLogFileManager joined end to end. Both files are overwritten if they already exist. I/O
 * errors are swallowed, so a failed write leaves a partial or empty file instead of raising a new
 * exception.
 */
package com.dralato.release.util.crash;

import android.app.Application;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

class SDKCrashFileWriter {

    private static final String LOG_DIR_NAME = "log";
    private static final String CRASH_DIR_NAME = "crash";
    private static final String CRASH_SUFFIX = "_crash.log";
    private static final String LOG_SUFFIX = "_log.log";

    private final Application application;
    private final SDKLogFileManager logFileManager;

    SDKCrashFileWriter(Application application, SDKLogFileManager logFileManager) {
        this.application = application;
        this.logFileManager = logFileManager;
    }

    void writeCrashFiles(String crashId, String crashJson) {
        // Does nothing without an application or a non-empty crashId, because the id forms both
        // file names.
        if (application == null || crashId == null || crashId.length() == 0) {
            return;
        }
        File crashDir = getCrashDir();
        // If the directory cannot be created, neither file is written.
        if (crashDir == null) {
            return;
        }
        File crashFile = new File(crashDir, crashId + CRASH_SUFFIX);
        writeText(crashFile, crashJson);

        File logFile = new File(crashDir, crashId + LOG_SUFFIX);
        // The report is written before the logs are merged, so it exists even when merging fails.
        mergeBehaviorLogs(logFile);
    }

    private File getCrashDir() {
        File baseDir = new File(application.getFilesDir(), LOG_DIR_NAME);
        File crashDir = new File(baseDir, CRASH_DIR_NAME);
        if (!crashDir.exists()) {
            if (!crashDir.mkdirs()) {
                return null;
            }
        }
        return crashDir;
    }

    private void writeText(File file, String content) {
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file, false);
            // A null content still creates or truncates the file, leaving it empty.
            if (content != null) {
                output.write(content.getBytes("UTF-8"));
            }
            output.flush();
        } catch (Exception ignored) {
        } finally {
            closeQuietly(output);
        }
    }

    private void mergeBehaviorLogs(File targetFile) {
        if (logFileManager == null || targetFile == null) {
            return;
        }
        // The manager is flushed before its file list is read.
        logFileManager.flush();
        File[] logFiles = logFileManager.getExistingLogFiles();
        // Files are appended in array order, so this ordering decides which log comes first in the
        // merged file.
        sortByLastModified(logFiles);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(targetFile, false);
            for (int i = 0; i < logFiles.length; i++) {
                copyIfExists(logFiles[i], output);
            }
            output.flush();
        } catch (Exception ignored) {
        } finally {
            closeQuietly(output);
        }
    }

    private void copyIfExists(File file, FileOutputStream output) throws IOException {
        // Skips null, missing and directory entries so that one absent file does not stop the
        // merge.
        if (file == null || output == null || !file.exists() || !file.isFile()) {
            return;
        }
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
        } finally {
            closeQuietly(input);
        }
    }

    /**
     * Orders only the first two entries, oldest first, and treats a null or missing file as
     * Long.MAX_VALUE so it moves second. For example, times 200 and 100 swap to 100 and 200.
     * Entries after index 1 stay where they are.
     */
    private void sortByLastModified(File[] files) {
        if (files == null || files.length < 2) {
            return;
        }
        File file0 = files[0];
        File file1 = files[1];
        long time0 = file0 != null && file0.exists() ? file0.lastModified() : Long.MAX_VALUE;
        long time1 = file1 != null && file1.exists() ? file1.lastModified() : Long.MAX_VALUE;
        if (time0 > time1) {
            files[0] = file1;
            files[1] = file0;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
