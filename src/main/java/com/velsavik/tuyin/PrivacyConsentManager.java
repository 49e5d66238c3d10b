/*
 * Stores the privacy-consent flag as a boolean in the tuyin_local preferences file, always through
 * the application context. An unset flag or a null context reads as false, and a write with a null
 * context does nothing. MainActivity reads the flag before showing its dialog and writes true when
 * the user agrees.
 */
package com.velsavik.tuyin;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrivacyConsentManager {

    private static final String SP_NAME = "tuyin_local";
    private static final String KEY_PRIVACY_CONSENT = "privacy_policy_consent";

    private PrivacyConsentManager() {
    }

    public static boolean hasUserConsented(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sharedPreferences = context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_PRIVACY_CONSENT, false);
    }

    public static void setUserConsented(Context context, boolean value) {
        if (context == null) {
            return;
        }
        // apply() updates memory at once and writes to disk later, so a read straight after, such
        // as in the recreated activity, already sees the new value.
        context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_PRIVACY_CONSENT, value)
                .apply();
    }
}
