/*
 * Plain mutable holder for the crash metadata that CrashReportParamsApi writes to JSON. String
 * fields default to "" and numeric fields to zero.
 */
package com.dralato.release.api;

/**
 * 上传崩溃报告用的元数据
 */
public class CrashReportMetadata {
    public String uuid = "";
    public long crashTime;
    public String sdkVersion = "";
    public String packageName = "";
    public String appVersion = "";
    public String deviceId = "";
    public String userId = "";
    public String ext = "";
    public long appId;
    public int platformId;
}
