/*
 * Builds the home screen's combined JSON by fetching cities, banners and page 1 of guides with a
 * page size of 50. Each response goes into one object under the keys cities, banners and guides.
 * If the guide request fails, it is retried once without the device id. Each raw response is
 * unwrapped by parseBestEffort so the inner list comes back where one exists.
 */
package com.velsavik.tuyin.api;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeApi {
    private HomeApi() {
    }

    public static String getHomePayload(String deviceId) throws Exception {
        // Cities and banners are fetched first, and any exception from them propagates without a
        // retry.
        String citiesJson = CityApi.getCities();
        String bannersJson = CityApi.getBanners();

        JSONObject query = new JSONObject();
        query.put("pageNum", 1);
        query.put("pageSize", 50);
        // A null or blank device id is left out, not sent as an empty value.
        if (deviceId != null && !deviceId.trim().isEmpty()) {
            query.put("deviceId", deviceId.trim());
        }

        String guidesJson;
        try {
            guidesJson = GuideApi.getGuides(query);
        } catch (Exception first) {
            // The retry happens only when deviceId was sent. Copying through toString leaves the
            // original query untouched, and a failure on the retry propagates in place of the
            // first error.
            if (query.has("deviceId")) {
                JSONObject fallbackQuery = new JSONObject(query.toString());
                fallbackQuery.remove("deviceId");
                guidesJson = GuideApi.getGuides(fallbackQuery);
            } else {
                throw first;
            }
        }

        JSONObject payload = new JSONObject();
        payload.put("cities", parseBestEffort(citiesJson));
        payload.put("banners", parseBestEffort(bannersJson));
        payload.put("guides", parseBestEffort(guidesJson));
        return payload.toString();
    }

    // Unwraps common list containers from a response, falling back to a JSON array or an empty one.
    private static Object parseBestEffort(String source) {
        try {
            // The keys are tried in the order data, list, rows, records, and the first non-null
            // value wins. For example, an object holding both rows and data yields the data value.
            JSONObject obj = new JSONObject(source);
            if (obj.opt("data") != null) {
                return obj.opt("data");
            }
            if (obj.opt("list") != null) {
                return obj.opt("list");
            }
            if (obj.opt("rows") != null) {
                return obj.opt("rows");
            }
            if (obj.opt("records") != null) {
                return obj.opt("records");
            }
            return obj;
        } catch (Exception objectError) {
            // Input that is not an object is tried as a top-level array. If that also fails, an
            // empty array is returned so every payload key still gets a value.
            try {
                return new JSONArray(source);
            } catch (Exception arrayError) {
                return new JSONArray();
            }
        }
    }
}
