/*
 * Copies this process's logcat output into SDKLogFileManager on a background thread. start
 * launches a logcat child process in threadtime format, and the thread keeps only lines matching
 * the current pid. stopAndFlush clears the running flag and destroys the process so the blocked
 * readLine returns, waits briefly, then flushes the file. start does nothing while the previous
 * thread is still alive.
 */
package com.dralato.release.util.crash;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

class SDKLogcatCollector {
    private final SDKLogFileManager logFileManager;

    private LogcatThread logcatThread;

    SDKLogcatCollector(SDKLogFileManager logFileManager) {
        this.logFileManager = logFileManager;
    }

    synchronized void start() {
        if (logcatThread != null && logcatThread.isAlive()) {
            return;
        }

        // The pid is captured once as text and used by the filter for the whole life of the
        // thread.
        logcatThread = new LogcatThread(String.valueOf(android.os.Process.myPid()), logFileManager);
        logcatThread.start();
    }

    synchronized void stopAndFlush() {
        if (logcatThread != null) {
            logcatThread.stopLogs();
            try {
                // Waits at most 300 ms; the reference is dropped even if the thread has not
                // finished, and the flush below still runs.
                logcatThread.join(300);
            } catch (InterruptedException ignored) {
            }
            logcatThread = null;
        }

        if (logFileManager != null) {
            logFileManager.flush();
        }
    }

    private static class LogcatThread extends Thread {
        private final String pid;
        private final SDKLogFileManager logFileManager;
        private volatile boolean running = true;
        private Process logcatProcess;
        private BufferedReader reader;

        LogcatThread(String pid, SDKLogFileManager logFileManager) {
            super("SDKLogcatCollector");
            this.pid = pid;
            this.logFileManager = logFileManager;
        }

        /**
         * Destroying the logcat process ends its output stream, which unblocks readLine; the
         * interrupt alone does not end a blocking stream read.
         */
        void stopLogs() {
            running = false;
            Process process = logcatProcess;
            if (process != null) {
                process.destroy();
            }
            interrupt();
        }

        @Override
        public void run() {
            try {
                logcatProcess = Runtime.getRuntime().exec(new String[]{
                        "logcat",
                        "-v",
                        "threadtime"
                });
                reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()), 2048);

                String line;
                // running is checked before each read; the end of the stream, or an exception from
                // the destroyed process, also leaves the loop.
                while (running && (line = reader.readLine()) != null) {
                    if (line.length() == 0) {
                        continue;
                    }
                    if (!isCurrentProcessLine(line)) {
                        continue;
                    }
                    logFileManager.writeLine(line);
                }
            } catch (Exception ignored) {
            } finally {
                // Cleanup runs on every exit path: it closes the reader, destroys the process and
                // flushes whatever was written.
                closeQuietly(reader);
                reader = null;

                if (logcatProcess != null) {
                    logcatProcess.destroy();
                    logcatProcess = null;
                }

                if (logFileManager != null) {
                    logFileManager.flush();
                }
            }
        }

        // Keeps only logcat lines whose pid column or "(pid)" tag matches this process.
        private boolean isCurrentProcessLine(String line) {
            // With pid 4821, a threadtime line whose pid column reads " 4821 " matches, as does
            // any line containing "(4821)".
            return pid != null
                    && pid.length() != 0
                    && line != null
                    && (line.contains(" " + pid + " ") || line.contains("(" + pid + ")"));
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
}
