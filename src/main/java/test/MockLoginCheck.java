package test;

import com.dralato.release.api.Url;
import com.dralato.release.net.IHttpResponse;
import com.dralato.release.net.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class MockLoginCheck extends StringRequest {

    /**
     * Arguments map by position: conevntId is sent as appId, clientType as platformId, and sid as
     * sessionId.
     */
    public MockLoginCheck(String sid, String clientType,String conevntId,IHttpResponse callBack) {
        paramsMap = new HashMap<String, String>();
        paramsMap.put("appId", conevntId);

        paramsMap.put("platformId", clientType);
        paramsMap.put("sessionId", sid);

        setResponse(callBack);
    }

    Map<String, String> paramsMap;

    @Override
    public String getUrl() {
        // The endpoint is the shared base URL followed by "cp/checktoken".
        String url = Url.BASE_URL+"cp/checktoken";
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return paramsMap;
    }
}
