/*
 * Records a visit, pages through a user's visit history, deletes one entry, and clears all entries
 * for a user. Each is a single HttpClient call that returns the raw response.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class VisitHistoryApi {
    private VisitHistoryApi() {
    }

    public static String addVisitHistory(JSONObject payload) throws Exception {
        return HttpClient.post("/visit-history/add", payload);
    }

    public static String getUserVisitHistory(String userId, Integer pageNum, Integer pageSize) throws Exception {
        // Paging parameters are added only when non-null, so leaving both null sends no query.
        Map<String, String> query = new LinkedHashMap<>();
        if (pageNum != null) {
            query.put("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            query.put("pageSize", String.valueOf(pageSize));
        }
        return HttpClient.get("/visit-history/user/" + userId, query);
    }

    public static String deleteVisitHistory(long historyId, String userId) throws Exception {
        // The userId goes into a query string built by hand, e.g. historyId 9 and userId u1 give
        // /visit-history/9?userId=u1.
        return HttpClient.delete("/visit-history/" + historyId + "?userId=" + userId);
    }

    public static String clearUserVisitHistory(String userId) throws Exception {
        // Clearing sends a DELETE to the /clear sub-path of the user's history, with no body or
        // query.
        return HttpClient.delete("/visit-history/user/" + userId + "/clear");
    }
}
