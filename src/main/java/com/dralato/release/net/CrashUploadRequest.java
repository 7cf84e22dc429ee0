package com.dralato.release.net;

import java.io.File;

/**
 * A non-null getFile makes CrashHttpEngine send multipart, with the file under getFileFieldName.
 */
public interface CrashUploadRequest extends Request {

    File getFile();

    String getFileFieldName();
}
