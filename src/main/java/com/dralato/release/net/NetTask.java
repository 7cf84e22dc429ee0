package com.dralato.release.net;

/**
 * Sends a request on a new thread and hands the reply text to the request's IHttpResponse on that
 * thread. Crash uploads go through CrashHttpEngine, everything else through HttpEngine.
 */
public class NetTask {

    public void postExecute(final Request request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                if (request instanceof CrashUploadRequest) {
                    result = CrashHttpEngine.getInstance().executeRequest((CrashUploadRequest) request);
                } else {
                    result = HttpEngine.getInstance().executeRequest(request);
                }
                IHttpResponse response = request.getHttpResponse();
                if (response != null) {
                    response.onResponse(result);
                }
            }
        }, "NetTask").start();
    }
}
