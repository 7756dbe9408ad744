/*
 * Stand-in for the Audience Network ad service (com.facebook.ads), which is not rebuilt here.
 * There are no ads: every load answers onError with "No fill" (1001). Only a test's own call to
 * AdSettings.setTestMode(true) makes loads succeed.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner's place in the layout; there is no banner to show in it. */
public class AdView extends View implements Ad {
    private AdLoadConfig config = new AdLoadConfig();

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdLoadConfig buildLoadAdConfig() {
        return new AdLoadConfig();
    }

    public void loadAd() {
        loadAd(config);
    }

    public void loadAd(AdLoadConfig config) {
        this.config = config;
        AdSettings.answerLoad(this, config.listener, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void destroy() {
        config = new AdLoadConfig();
    }
}
