/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

/** What buildLoadAdConfig() builds: the listener that a load reports to. */
public class AdLoadConfig {
    AdListener listener;

    public AdLoadConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig build() {
        return this;
    }
}
