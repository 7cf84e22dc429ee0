/*
 * Assembles a plain-text crash report for one throwable. It draws on the Application's package
 * manager and manifest meta-data, on Build constants, and on static state held by the login, init
 * and device-info classes. build is the single entry point, and each private helper feeds it one
 * field. Helpers fall back to an empty string, 0 or UNKNOWN instead of throwing, so one broken
 * lookup does not abort the report. The result is a set of blank-line-separated blocks of "name:
 * value" lines, followed by the stack trace, capped in length.
 */
package com.dralato.release.util.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.dralato.release.YYReleaseSDK;
import com.dralato.release.model.UserInfoModel;
import com.dralato.release.service.InitService;
import com.dralato.release.service.LoginService;
import com.dralato.release.util.DeviceInfo;
import com.dralato.release.util.PhoneInformation;
import com.dralato.release.util.SDKUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class SDKCrashReportBuilder {
    /**
     * Cap in characters (524,288) on the finished report string, not in bytes.
     */
    private static final int MAX_REPORT_LENGTH = 512 * 1024;
    private static final String META_SDK_VERSION_CODE = "sdk_version_code";
    private static final String META_SDK_VERSION_NAME = "sdk_version_name";
    /**
     * Placeholder for version names that cannot be read; the version-code lookups use 0 instead.
     */
    private static final String UNKNOWN = "unknow";

    private final Application application;

    /**
     * A null application is accepted; each helper that needs it then returns its empty fallback.
     */
    SDKCrashReportBuilder(Application application) {
        this.application = application;
    }

    /**
     * The order of the appendLine calls fixes the report layout. crashId and platformId are
     * written as given, with null written as an empty value. A null throwable yields empty
     * exception fields and an empty trace.
     */
    String build(String crashId, String platformId, Thread crashThread, Throwable throwable) {
        StringBuilder report = new StringBuilder();

        appendLine(report, "crashId", safeString(crashId));
        // The time is taken when the report is built, not when the throwable was created.
        appendLine(report, "crashTime", formatCrashTime(System.currentTimeMillis()));
        appendLine(report, "processName", getProcessName());
        appendLine(report, "pid", String.valueOf(android.os.Process.myPid()));
        // Without a thread, the name is empty and the id is written as "0".
        appendLine(report, "threadName", crashThread == null ? "" : safeString(crashThread.getName()));
        appendLine(report, "threadId", crashThread == null ? "0" : String.valueOf(crashThread.getId()));

        report.append('\n');
        appendLine(report, "packageName", getPackageName());
        appendLine(report, "appVersionCode", String.valueOf(getAppVersionCode()));
        appendLine(report, "appVersionName", getAppVersionName());

        report.append('\n');
        appendLine(report, "sdkVersionCode", String.valueOf(getSdkVersionCode()));
        appendLine(report, "sdkVersionName", getSdkVersionName());

        report.append('\n');
        appendLine(report, "androidVersion", safeString(Build.VERSION.RELEASE));
        appendLine(report, "sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        appendLine(report, "brand", safeString(Build.BRAND));
        appendLine(report, "model", safeString(Build.MODEL));

        report.append('\n');
        appendLine(report, "appId", getAppId());
        appendLine(report, "platformId", safeString(platformId));
        // Login state and user name are read from static fields at build time, so they show their
        // values at the moment the report is built.
        appendLine(report, "isLogin", String.valueOf(LoginService.isLogin));
        // The userId key carries the userName field of the current user model.
        appendLine(report, "userId", getUserName());
        appendLine(report, "deviceId", getDeviceId());
        appendLine(report, "androidId", getAndroidId());
        appendLine(report, "oaId", getOaId());

        report.append('\n');
        appendLine(report, "exceptionClass", throwable == null ? "" : throwable.getClass().getName());
        appendLine(report, "exceptionMessage", throwable == null ? "" : safeString(throwable.getMessage()));
        report.append('\n')
                .append("stacktrace")
                .append('\n')
                .append(getStackTrace(throwable));

        String result = report.toString();
        // For example, a 600,000-character report keeps its first 524,288 characters and gains a
        // newline plus "[truncated]", so the returned string can slightly exceed the cap.
        if (result.length() > MAX_REPORT_LENGTH) {
            return result.substring(0, MAX_REPORT_LENGTH) + "\n[truncated]";
        }
        return result;
    }

    /**
     * Finds the running-process entry whose pid equals this process's pid. If the service, the
     * list or a match is missing, or any call throws, it falls back to the package name, so only a
     * null application yields an empty string.
     */
    private String getProcessName() {
        if (application == null) {
            return "";
        }

        try {
            ActivityManager activityManager = (ActivityManager) application.getSystemService(Application.ACTIVITY_SERVICE);
            if (activityManager == null) {
                return getPackageName();
            }

            List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
            if (processInfoList == null) {
                return getPackageName();
            }

            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
                if (processInfo != null && processInfo.pid == pid) {
                    return safeString(processInfo.processName);
                }
            }
        } catch (Exception ignored) {
        }

        return getPackageName();
    }

    private String getPackageName() {
        if (application == null) {
            return "";
        }

        try {
            return safeString(application.getPackageName());
        } catch (Exception ignored) {
            return "";
        }
    }

    private int getAppVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        if (packageInfo == null) {
            return 0;
        }
        return packageInfo.versionCode;
    }

    private String getAppVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        // Both a missing PackageInfo and an empty versionName report UNKNOWN.
        if (packageInfo == null || TextUtils.isEmpty(packageInfo.versionName)) {
            return UNKNOWN;
        }
        return packageInfo.versionName;
    }

    private PackageInfo getPackageInfo() {
        if (application == null) {
            return null;
        }

        try {
            // Flags 0 is enough because only the version fields are read. A failed lookup, such as
            // an unknown package, returns null, and callers then use their fallbacks.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Reads the sdk_version_code meta-data entry. A numeric value is narrowed with intValue and a
     * non-empty string is parsed, so "12" gives 12, while "abc" throws inside the try and gives 0.
     * An absent entry or any other type also gives 0.
     */
    private int getSdkVersionCode() {
        Bundle metaData = getMetaData();
        if (metaData == null) {
            return 0;
        }

        try {
            Object value = metaData.get(META_SDK_VERSION_CODE);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
            if (value instanceof String && !TextUtils.isEmpty((String) value)) {
                return Integer.parseInt((String) value);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Any non-null meta-data value is turned into text with String.valueOf, so a numeric entry
     * such as 1.5 is reported as "1.5"; absent or empty values give UNKNOWN.
     */
    private String getSdkVersionName() {
        Bundle metaData = getMetaData();
        if (metaData == null) {
            return UNKNOWN;
        }

        try {
            Object value = metaData.get(META_SDK_VERSION_NAME);
            if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
                return UNKNOWN;
            }
            return String.valueOf(value);
        } catch (Exception ignored) {
            return UNKNOWN;
        }
    }

    private Bundle getMetaData() {
        if (application == null) {
            return null;
        }

        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled in; without it,
            // both SDK version lookups would fall back.
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(),
                    PackageManager.GET_META_DATA);
            return applicationInfo == null ? null : applicationInfo.metaData;
        } catch (Exception ignored) {
            return null;
        }
    }

    private String getAppId() {
        if (application == null) {
            return "";
        }

        try {
            return safeString(SDKUtils.getAppId(application));
        } catch (Exception ignored) {
            return "";
        }
    }

    private String getUserName() {
        UserInfoModel userInfoModel = InitService.mUserInfoModel;
        if (userInfoModel == null) {
            return "";
        }
        return safeString(userInfoModel.userName);
    }

    /**
     * Each identifier lookup catches its own exceptions, so one failing source leaves only its own
     * field empty.
     */
    private String getDeviceId() {
        try {
            PhoneInformation phoneInformation = YYReleaseSDK.phoneInformation;
            if (phoneInformation == null) {
                return "";
            }
            return safeString(phoneInformation.getDeviceCode());
        } catch (Exception ignored) {
            return "";
        }
    }

    private String getAndroidId() {
        try {
            return safeString(DeviceInfo.getInstance().getAndroidId());
        } catch (Exception ignored) {
            return "";
        }
    }

    private String getOaId() {
        try {
            return safeString(DeviceInfo.getInstance().getOaId());
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * printStackTrace writes the trace, with its cause chain, into the StringWriter, whose text is
     * returned after the PrintWriter is closed.
     */
    private String getStackTrace(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        try {
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            printWriter.close();
            return stringWriter.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    private String formatCrashTime(long timestamp) {
        try {
            // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
            // Locale.US keeps the digits ASCII, and a formatting failure falls back to the raw
            // millisecond value.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            return simpleDateFormat.format(new Date(timestamp));
        } catch (Exception ignored) {
            return String.valueOf(timestamp);
        }
    }

    private void appendLine(StringBuilder report, String name, String value) {
        report.append(name)
                .append(": ")
                .append(safeString(value))
                .append('\n');
    }

    /**
     * Turns null into an empty string; appendLine applies it again, so a helper that returns null
     * still prints an empty value.
     */
    private String safeString(String value) {
        return value == null ? "" : value;
    }
}
