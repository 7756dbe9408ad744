/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AdLoadConfig config = new AdLoadConfig();
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig buildLoadAdConfig() {
        return new AdLoadConfig();
    }

    public void loadAd() {
        loadAd(config);
    }

    /** A new load drops the ad loaded before it. */
    public void loadAd(AdLoadConfig config) {
        this.config = config;
        loaded = false;
        AdSettings.answerLoad(this, config.listener, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Reports the ad displayed and then dismissed, to the listener of the latest load. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        final InterstitialAdListener listener = (InterstitialAdListener) config.listener;
        AdSettings.post(new Runnable() {
            @Override
            public void run() {
                // Dismissal comes at once with nothing shown. Audience Network waits until the
                // user closes the ad.
                listener.onInterstitialDisplayed(InterstitialAd.this);
                listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        loaded = false;
        config = new AdLoadConfig();
    }
}
