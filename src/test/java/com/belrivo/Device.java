package com.belrivo;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Does a device's part before the app starts (tests run with a lazy application): the process gets
 * the JVM's pid, and the runtime's crash handler is installed. Then the manifest's app starts.
 */
public final class Device {
    /** What reached the runtime's crash handler. */
    public static final List<Throwable> RUNTIME_CRASHES = new CopyOnWriteArrayList<Throwable>();

    public static Application start() {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> RUNTIME_CRASHES.add(throwable));
        }
        return RuntimeEnvironment.getApplication();
    }

    /** Polls until the condition holds, failing after ten seconds. */
    public static void await(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }
}
