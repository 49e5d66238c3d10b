package com.velsavik.tuyin.network;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

/**
 * Blocking JSON-over-HTTP calls to the backend; callers run them off the main thread. Every call
 * returns the response body, and a non-2xx answer throws with the message "HTTP code: body".
 */
public final class HttpClient {

    private static final int TIMEOUT_MS = 15000;

    private HttpClient() {
    }

    public static String get(String path) throws Exception {
        return request(path, "GET", null, null);
    }

    public static String get(String path, Map<String, String> query) throws Exception {
        return request(path, "GET", null, query);
    }

    public static String post(String path, JSONObject body) throws Exception {
        return request(path, "POST", body, null);
    }

    public static String delete(String path) throws Exception {
        return request(path, "DELETE", null, null);
    }

    /** Query values are URL-encoded and appended to any query the path already holds. */
    public static String request(String path, String method, JSONObject body, Map<String, String> query)
            throws Exception {
        StringBuilder url = new StringBuilder(ApiConfig.baseUrl()).append(path);
        if (query != null && !query.isEmpty()) {
            char separator = path.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : query.entrySet()) {
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                separator = '&';
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? connection.getInputStream() : connection.getErrorStream();
            String text = read(in);
            if (code < 200 || code >= 300) {
                throw new Exception("HTTP " + code + ": " + text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
