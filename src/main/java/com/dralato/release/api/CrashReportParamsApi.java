/*
 * Builds the POST request that sends crash metadata as a JSON body to crash/report/params under
 * Url.BASE_URL. On every call, getRawString copies each CrashReportMetadata field into a fresh
 * JSONObject, and getHeader declares the JSON content type. No file is attached, so getFile and
 * getFileFieldName return null.
 */
package com.dralato.release.api;

import com.dralato.release.net.CrashUploadRequest;
import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.StringRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上传崩溃报告元数据 Java 接口层
 */
public class CrashReportParamsApi extends StringRequest implements CrashUploadRequest {
    private final CrashReportMetadata metadata;

    public CrashReportParamsApi(CrashReportMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public String getUrl() {
        return Url.BASE_URL + "crash/report/params";
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public String getRawString() {
        try {
            JSONObject json = new JSONObject();
            // A null metadata object writes "" for the string keys and 0 for the numeric ones, and
            // a null string field is written as "". As a result, all ten keys are always present.
            json.put("uuid", safeValue(metadata == null ? "" : metadata.uuid));
            json.put("crashTime", metadata == null ? 0L : metadata.crashTime);
            json.put("sdkVersion", safeValue(metadata == null ? "" : metadata.sdkVersion));
            json.put("packageName", safeValue(metadata == null ? "" : metadata.packageName));
            json.put("appVersion", safeValue(metadata == null ? "" : metadata.appVersion));
            json.put("deviceId", safeValue(metadata == null ? "" : metadata.deviceId));
            json.put("userId", safeValue(metadata == null ? "" : metadata.userId));
            json.put("ext", safeValue(metadata == null ? "" : metadata.ext));
            json.put("appId", metadata == null ? 0L : metadata.appId);
            json.put("platformId", metadata == null ? 0 : metadata.platformId);
            return json.toString();
        } catch (Exception ignored) {
            return "{}";
        }
    }

    @Override
    public Map<String, String> getHeader() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json; charset=UTF-8");
        return headers;
    }

    @Override
    public File getFile() {
        return null;
    }

    @Override
    public String getFileFieldName() {
        return null;
    }

    /**
     * JSONObject.put with a null value removes the key, so null is turned into "" to keep the key
     * in the body.
     */
    private String safeValue(String value) {
        return value == null ? "" : value;
    }
}
