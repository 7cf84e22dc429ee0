/*
 * Holds one crash entry: a uuid shared by its crash file and behavior log, plus the metadata map
 * that the parser fills. getCrashTimeSeconds turns the "crashTime" metadata into epoch seconds.
 * When that value is missing or invalid, it falls back to the crash file's modification time and
 * then to the current time. getValue never returns null, so callers can read missing keys as "".
 */
package com.dralato.release.util.crash.upload;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 单个崩溃记录的本地文件和解析后的字段集合。
 */
class SDKCrashUploadRecord {
    private static final String CRASH_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    static final String CRASH_SUFFIX = "_crash.log";
    static final String LOG_SUFFIX = "_log.log";

    final String uuid;
    File crashFile;
    File behaviorFile;
    Map<String, String> metadata = new HashMap<String, String>();

    /**
     * A null uuid is stored as "", so uuid is never null.
     */
    SDKCrashUploadRecord(String uuid) {
        this.uuid = uuid == null ? "" : uuid;
    }

    boolean hasCrashFile() {
        return crashFile != null && crashFile.exists() && crashFile.isFile();
    }

    boolean hasBehaviorFile() {
        return behaviorFile != null && behaviorFile.exists() && behaviorFile.isFile();
    }

    /**
     * Milliseconds are truncated to whole seconds, so 1999 ms gives 1. A result of 0 from parsing
     * means "no usable time" and moves on to the next fallback.
     */
    long getCrashTimeSeconds() {
        long millis = parseCrashTimeMillis(getValue("crashTime"));
        if (millis > 0) {
            return millis / 1000;
        }
        if (hasCrashFile()) {
            long modifyTime = crashFile.lastModified();
            if (modifyTime > 0) {
                return modifyTime / 1000;
            }
        }
        return System.currentTimeMillis() / 1000;
    }

    private long parseCrashTimeMillis(String value) {
        if (value == null || value.length() == 0) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat(CRASH_TIME_FORMAT, Locale.US);
            // With strict parsing, out-of-range fields such as month 13 throw and give 0 instead
            // of rolling over into the next year.
            format.setLenient(false);
            Date date = format.parse(value);
            return date == null ? 0 : date.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    String getValue(String key) {
        String value = metadata.get(key);
        return value == null ? "" : value;
    }
}
