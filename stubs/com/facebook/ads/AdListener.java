/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
