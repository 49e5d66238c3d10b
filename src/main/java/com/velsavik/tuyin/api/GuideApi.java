/*
 * Posts a query JSON to list guides, fetches one guide by numeric id, and fetches the full list of
 * strategy attributes. Each method returns HttpClient's raw response string.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import org.json.JSONObject;

public final class GuideApi {
    private GuideApi() {
    }

    public static String getGuides(JSONObject payload) throws Exception {
        return HttpClient.post("/guides", payload);
    }

    public static String getGuideById(long guideId) throws Exception {
        return HttpClient.get("/guides/" + guideId);
    }

    public static String getAllStrategyAttr() throws Exception {
        return HttpClient.get("/strategy/attr/list");
    }
}
