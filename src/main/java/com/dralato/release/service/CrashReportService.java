/*
 * Starts two kinds of crash report upload, metadata or a single file, by building an API object,
 * attaching a JSON response handler and posting it through a new NetTask. Both report one boolean
 * to the optional callback.
 */
package com.dralato.release.service;

import com.dralato.release.api.CrashReportFileApi;
import com.dralato.release.api.CrashReportMetadata;
import com.dralato.release.api.CrashReportParamsApi;
import com.dralato.release.net.JsonResponse;
import com.dralato.release.net.NetTask;

import java.io.File;

import org.json.JSONObject;

public class CrashReportService {

    /**
     * With a null callback the result is dropped.
     */
    private void notifyResult(CrashReportCallback callback, boolean success) {
        if (callback != null) {
            callback.onResult(success);
        }
    }

    public void uploadMetadata(CrashReportMetadata metadata, CrashReportCallback callback) {
        CrashReportParamsApi api = new CrashReportParamsApi(metadata);
        api.setResponse(new JsonResponse() {
            @Override
            public void requestSuccess(JSONObject response) {
                // Success needs a non-null response whose code is 0; a missing code falls back to
                // -1 and counts as failure.
                notifyResult(callback, response != null && response.optInt("code", -1) == 0);
            }

            @Override
            public void requestError(String msg) {
                notifyResult(callback, false);
            }
        });
        new NetTask().postExecute(api);
    }

    /**
     * Uses the same result rule as uploadMetadata and sends the uuid, file type and file.
     */
    public void uploadFile(String uuid,
                           String fileType,
                           File file,
                           CrashReportCallback callback) {
        CrashReportFileApi api = new CrashReportFileApi(uuid, fileType, file);
        api.setResponse(new JsonResponse() {
            @Override
            public void requestSuccess(JSONObject response) {
                notifyResult(callback, response != null && response.optInt("code", -1) == 0);
            }

            @Override
            public void requestError(String msg) {
                notifyResult(callback, false);
            }
        });
        new NetTask().postExecute(api);
    }

    public interface CrashReportCallback {
        void onResult(boolean success);
    }
}
