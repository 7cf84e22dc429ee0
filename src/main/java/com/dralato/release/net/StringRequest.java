package com.dralato.release.net;

import java.util.Map;

/**
 * A form POST with no extra headers; subclasses give the url and override what differs.
 */
public abstract class StringRequest implements Request {

    private IHttpResponse response;

    public void setResponse(IHttpResponse response) {
        this.response = response;
    }

    @Override
    public IHttpResponse getHttpResponse() {
        return response;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public HttpEngine.Method getMethod() {
        return HttpEngine.Method.POST;
    }

    @Override
    public Map<String, String> getHeader() {
        return null;
    }

    @Override
    public String getRawString() {
        return null;
    }
}
