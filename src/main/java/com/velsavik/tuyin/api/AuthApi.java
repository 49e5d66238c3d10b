/*
 * Thin wrappers that post caller-built JSON to the send-code, phone login and one-click login
 * endpoints and return the raw response string. A null payload is handed to HttpClient as is, and
 * any HttpClient exception reaches the caller.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import org.json.JSONObject;

public final class AuthApi {
    private AuthApi() {
    }

    public static String sendCode(JSONObject payload) throws Exception {
        return HttpClient.post("/auth/send-code", payload);
    }

    public static String phoneLogin(JSONObject payload) throws Exception {
        return HttpClient.post("/auth/login", payload);
    }

    public static String oneClickLogin(JSONObject payload) throws Exception {
        return HttpClient.post("/auth/one-click-login", payload);
    }
}
