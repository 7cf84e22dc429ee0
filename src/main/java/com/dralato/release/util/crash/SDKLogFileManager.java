/*
 * Writes log lines into two alternating files, 1.log and 2.log, in a log directory under the app's
 * files directory, keeping each file near a size cap. init clears both files and opens the first.
 * writeLine appends UTF-8 lines and switches files when the cap would be passed, emptying the file
 * it switches to, so only the current and the previous file survive. All non-private methods are
 * synchronized on the instance, so callers on different threads share one stream.
 */
package com.dralato.release.util.crash;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class SDKLogFileManager {
    /**
     * Per-file cap of 3,145,728 bytes; with two files, roughly twice this is kept on disk.
     */
    static final long MAX_LOG_FILE_SIZE = 3 * 1024 * 1024;

    private static final String LOG_DIR_NAME = "log";
    private static final String FIRST_LOG_NAME = "1.log";
    private static final String SECOND_LOG_NAME = "2.log";

    private File logDir;
    private File firstLogFile;
    private File secondLogFile;
    private File currentLogFile;
    private FileOutputStream outputStream;
    private boolean initialized;

    /**
     * Closes any stream left from an earlier init before deleting both files, so each call starts
     * empty. If the file cannot be opened, initialized stays false and writeLine ignores all
     * input.
     */
    synchronized void init(Application application) {
        if (application == null) {
            return;
        }

        closeQuietly();
        logDir = new File(application.getFilesDir(), LOG_DIR_NAME);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        firstLogFile = new File(logDir, FIRST_LOG_NAME);
        secondLogFile = new File(logDir, SECOND_LOG_NAME);

        deleteFile(firstLogFile);
        deleteFile(secondLogFile);

        currentLogFile = firstLogFile;
        try {
            outputStream = new FileOutputStream(currentLogFile, false);
            initialized = true;
        } catch (IOException ignored) {
            initialized = false;
        }
    }

    synchronized void writeLine(String line) {
        if (!initialized || outputStream == null || line == null) {
            return;
        }

        try {
            // Rotation checks the byte length including the newline, which can differ from
            // line.length() when characters take several bytes.
            byte[] data = (line + '\n').getBytes("UTF-8");
            rotateIfNeeded(data.length);
            if (outputStream != null) {
                outputStream.write(data);
            }
        } catch (Exception ignored) {
        }
    }

    synchronized void flush() {
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.flush();
        } catch (IOException ignored) {
        }
    }

    synchronized void close() {
        closeQuietly();
        initialized = false;
    }

    /**
     * Returns both paths whether or not they exist on disk; before init, both entries are null.
     */
    synchronized File[] getExistingLogFiles() {
        return new File[]{firstLogFile, secondLogFile};
    }

    synchronized File getLogDir() {
        return logDir;
    }

    // Switches to the other log file (emptied first) once the current one would exceed the size limit.
    private void rotateIfNeeded(long nextWriteSize) throws IOException {
        if (currentLogFile == null || outputStream == null) {
            return;
        }

        // Example: a file at 3,145,700 bytes plus a 100-byte line gives 3,145,800, which is over
        // the cap, so the write goes to the other file. A single line larger than the cap still
        // lands whole in the freshly emptied file.
        if (currentLogFile.length() + nextWriteSize <= MAX_LOG_FILE_SIZE) {
            return;
        }

        outputStream.flush();
        outputStream.close();

        if (currentLogFile.equals(firstLogFile)) {
            deleteFile(secondLogFile);
            currentLogFile = secondLogFile;
        } else {
            deleteFile(firstLogFile);
            currentLogFile = firstLogFile;
        }

        outputStream = new FileOutputStream(currentLogFile, false);
    }

    private void closeQuietly() {
        if (outputStream == null) {
            return;
        }

        try {
            outputStream.flush();
        } catch (IOException ignored) {
        }
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
        outputStream = null;
    }

    private static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
