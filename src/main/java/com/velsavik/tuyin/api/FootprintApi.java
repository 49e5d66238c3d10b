/*
 * Checks, marks and unmarks a guide as a user's footprint, and fetches the user's footprint map
 * and wishlist. Marking and unmarking share the path /footprints/mark/{guideId} and differ only in
 * POST versus DELETE. Both send a JSON body that becomes an empty object when null.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class FootprintApi {
    private FootprintApi() {
    }

    public static String checkFootprintStatus(long guideId, String userId) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        // guideId and userId are added to the query in that insertion order.
        query.put("guideId", String.valueOf(guideId));
        query.put("userId", userId);
        return HttpClient.get("/footprints/check", query);
    }

    public static String markFootprint(JSONObject payload, String guideId) throws Exception {
        JSONObject body = payload == null ? new JSONObject() : payload;
        return HttpClient.post("/footprints/mark/" + guideId, body);
    }

    public static String unmarkFootprint(JSONObject payload, String guideId) throws Exception {
        JSONObject body = payload == null ? new JSONObject() : payload;
        // This DELETE carries a JSON body, so it goes through the general request method with a
        // null query map.
        return HttpClient.request("/footprints/mark/" + guideId, "DELETE", body, null);
    }

    public static String getFootprintMap(String userId) throws Exception {
        return HttpClient.get("/footprints/map/" + userId);
    }

    public static String getWishlist(String userId) throws Exception {
        return HttpClient.get("/footprints/wishlist/" + userId);
    }
}
