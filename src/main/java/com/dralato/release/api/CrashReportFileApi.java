/*
 * Describes a POST request that uploads one crash report file to the crash/report/file endpoint
 * under Url.BASE_URL. The uuid and file type travel as string parameters, and the file goes under
 * the field name "file". No headers or raw body are supplied. A response object can be attached
 * with setResponse and is returned by getHttpResponse; it stays null until set.
 */
package com.dralato.release.api;

import com.dralato.release.net.CrashUploadRequest;
import com.dralato.release.net.HttpEngine;
import com.dralato.release.net.IHttpResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传崩溃报告文件 Java 接口层
 */
public class CrashReportFileApi implements CrashUploadRequest {
    private final String uuid;
    private final String fileType;
    private final File file;
    /**
     * Not final, because it is assigned later through setResponse.
     */
    private IHttpResponse response;

    public CrashReportFileApi(String uuid, String fileType, File file) {
        // A null uuid or fileType becomes "", so getParams never stores a null value. The file is
        // kept as given and may be null.
        this.uuid = uuid == null ? "" : uuid;
        this.fileType = fileType == null ? "" : fileType;
        this.file = file;
    }

    @Override
    public String getUrl() {
        return Url.BASE_URL + "crash/report/file";
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", uuid);
        params.put("fileType", fileType);
        return params;
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getFileFieldName() {
        return "file";
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getHeader() {
        // Returns null rather than an empty map; this request defines no headers.
        return null;
    }

    @Override
    public IHttpResponse getHttpResponse() {
        return response;
    }

    public void setResponse(IHttpResponse response) {
        this.response = response;
    }

    @Override
    public String getRawString() {
        // No raw body; the data is carried by getParams and getFile.
        return null;
    }
}
