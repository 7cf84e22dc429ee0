/*
 * Builds a request to the "cp/checktoken" path under Url.BASE_URL carrying appId, platformId and
 * sessionId, and routes the response to the given callback.
 */
package test;

import com.dralato.release.api.Url;
import com.dralato.release.net.IHttpResponse;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MockLoginCheck extends StringRequest {

    public MockLoginCheck(String sessionId, String platformId,String appId,IHttpResponse callBack) {
        paramsMap = new HashMap<String, String>();
        paramsMap.put("appId", appId);

        paramsMap.put("platformId", platformId);
        paramsMap.put("sessionId", sessionId);

        setResponse(callBack);
    }

    /**
     * Filled in the constructor, and getParams returns this same map.
     */
    Map<String, String> paramsMap;

    @Override
    public String getUrl() {
        return Url.BASE_URL+"cp/checktoken";
    }

    @Override
    public Map<String, String> getParams() {
        return paramsMap;
    }
}
