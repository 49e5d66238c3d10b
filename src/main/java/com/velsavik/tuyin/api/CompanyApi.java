package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CompanyApi {
    private CompanyApi() {
    }

    /**
     * Null arguments are left out of the query. The LinkedHashMap keeps the order cityId, pageNum,
     * pageSize.
     */
    public static String getCompanies(Long cityId, Integer pageNum, Integer pageSize) throws Exception {
        Map<String, String> query = new LinkedHashMap<>();
        if (cityId != null) {
            query.put("cityId", String.valueOf(cityId));
        }
        if (pageNum != null) {
            query.put("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            query.put("pageSize", String.valueOf(pageSize));
        }
        return HttpClient.get("/companies", query);
    }

    public static String getCompanyById(long companyId) throws Exception {
        return HttpClient.get("/companies/" + companyId);
    }
}
