/*
 * Posts an activity report JSON to the server and returns the raw response, sending an empty JSON
 * object when the caller passes null.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import org.json.JSONObject;

public final class ActiveApi {
    private ActiveApi() {
    }

    public static String reportActive(JSONObject payload) throws Exception {
        return HttpClient.post("/douyin/activeSJ", payload == null ? new JSONObject() : payload);
    }
}
