/*
 * Calls CompanyApi and CityApi directly, with no screen involved, and parses the JSON strings they
 * return with org.json: lists sit under data.list and single records under data. Failures surface
 * as exceptions whose message is the HTTP status followed by the response body.
 */
package com.velsavik.tuyin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velsavik.tuyin.api.CityApi;
import com.velsavik.tuyin.api.CompanyApi;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J26: the public calls no screen makes, answered by the backend stand-in. */
public class PublicApiTest extends AppTestBase {

    @Test
    public void companiesAndCitiesAnswerFromTheServer() throws Exception {
        JSONArray companies = new JSONObject(CompanyApi.getCompanies(1L, 1, 10))
                .getJSONObject("data").getJSONArray("list");
        assertTrue(companies.length() > 0);
        for (int i = 0; i < companies.length(); i++) {
            // Every company returned must have cityId equal to the first argument, 1.
            assertEquals(1L, companies.getJSONObject(i).getLong("cityId"));
        }
        JSONObject first = companies.getJSONObject(0);
        // The detail call for the first listed id must agree with the list on its name.
        JSONObject company = new JSONObject(CompanyApi.getCompanyById(first.getLong("id"))).getJSONObject("data");
        assertEquals(first.getString("name"), company.getString("name"));

        JSONArray hot = new JSONObject(CityApi.getHotCities()).getJSONObject("data").getJSONArray("list");
        assertTrue(hot.length() > 0);
        long hotId = hot.getJSONObject(0).getLong("id");
        JSONObject city = new JSONObject(CityApi.getCityById(hotId)).getJSONObject("data");
        assertEquals(hot.getJSONObject(0).getString("name"), city.getString("name"));
    }

    @Test
    public void unknownIdThrowsWithStatusAndBody() throws Exception {
        try {
            CityApi.getCityById(999999);
            fail("expected an error");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("HTTP 404: {"));
            // The first colon is the one after the status, so for "HTTP 404: {...}" the rest,
            // trimmed, is the JSON body.
            String json = e.getMessage().substring(e.getMessage().indexOf(':') + 1).trim();
            assertTrue(new JSONObject(json).has("message"));
        }
    }
}
