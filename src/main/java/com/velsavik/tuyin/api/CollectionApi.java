/*
 * Adds or removes a user's collected guide by trying a series of endpoints and request shapes
 * until one call returns without throwing. Each method first sends userId and guideId as query
 * parameters when both are non-blank, then sends the whole JSON body to several paths. Every
 * caught exception is kept as lastError, so if all attempts fail, the most recent cause is
 * rethrown. The first success ends the method, and no later attempt is made.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class CollectionApi {
    private CollectionApi() {
    }

    public static String addCollection(JSONObject payload) throws Exception {
        // A null payload becomes an empty object, and a missing or blank userId or guideId becomes
        // an empty string, which skips the query-parameter attempt.
        JSONObject body = payload == null ? new JSONObject() : payload;
        String userId = body.optString("userId", "").trim();
        String guideId = body.optString("guideId", "").trim();

        Exception lastError = null;
        if (!userId.isEmpty() && !guideId.isEmpty()) {
            Map<String, String> query = new LinkedHashMap<>();
            query.put("userId", userId);
            query.put("guideId", guideId);
            try {
                // Query form: a POST with no body and userId then guideId as parameters, in
                // LinkedHashMap insertion order. A failure is stored instead of thrown so the
                // fallbacks still run.
                return HttpClient.request("/collections/add", "POST", null, query);
            } catch (Exception e) {
                lastError = e;
            }
        }

        // Fall back to posting the JSON body to each known endpoint in turn.
        String[] paths = new String[]{
                "/collections/add",
                "/collection/add",
                "/collections/toggle"
        };
        // Each path gets the same body. For example, if /collections/add throws and
        // /collection/add succeeds, /collections/toggle is never called.
        for (String path : paths) {
            try {
                return HttpClient.post(path, body);
            } catch (Exception e) {
                lastError = e;
            }
        }
        // Reaching this point means every attempt threw, so the last exception raised is rethrown
        // to the caller.
        if (lastError != null) {
            throw lastError;
        }
        throw new IllegalStateException("collection add request failed");
    }

    /**
     * Removal runs three stages in order: a DELETE with query parameters, then a DELETE with the
     * JSON body on three paths, then DELETE with query parameters again on two remove paths.
     */
    public static String removeCollection(JSONObject payload) throws Exception {
        JSONObject body = payload == null ? new JSONObject() : payload;
        String userId = body.optString("userId", "").trim();
        String guideId = body.optString("guideId", "").trim();

        Exception lastError = null;
        if (!userId.isEmpty() && !guideId.isEmpty()) {
            Map<String, String> query = new LinkedHashMap<>();
            query.put("userId", userId);
            query.put("guideId", guideId);
            try {
                return HttpClient.request("/collections/remove", "DELETE", null, query);
            } catch (Exception e) {
                lastError = e;
            }
        }

        // Fall back to DELETE with a JSON body on each known endpoint in turn.
        String[] deletePaths = new String[]{
                "/collections/remove",
                "/collection/remove",
                "/collections/toggle"
        };
        for (String path : deletePaths) {
            try {
                // A null query is passed here, so only the JSON body identifies the item.
                return HttpClient.request(path, "DELETE", body, null);
            } catch (Exception e) {
                lastError = e;
            }
        }
        // The final stage sends the query-parameter DELETE to both /collections/remove and
        // /collection/remove. It is skipped when either id is blank, which leaves the body-based
        // error as lastError.
        if (!userId.isEmpty() && !guideId.isEmpty()) {
            Map<String, String> query = new LinkedHashMap<>();
            query.put("userId", userId);
            query.put("guideId", guideId);
            String[] paths = new String[]{
                    "/collections/remove",
                    "/collection/remove"
            };
            for (String path : paths) {
                try {
                    return HttpClient.request(path, "DELETE", null, query);
                } catch (Exception e) {
                    lastError = e;
                }
            }
        }
        if (lastError != null) {
            throw lastError;
        }
        throw new IllegalStateException("collection remove request failed");
    }
}
