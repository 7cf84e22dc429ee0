package com.dralato.release.net;

import org.json.JSONObject;

/**
 * A reply that parses as a JSON object goes to requestSuccess; anything else, null included, goes
 * to requestError with the raw text.
 */
public abstract class JsonResponse implements IHttpResponse {

    @Override
    public void onResponse(String response) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            requestError(response);
            return;
        }
        requestSuccess(json);
    }

    public abstract void requestSuccess(JSONObject response);

    public abstract void requestError(String msg);
}
