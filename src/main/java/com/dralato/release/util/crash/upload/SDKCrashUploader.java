/*
 * A singleton that, on a background thread, scans files/log/crash under the app's files directory
 * and groups files by uuid prefix into records. It uploads the records one at a time. A record
 * with a crash file is parsed, then its metadata is uploaded. On success the crash file is
 * uploaded and deleted, and then the behavior file is uploaded. Each record's completion callback
 * starts the next record, and finishUpload clears the uploading flag so that a later call can
 * start a new pass. A failed step ends that record but not the pass, and undeleted files are
 * picked up again by the next scan.
 */
package com.dralato.release.util.crash.upload;

import android.app.Application;

import com.dralato.release.api.CrashReportMetadata;
import com.dralato.release.service.CrashReportService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 崩溃上传入口：扫描本地崩溃目录，并按元数据、崩溃文件、行为文件顺序上传。
 */
public class SDKCrashUploader {
    private static final String LOG_DIR_NAME = "log";
    private static final String CRASH_DIR_NAME = "crash";
    private static final SDKCrashUploader INSTANCE = new SDKCrashUploader();

    private final SDKCrashRecordParser parser = new SDKCrashRecordParser();
    private final CrashReportService crashReportService = new CrashReportService();
    /**
     * Set under the instance lock in uploadCachedCrashes and cleared in finishUpload. This keeps
     * two passes from running at once.
     */
    private volatile boolean uploading;

    private SDKCrashUploader() {
    }

