package com.dralato.release.net;

/**
 * Receives the reply text of a request: the body, "responseCode=N", an exception message or null.
 */
public interface IHttpResponse {

    void onResponse(String response);
}
