package com.dralato.release.net;

import java.util.Map;

/**
 * One HTTP request as NetTask sends it: where, what, how, and who receives the reply.
 */
public interface Request {

    String getUrl();

    Map<String, String> getParams();

    HttpEngine.Method getMethod();

    Map<String, String> getHeader();

    IHttpResponse getHttpResponse();

    /**
     * A non-null raw string is sent as the body instead of the form-encoded params.
     */
    String getRawString();
}
