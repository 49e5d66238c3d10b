/*
 * Stand-in for the one-click sign-in SDK (not served from any registry), a plain replacement of a
 * sign-in service: only the members the app calls. It shows no auth page and asks no carrier.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean loggerEnable) {
        this.loggerEnable = loggerEnable;
    }
}
