/*
 * Stand-in for the one-click sign-in SDK (not served from any registry), a plain replacement of a
 * sign-in service: only the members the app calls. It shows no auth page and asks no carrier.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String tokenResult);

    void onTokenFailed(String tokenResult);
}
