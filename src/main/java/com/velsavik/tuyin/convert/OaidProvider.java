/*
 * Returns the device OAID held by the ads convert SDK, or an empty string, and only after privacy
 * consent. A successful read is cached in a volatile static field so later calls skip reflection.
 * An empty result is not cached, so each call tries again until the SDK has a value.
 */
package com.velsavik.tuyin.convert;

import android.content.Context;

import com.velsavik.tuyin.PrivacyConsentManager;

import java.lang.reflect.Field;

import org.json.JSONObject;

public final class OaidProvider {

    /**
     * An empty string means no OAID has been found yet. Being volatile, a value written on one
     * thread is seen by other threads without locking.
     */
    private static volatile String cachedOaid = "";

    private OaidProvider() {
    }

    public static String getOaid(Context context) {
        // Consent is checked before the cache, so even a cached OAID is withheld whenever consent
        // is not reported.
        if (!PrivacyConsentManager.hasUserConsented(context)) {
            return "";
        }
        if (!isEmpty(cachedOaid)) {
            return cachedOaid;
        }
        String oaid = readFromAppConvert();
        if (!isEmpty(oaid)) {
            cachedOaid = oaid;
            return oaid;
        }
        return "";
    }

    // Reads the OAID held by the AppConvert SDK through reflection on its internal static fields.
    private static String readFromAppConvert() {
        // Any reflection failure, such as a class or field that cannot be found or read, ends in
        // an empty result instead of an exception.
        try {
            // The String in field c is preferred. If it is not a String, is blank, or reads null,
            // field a is read as a JSONObject and its oaid key is used.
            Class<?> cls = Class.forName("com.bytedance.ads.convert.flat.f.b");
            Field oaidField = cls.getDeclaredField("c");
            oaidField.setAccessible(true);
            Object oaidValue = oaidField.get(null);
            if (oaidValue instanceof String) {
                String trimmed = ((String) oaidValue).trim();
                if (!isEmpty(trimmed)) {
                    return trimmed;
                }
            }

            Field deviceInfoField = cls.getDeclaredField("a");
            deviceInfoField.setAccessible(true);
            Object deviceInfoValue = deviceInfoField.get(null);
            if (deviceInfoValue instanceof JSONObject) {
                JSONObject deviceInfo = (JSONObject) deviceInfoValue;
                String oaid = deviceInfo.optString("oaid");
                if (!isEmpty(oaid)) {
                    return oaid.trim();
                }
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    private static boolean isEmpty(String s) {
        // Null, whitespace-only text and the word null in any case all count as empty, e.g. " NULL
        // " is empty.
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }
}
