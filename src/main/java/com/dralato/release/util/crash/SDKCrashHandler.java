/*
 * Default uncaught exception handler that gives each crash a random UUID, lets the manager record
 * it, then passes the throwable to the previously installed handler.
 */
package com.dralato.release.util.crash;

import java.util.UUID;

class SDKCrashHandler implements Thread.UncaughtExceptionHandler {

    private final SDKCrashManager manager;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    SDKCrashHandler(SDKCrashManager manager, Thread.UncaughtExceptionHandler defaultHandler) {
        this.manager = manager;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Exceptions while recording are swallowed, so the hand-over below still runs.
        try {
            String crashId = UUID.randomUUID().toString();
            if (manager != null) {
                manager.handleCrash(crashId, thread, throwable);
            }
        } catch (Exception ignored) {
        } finally {
            // Hand over to the previous handler, or terminate the process if there is none
            if (defaultHandler == null || defaultHandler == this) {
                // The self check stops the handler from calling itself in a loop.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            } else {
                defaultHandler.uncaughtException(thread, throwable);
            }
        }
    }
}
