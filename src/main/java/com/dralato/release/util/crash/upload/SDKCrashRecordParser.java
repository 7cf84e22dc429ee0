/*
 * Reads the header of a record's crash file, one "key: value" pair per line, into the record's
 * metadata map, and stops at the line "stacktrace". It then makes sure "crashId" has a value,
 * using the record's uuid when the header gave none. Read failures are swallowed, so pairs read
 * before a failure stay in the map.
 */
package com.dralato.release.util.crash.upload;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 解析崩溃文件中的 metadata 头部。
 */
class SDKCrashRecordParser {
    void parseCrashMetadata(SDKCrashUploadRecord record) {
        if (record == null || !record.hasCrashFile()) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(record.crashFile), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only exactly "stacktrace" ends the header, and no line after it is parsed.
                if ("stacktrace".equals(line)) {
                    break;
                }
                int index = line.indexOf(": ");
                // An index of -1 (no ": ") or 0 (empty key) skips the line. For example, "brand:
                // X" stores brand=X, while ": X" is skipped.
                if (index <= 0) {
                    continue;
                }
                String key = line.substring(0, index);
                String value = line.substring(index + 2);
                // A repeated key keeps its last value.
                record.metadata.put(key, value);
            }
        } catch (Exception ignored) {
        } finally {
            closeQuietly(reader);
        }
        // This runs even when the file could not be opened or read.
        ensureUuid(record.metadata, record.uuid);
    }

    private void ensureUuid(Map<String, String> metadata, String uuid) {
        if (metadata == null) {
            return;
        }
        String crashId = metadata.get("crashId");
        // An empty crashId is replaced as well as a missing one.
        if (crashId == null || crashId.length() == 0) {
            metadata.put("crashId", uuid == null ? "" : uuid);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
