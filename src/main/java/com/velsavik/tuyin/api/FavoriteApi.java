/*
 * Reads a user's favorites page by page and deletes one favorite. Each method tries four path
 * spellings in order until a request returns without throwing. Failures are caught per attempt,
 * and if all four throw, the last exception is rethrown.
 */
package com.velsavik.tuyin.api;

import com.velsavik.tuyin.network.HttpClient;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FavoriteApi {
    private FavoriteApi() {
    }

    public static String getUserFavorites(String userId, Integer pageNum, Integer pageSize) throws Exception {
        // pageNum and pageSize are sent only when non-null, and the same query map is reused for
        // every path.
        Map<String, String> query = new LinkedHashMap<>();
        if (pageNum != null) {
            query.put("pageNum", String.valueOf(pageNum));
        }
        if (pageSize != null) {
            query.put("pageSize", String.valueOf(pageSize));
        }

        // userId is appended as is. For example, userId u7 tries /collection/user/u7, then
        // /collections/user/u7, /favorite/user/u7 and /favorites/user/u7.
        String[] paths = new String[]{
                "/collection/user/" + userId,
                "/collections/user/" + userId,
                "/favorite/user/" + userId,
                "/favorites/user/" + userId
        };
        Exception lastError = null;
        for (String path : paths) {
            try {
                return HttpClient.get(path, query);
            } catch (Exception e) {
                lastError = e;
            }
        }
        if (lastError != null) {
            throw lastError;
        }
        throw new IllegalStateException("favorites api request failed");
    }

    public static String removeFavorite(long favoriteId, String userId) throws Exception {
        // The userId travels in a query string built by hand inside the path, e.g. favoriteId 5
        // and userId u1 give /collection/5?userId=u1 on the first attempt.
        String[] paths = new String[]{
                "/collection/" + favoriteId + "?userId=" + userId,
                "/collections/" + favoriteId + "?userId=" + userId,
                "/favorite/" + favoriteId + "?userId=" + userId,
                "/favorites/" + favoriteId + "?userId=" + userId
        };
        Exception lastError = null;
        for (String path : paths) {
            try {
                return HttpClient.delete(path);
            } catch (Exception e) {
                lastError = e;
            }
        }
        if (lastError != null) {
            throw lastError;
        }
        throw new IllegalStateException("favorites api delete failed");
    }
}