    public static SDKCrashUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Returns at once. A call made while a pass is running is ignored.
     */
    public synchronized void uploadCachedCrashes(final Application application) {
        if (application == null || uploading) {
            return;
        }
        uploading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    uploadInternal(application);
                } catch (Exception ignored) {
                    finishUpload();
                }
            }
        }, "SDKCrashUploader").start();
    }

    private void uploadInternal(Application application) {
        File logDir = new File(application.getFilesDir(), LOG_DIR_NAME);
        File crashDir = new File(logDir, CRASH_DIR_NAME);
        // With no crash directory there is nothing to upload, so the flag must be cleared here or
        // later calls would be ignored.
        if (!crashDir.exists() || !crashDir.isDirectory()) {
            finishUpload();
            return;
        }
        Map<String, SDKCrashUploadRecord> records = collectRecords(crashDir);
        // The records come from a HashMap, so the upload order does not follow the file names.
        List<SDKCrashUploadRecord> recordList = new ArrayList<SDKCrashUploadRecord>(records.values());
        uploadNext(recordList, 0);
    }

    /**
     * The index advances only when the current record's callback fires, which keeps records
     * strictly sequential. An index at or past the size ends the pass, and an empty list ends it
     * immediately.
     */
    private void uploadNext(final List<SDKCrashUploadRecord> records, final int index) {
        if (records == null || index >= records.size()) {
            finishUpload();
            return;
        }
        SDKCrashUploadRecord record = records.get(index);
        uploadRecord(record, new UploadStepCallback() {
            @Override
            public void onComplete() {
                uploadNext(records, index + 1);
            }
        });
    }

    private void uploadRecord(final SDKCrashUploadRecord record, final UploadStepCallback callback) {
        if (record == null) {
            notifyComplete(callback);
            return;
        }
        // A behavior log with no matching crash file is uploaded on its own, without metadata.
        if (!record.hasCrashFile()) {
            uploadBehaviorFile(record, callback);
            return;
        }
        parser.parseCrashMetadata(record);
        CrashReportMetadata metadata = buildMetadata(record);
        crashReportService.uploadMetadata(metadata, new CrashReportService.CrashReportCallback() {
            @Override
            public void onResult(boolean success) {
                // When the metadata upload fails, both files are kept and the pass moves to the
                // next record.
                if (!success) {
                    notifyComplete(callback);
                    return;
                }
                uploadCrashFile(record, callback);
            }
        });
    }

    private void uploadCrashFile(final SDKCrashUploadRecord record, final UploadStepCallback callback) {
        crashReportService.uploadFile(record.uuid, "crash", record.crashFile,
                new CrashReportService.CrashReportCallback() {
            @Override
            public void onResult(boolean success) {
                if (!success) {
                    notifyComplete(callback);
                    return;
                }
                // The crash file is deleted only after its upload succeeds. A failure keeps it and
                // skips the behavior file.
                deleteQuietly(record.crashFile);
                uploadBehaviorFile(record, callback);
            }
        });
    }

    private void uploadBehaviorFile(final SDKCrashUploadRecord record, final UploadStepCallback callback) {
        if (record == null || !record.hasBehaviorFile()) {
            notifyComplete(callback);
            return;
        }
        crashReportService.uploadFile(record.uuid, "behavior", record.behaviorFile,
                new CrashReportService.CrashReportCallback() {
            @Override
            public void onResult(boolean success) {
                // A failed behavior upload keeps the file, but the record still completes either
                // way.
                if (success) {
                    deleteQuietly(record.behaviorFile);
                }
                notifyComplete(callback);
            }
        });
    }

    private void notifyComplete(UploadStepCallback callback) {
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * This is synchronized so that clearing the flag lines up with the check-and-set in
     * uploadCachedCrashes.
     */
    private synchronized void finishUpload() {
        uploading = false;
    }

    /**
     * Pairs files by stripping the suffix. For example, "abc_crash.log" and "abc_log.log" both
     * land in record "abc", and other names are ignored. A null listing gives an empty map.
     */
    private Map<String, SDKCrashUploadRecord> collectRecords(File crashDir) {
        Map<String, SDKCrashUploadRecord> recordMap = new HashMap<String, SDKCrashUploadRecord>();
        File[] files = crashDir.listFiles();
        if (files == null) {
            return recordMap;
        }
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            if (file == null || !file.isFile()) {
                continue;
            }
            String name = file.getName();
            if (name.endsWith(SDKCrashUploadRecord.CRASH_SUFFIX)) {
                String uuid = name.substring(0, name.length() - SDKCrashUploadRecord.CRASH_SUFFIX.length());
                getRecord(recordMap, uuid).crashFile = file;
            } else if (name.endsWith(SDKCrashUploadRecord.LOG_SUFFIX)) {
                String uuid = name.substring(0, name.length() - SDKCrashUploadRecord.LOG_SUFFIX.length());
                getRecord(recordMap, uuid).behaviorFile = file;
            }
        }
        return recordMap;
    }

    /**
     * Missing string fields become "". Missing or non-numeric appId and platformId become 0.
     */
    private CrashReportMetadata buildMetadata(SDKCrashUploadRecord record) {
        CrashReportMetadata metadata = new CrashReportMetadata();
        metadata.uuid = record.uuid;
        metadata.crashTime = record.getCrashTimeSeconds();
        metadata.sdkVersion = record.getValue("sdkVersionName");
        metadata.packageName = record.getValue("packageName");
        metadata.appVersion = record.getValue("appVersionName");
        metadata.deviceId = record.getValue("deviceId");
        metadata.userId = record.getValue("userId");
        metadata.appId = parseLong(record.getValue("appId"));
        metadata.platformId = parseInt(record.getValue("platformId"));
        metadata.ext = buildExt(record);
        return metadata;
    }

    /**
     * Returns the extra device and version fields as a JSON string, or "{}" if building it throws.
     */
    private String buildExt(SDKCrashUploadRecord record) {
        try {
            JSONObject ext = new JSONObject();
            ext.put("appVersionCode", parseInt(record.getValue("appVersionCode")));
            ext.put("sdkVersionCode", parseInt(record.getValue("sdkVersionCode")));
            ext.put("androidVersion", record.getValue("androidVersion"));
            ext.put("brand", record.getValue("brand"));
            ext.put("model", record.getValue("model"));
            ext.put("androidId", record.getValue("androidId"));
            ext.put("oaId", record.getValue("oaId"));
            return ext.toString();
        } catch (Exception ignored) {
            return "{}";
        }
    }

    /**
     * Both empty text and malformed text, such as "12a", give 0. parseLong follows the same rule.
     */
    private int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception ignored) {
            return 0;
        }
    }

    private long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (Exception ignored) {
            return 0L;
        }
    }

    /**
     * Returns the record for this uuid, creating and storing it on first use, so a crash file and
     * a log with the same prefix share one record.
     */
    private SDKCrashUploadRecord getRecord(Map<String, SDKCrashUploadRecord> recordMap, String uuid) {
        SDKCrashUploadRecord record = recordMap.get(uuid);
        if (record == null) {
            record = new SDKCrashUploadRecord(uuid);
            recordMap.put(uuid, record);
        }
        return record;
    }

    private void deleteQuietly(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // The delete result is ignored. A file that survives is uploaded again on a later pass.
        file.delete();
    }

    /**
     * Fired once per record, when that record's upload chain has finished, successful or not.
     */
    private interface UploadStepCallback {
        void onComplete();
    }
}
