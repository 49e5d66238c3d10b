/*
 * Fetches the city list, banners and hot cities with plain GETs, fetches one city by numeric id,
 * and posts a payload to get a home code; each method returns the raw response body.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import org.json.JSONObject;

public final class CityApi {
    private CityApi() {
    }

    public static String getCities() throws Exception {
        return HttpClient.get("/cities");
    }

    public static String getBanners() throws Exception {
        return HttpClient.get("/banner");
    }

    public static String getHotCities() throws Exception {
        return HttpClient.get("/cities/hot");
    }

    /**
     * The id is joined straight into the path, e.g. cityId 42 requests /cities/42.
     */
    public static String getCityById(long cityId) throws Exception {
        return HttpClient.get("/cities/" + cityId);
    }

    public static String getHomeCode(JSONObject payload) throws Exception {
        return HttpClient.post("/homeCode/getHomeCode", payload);
    }
}
